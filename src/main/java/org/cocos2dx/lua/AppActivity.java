/*
 * Forwards the game activity's lifecycle events, activity results and new intents to the shared
 * SDKU9 object. onCreate calls super first, so the activity is created before it is handed to
 * init. Every other override tells SDKU9 before the framework runs its own handling, and onRestart
 * also passes the activity itself.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.selvodex.sdk.SDKU9;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: starts SDKU9 and hands every lifecycle callback on to it.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKU9.getInstance().init(this);
	}

	@Override
	protected void onStart() {
		SDKU9.getInstance().onStart();
		super.onStart();
	}

	@Override
	protected void onResume() {
		SDKU9.getInstance().onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		SDKU9.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		SDKU9.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		SDKU9.getInstance().onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		SDKU9.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKU9.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		SDKU9.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}
}
