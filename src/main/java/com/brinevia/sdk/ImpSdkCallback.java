/*
 * Lists what a channel adapter must handle for the game: init with its settings, login, logout,
 * pay, role and server reports, the user centre, quitting, and logo position and icon display.
 * Results come back through the SDKCallbackListener interfaces passed in; pay takes none.
 */
package com.brinevia.sdk;

import android.content.Context;

import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

/**
 * What a channel adapter offers the game.
 */
public interface ImpSdkCallback {
	ImpSdkCallback init(Context context, InitParam initParam);

	void login(SDKCallbackListener.ImpLoginCallback loginCallback);

	void usercenter();

	void pay(PayParams payParams);

	void logout(SDKCallbackListener.ImpLogoutCallback logoutCallback);

	void createRole(String serverId, String uid, String roleId, String roleName, String serverName);

	void gameQuit(Context context, SDKCallbackListener.ImpGameQuitCallback gameQuitCallback);

	void setLogoInitLocation(int position);

	void showIconAfterLogined(boolean isShow);

	void enterGame(String serverId, String serverName);

	void setInitCallback(SDKCallbackListener.ImpInitCallback initCallback);
}
