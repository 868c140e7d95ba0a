/*
 * Runs at process start: loads the channel's init parameters through Util.loadInitParams, builds a
 * landscape MiAppInfo from the channel app id and key, keeps it in the static appInfo, and
 * initialises MiCommplatform with it. If loading throws IOException, the trace is printed and
 * neither appInfo nor the platform init is set up.
 */
package com.selvodex.sdk;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;

import java.io.IOException;

public class OnlineApplication extends Application {

    /**
     * Null until onCreate has loaded the parameters, and it stays null if that load throws.
     */
    public static MiAppInfo appInfo = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("sdk_log","OnlineApplication onCreate");
        InitParam initParam=new InitParam();
        try {
            Util.loadInitParams(getApplicationContext(), initParam);
            appInfo = new MiAppInfo();
            appInfo.setAppId(initParam.getChannelAppId());
            appInfo.setAppKey(initParam.getChannelAppKey());
            appInfo.setOrientation(ScreenOrientation.horizontal);
            Log.i("sdk_log","initParam.getChannelAppId():"+initParam.getChannelAppId()+";"+"initParam.getChannelAppKey():"+initParam.getChannelAppKey());
            // Runs only after appInfo has both its id and its key, because it sits after the
            // setters inside the same try block.
            MiCommplatform.Init(this, appInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
