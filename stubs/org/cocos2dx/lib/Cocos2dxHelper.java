package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the cocos2d-x engine's helper: keeps the game's activity. */
public class Cocos2dxHelper {
	private static Activity activity = null;

	public static void init(Activity activity) {
		Cocos2dxHelper.activity = activity;
	}

	public static Activity getActivity() {
		return activity;
	}
}
