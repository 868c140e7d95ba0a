package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-centre SDK's screen orientation. */
public enum ScreenOrientation {
	horizontal
}
