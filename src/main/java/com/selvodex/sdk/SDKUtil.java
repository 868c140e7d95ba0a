/*
 * Reads platform and channel settings from the application's manifest meta-data through the
 * Cocos2dx activity. Each key has its own static getter built on getMetaDataByKey, which returns
 * "" when the key is missing or the package lookup fails. The lifecycle hooks are empty, and
 * printMsg logs a message under the "Lua msg" tag.
 */
package com.selvodex.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SDKUtil {
	public static String getPlatformSdkName() {
		return getMetaDataByKey("android.platform.sdk.name");
	}
	public static String getPlatformName() {
		return getMetaDataByKey("android.platform.name");
	}
	
	/**
	 * Returns "" rather than null when the channel id is not declared.
	 */
	public static String getChannelId() {
		String tmpId = getMetaDataByKey("android.platform.dwChannelId");
		return tmpId != null ? tmpId : "";
	}
	public static void printMsg(String str) {
		Log.i("Lua msg", "msg:   " +str);
	}
	public static void onResume() {
	}
	public static void onPause() {
	}
	public static void onDestroy() {
	}
	
	//从manifest的meta-data中读取指定键的值
	public static String getMetaDataByKey(String key) {
		// Looks up the running activity's own package, so the meta-data comes from this app's
		// manifest.
		String packageName = Cocos2dxHelper.getActivity().getPackageName(); 
		ApplicationInfo ai;
		try {
			ai = Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA) ;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed lookup also yields "", so callers cannot tell it apart from a missing key.
			return "";  
		}
		
		Bundle bundle = ai.metaData;
				
		String tmpName = bundle.getString(key);
		// A key missing from the bundle gives null, which is mapped to "" here.
		return tmpName != null ? tmpName : "";
	}
	
	//返回包名
	public static String getPackageName() {
		return Cocos2dxHelper.getActivity().getPackageName();
	}
	
	//获取版本url
	public static String getVersionUrl() {
		return getMetaDataByKey("android.platform.versionUrl");
	}
	
	public static String getBackPackId() {
		return getMetaDataByKey("android.platform.backPackId");
	}
	
	public static String getPackVer() {
		String tmpVer = getMetaDataByKey("android.platform.packVer");
		return tmpVer != null ? tmpVer : "";
	}
}
