/*
 * Runs at process start to load the init parameters from the application context and pass the
 * channel app id and key, with landscape orientation, to MiCommplatform.Init before any login or
 * payment. If loading throws IOException, the error is printed, the static appInfo stays null and
 * Init is not called.
 */
package com.brinevia.dragonsdk;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;

import java.io.IOException;

public class OnlineApplication extends Application{
	public static MiAppInfo appInfo=null;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("sdk_log", "OnlineApplication onCreate");
		//加载初始化参数
		InitParam initParam=new InitParam();
		try {
			Util.loadInitParams(getApplicationContext(), initParam);
			appInfo=new MiAppInfo();
			appInfo.setAppId(initParam.getChannelAppId());
	        appInfo.setAppKey(initParam.getChannelAppKey());
	        appInfo.setOrientation(ScreenOrientation.horizontal);
	        Log.i("sdk_log", "initParam.getChannelAppId():"+initParam.getChannelAppId());
	        //初始化SDK
	        MiCommplatform.Init(this, appInfo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
