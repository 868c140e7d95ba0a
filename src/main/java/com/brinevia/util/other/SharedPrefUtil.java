/*
 * Stores the login token in the user_token preferences file. set writes token, user id and expiry
 * together, get rebuilds a Token from them, and clear empties the file.
 */
package com.brinevia.util.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevia.sdk.pojo.Token;

/**
 * 保存登录凭证
 */
public class SharedPrefUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("user_token", Context.MODE_PRIVATE);
	}

	// 没有保存的凭证时返回 null
	public static Token getUserToken(Context context) {
		SharedPreferences p = prefs(context);
		String token = p.getString("token", null);
		// Presence depends on the token key alone. A missing user id reads as empty and a missing
		// expiry as 0.
		return token == null ? null
				: new Token(token, p.getString("userId", ""), p.getString("expiry", "0"));
	}

	public static void setUserToken(Context context, Token token) {
		prefs(context).edit().putString("token", token.getToken()).putString("userId", token.getUserId())
				.putString("expiry", token.getExpiry()).commit();
	}

	public static void clearUserToken(Context context) {
		prefs(context).edit().clear().commit();
	}
}
