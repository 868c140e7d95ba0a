package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for the game-centre SDK's platform (sign-in and billing are not rebuilt). Login answers
 * -102 unless Init ran for the caller's application, else 0 with one local account: the uid is kept
 * for the process, the session id is fresh each login. A test's own call to setLoginResult makes it
 * answer another code with no account, as when the user cancels. Pay answers unpaid (-18003) unless
 * a test's own call to setPayResult says otherwise.
 */
public class MiCommplatform {
	private static final MiCommplatform instance = new MiCommplatform();
	private static Context application = null;
	private static int payResult = -18003;
	private static int loginResult = 0;
	private final long uid = System.currentTimeMillis() % 1000000000L;

	public static void Init(Context context, MiAppInfo appInfo) {
		application = context.getApplicationContext();
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public static void setPayResult(int result) {
		payResult = result;
	}

	public static void setLoginResult(int result) {
		loginResult = result;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (application == null || application != activity.getApplicationContext()) {
			listener.finishLoginProcess(-102, null);
		} else if (loginResult != 0) {
			listener.finishLoginProcess(loginResult, null);
		} else {
			listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
		}
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(payResult);
	}
}
