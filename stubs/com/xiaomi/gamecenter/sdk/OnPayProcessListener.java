package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-centre SDK's pay listener. */
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
