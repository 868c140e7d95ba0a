/*
 * Splash screen that shows the launch layout and, once resumed, waits 2000 ms before opening
 * AppActivity with a zoom transition, then finishes itself 1000 ms later. The pending start is
 * held on launchHandler so that onPause can cancel it.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.u9time.mt.mi.R;

public class LauchActivity extends Activity {
	// 闪屏 停留3秒
	private final Handler launchHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lauch_logo);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Posted on every onResume and removed in onPause, so only the latest resume starts AppActivity.
		launchHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(LauchActivity.this,
						AppActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
				delayClose();
			}
		}, 2000);// 闪屏时间

	}

	@Override
	protected void onPause() {
		super.onPause();
		launchHandler.removeCallbacksAndMessages(null);
	}
	
	public void delayClose() {
		// A fresh Handler is used here, so the removal in onPause does not cancel this finish once
		// the start has fired.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);// 延迟关闭

	}
	
	/**
	 * Starts AppActivity on the UI thread, but without the transition and without finishing this
	 * activity.
	 */
	public void nextActivity() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(LauchActivity.this,
						AppActivity.class);
				startActivity(intent);
			}
		});
		
	}

}
