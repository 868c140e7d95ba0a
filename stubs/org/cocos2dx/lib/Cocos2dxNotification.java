package org.cocos2dx.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the cocos2d-x engine's notification receiver: shows the alarm's title and content; a
 * tap opens the class named by "packageName".
 */
public class Cocos2dxNotification extends BroadcastReceiver {
	public static int currentKey = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("game", "game", NotificationManager.IMPORTANCE_DEFAULT));
		Intent open = new Intent().setClassName(context, intent.getStringExtra("packageName"));
		Notification notification = new Notification.Builder(context, "game")
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true).build();
		manager.notify(intent.getIntExtra("key", currentKey), notification);
	}
}
