/*
 * Groups the listener interfaces through which channel adapters report init, login, pay,
 * user-centre, logout and quit results. The class itself has no state or behaviour.
 */
package com.brinevia.sdk;

/**
 * The callbacks that the SDK reports through.
 */
public class SDKCallbackListener {

	// 初始化回调
	public interface ImpInitCallback {
		void onFinished(String channel, String channelSubtype, String plat, String uuid);
	}

	// 登录回调
	public interface ImpLoginCallback {
		/**
		 * Success carries the token and user id; failure carries a result text; an error carries
		 * the thrown exception.
		 */
		void onSuccess(String token, String uid);

		void onFailure(String result);

		void onError(Throwable error);
	}

	// 支付回调
	public interface ImpPayCallback {
		void onSuccess(String orderNumber);

		void onFailure(String msg, String orderNumber);
	}

	// 用户中心回调
	public interface ImpUserCenterCallback {
		void onLogout();

		void onFailed();

		void onBindUser();
	}

	// 退出登录回调
	public interface ImpLogoutCallback {
		void onLogout();
	}

	// 游戏退出回调
	public interface ImpGameQuitCallback {
		void onSuccess(int exitState);

		void onCancel();
	}
}
