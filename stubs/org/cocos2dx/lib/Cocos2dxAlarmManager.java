package org.cocos2dx.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the cocos2d-x engine's local notifications: an alarm "delalt" seconds ahead under the
 * request code "key", to the Cocos2dxNotification receiver.
 */
public class Cocos2dxAlarmManager {

	public static void alarmNotify(Context context, String json) throws JSONException {
		JSONObject j = new JSONObject(json);
		Intent intent = new Intent(context, Cocos2dxNotification.class);
		intent.putExtra("title", j.getString("title"));
		intent.putExtra("content", j.getString("content"));
		intent.putExtra("packageName", j.getString("packageName"));
		intent.putExtra("key", j.getInt("key"));
		alarms(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + j.getInt("delalt") * 1000L,
				pending(context, j.getInt("key"), intent));
	}

	public static void cancelNotify(Context context, int key) {
		alarms(context).cancel(pending(context, key, new Intent(context, Cocos2dxNotification.class)));
	}

	private static AlarmManager alarms(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent pending(Context context, int key, Intent intent) {
		return PendingIntent.getBroadcast(context, key, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
