/*
 * Loads the SDK settings from a properties file in assets into an InitParam, and logs under the
 * sdk_log tag that the tests search.
 */
package com.brinevia.sdk;

import android.content.Context;
import android.util.Log;

import com.brinevia.sdk.pojo.InitParam;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Util {
	// assets 中的初始化参数文件
	public static final String INIT_FILE = "init_params.properties";

	public static void loadInitParams(Context context, InitParam initParam) throws IOException {
		Properties p = new Properties();
		// A missing file throws IOException to the caller. The finally closes the stream even if
		// load fails.
		InputStream in = context.getAssets().open(INIT_FILE);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		// getProperty returns null for an absent key, so any missing setting leaves that InitParam
		// field null.
		initParam.setChannelAppId(p.getProperty("channelAppId"));
		initParam.setChannelAppKey(p.getProperty("channelAppKey"));
		initParam.setDwSecret(p.getProperty("dwSecret"));
		initParam.setDwProject(p.getProperty("dwProject"));
		initParam.setDwSource(p.getProperty("dwSource"));
		initParam.setDwChannelId(p.getProperty("dwChannelId"));
		initParam.setPbChannel(p.getProperty("pbChannel"));
		initParam.setPrChannel(p.getProperty("prChannel"));
		initParam.setPrPayKind(p.getProperty("prPayKind"));
		initParam.setBaseUrl(p.getProperty("baseUrl"));
	}

	public static void log(String msg) {
		Log.i("sdk_log", msg);
	}
}
