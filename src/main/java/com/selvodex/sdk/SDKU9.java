/*
 * Bridges the Lua game layer to DragonSDK. Static entry points take Lua function handles and
 * forward to one lazily created instance, which holds the handles until an SDK callback arrives
 * and then calls them with a result string. init has to run first: it stores the Context that the
 * login callback and the lifecycle forwarders use, and it registers the init callback before
 * DragonSDK.init. Login, pay and init are posted to the Cocos2dx activity's UI thread. The class
 * also schedules and cancels local notifications and reports role events.
 */
package com.selvodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brinevia.dragonsdk.DragonSDK;
import com.brinevia.dragonsdk.RoleInfo;
import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.NetTool;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxAlarmManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxNotification;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKU9 {
	/**
	 * Lua function handles kept between a request and its answer. For login, pay and quit, -1
	 * means nothing is pending; init sets that value, and the release paths for login and pay set
	 * it again.
	 */
	private int loginCallbackId;
	private int payCallbackId;
	private int userCenterFuncId;
	private int quitCallbackId;
	/**
	 * Set only by init and null before it. Both the login success callback and every lifecycle
	 * forwarder read it.
	 */
	private Context context;
	/**
	 * Device UUID from the last successful login, encoded by NetTool.passportEncodeUtf8. If
	 * encoding throws, it keeps its previous value, which is null on the first login.
	 */
	private String uuid;
	private static SDKU9 _instance = null;

	public static void login(int loginFuncId) {
		getInstance().startLogin(loginFuncId);
	}
	public static void logout(int loginFuncId) {
		getInstance().startLogout(loginFuncId);
	}
	public static void setServerId(String serverId) {
		getInstance().setSDKServerId(serverId);
	}
	/**
	 * Lua numbers arrive as float. buyNum is truncated to int, so 2.9 becomes 2, and buyPrice
	 * widens to double for paySDK.
	 */
	public static void pay(int payFuncId, String orderId, String productName, float buyNum, float buyPrice, String productid) {
		getInstance().paySDK(payFuncId, orderId, productName, (int)buyNum, buyPrice, productid);
	}
	
	public void logoutFromSDK()
	{
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("quitUser", "");
	}

	/**
	 * The handle is stored before posting, so the UI-thread callback can find it. A second call
	 * before the first one answers replaces the handle.
	 */
	public void startLogin(final int loginFuncId) {
		loginCallbackId = loginFuncId;
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DragonSDK.getInstance().login(
						new SDKCallbackListener.ImpLoginCallback() {
							@Override
							public void onSuccess(String token, String uid) {
								Log.i("login=>onSuccess", "uid:" + uid);
								try {
									uuid = NetTool.passportEncodeUtf8(new DeviceUuidFactory(
											context).getDeviceUuid().toString());
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								// Runs even when encoding failed. A first login then sends, for
								// example, "42;abc;null", because string concatenation turns the
								// null into the text "null".
								loginSDKSuccess(token, uid, uuid);
							}

							@Override
							public void onFailure(String str) {
								Log.i("login=>onFailure", "\u5931\u8d25\u539f\u56e0:" + str);
								loginSDKFailed(str);
							}

							@Override
							public void onError(Throwable t) {
								Log.i("login=>onFailure",
										"\u5931\u8d25\u539f\u56e0:" + t.toString());
								loginSDKFailed(t.toString());
							}
						});
			}
		});
	}

	/**
	 * Ends the process on the UI thread without asking the SDK. This path stores the handle but
	 * never invokes it.
	 */
	public void startLogout(final int loginFuncId) {
		loginCallbackId = loginFuncId;
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.exit(0);
			}
		});
	}
	
	/**
	 * Lua gets one string "uid;token;uuid", e.g. "42;abc;d3f". Lua splits on ';', so no part
	 * may contain one.
	 */
	private void loginSDKSuccess(String authtoken, String openid, String deviceUuid) {
		Cocos2dxLuaJavaBridge
				.callLuaFunctionWithString(loginCallbackId, openid + ";" + authtoken + ";" + deviceUuid);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallbackId);
		loginCallbackId = -1;
	}

	/**
	 * Lua gets an empty string, which it can tell apart from the "uid;token;uuid" success form.
	 * The failure message itself is not passed on.
	 */
	private void loginSDKFailed(String msg) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallbackId, "");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallbackId);
		loginCallbackId = -1;
	}

	/**
	 * The Lua call is posted to the UI thread, and the empty string is the success signal.
	 * payCallbackId is read when the Runnable runs, not when this method is entered.
	 */
	public void paySDKSuccess() {
		Log.e("", String.format("%s-%d", "\u5145\u503c\u6210\u529f\uff0d\u51c6\u5907\u56de\u8c03",payCallbackId));
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallbackId, "");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallbackId);
				payCallbackId = -1;
			}
		});
	}

	/**
	 * Called when the user-center callback reports a logout. It calls the global Lua function
	 * quitUser rather than the login handle, and then releases that handle.
	 */
	private void logoutSDKSuccess() {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("quitUser", "");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallbackId);
		loginCallbackId = -1;
	}

	/**
	 * Only logs the id. paySDK always sends the fixed server id "1".
	 */
	private void setSDKServerId(String serverId)
	{
		Log.e("SDKU9", String.format("serverId:%s", serverId));
	}
	
	/**
	 * Registers a new pay callback on each call, then fills PayParams and posts pay to the UI
	 * thread. For example, buyNum 3 and buyPrice 6.0 give realQuantity "3" and amount "6.0".
	 */
	public void paySDK(int funcId, String orderId, String productName, int buyNum, double buyPrice, String productid) {
		payCallbackId = funcId;
		DragonSDK.getInstance().setPayCallback(
				new SDKCallbackListener.ImpPayCallback() {
					@Override
					public void onSuccess(String order_id) {
						Log.e("pay=>onSuccess", "\u652f\u4ed8\u6210\u529f\uff01\u8ba2\u5355\u53f7:" + order_id);
						paySDKSuccess();
					}

					// Failures log and release payCallbackId without calling it.
					@Override
					public void onFailure(String str, String order_id) {
						Log.i("pay=>onFailure", "\u652f\u4ed8\u5931\u8d25\uff01\u8ba2\u5355\u53f7:" + order_id
								+ "\n\u5931\u8d25\u539f\u56e0\uff1a" + str);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallbackId);
						payCallbackId = -1;
					}
				});
		PayParams payParams = new PayParams();
		payParams.setAmount(String.valueOf(buyPrice));
		payParams.setProductId(productid);
		payParams.setProductName(productName);
		payParams.setServerId("1");
		// the game's own order id travels back through the extra field
		payParams.setExtra(orderId);
		payParams.setCurrency("rmb");
		payParams.setRealQuantity(String.valueOf(buyNum));
		payParams.setRate("10");

		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DragonSDK.getInstance().pay(payParams);
			}
		});
		Log.e("\u652f\u4ed8\u65f6\u7684\u53c2\u6570  text", productName);
	}

	/**
	 * Creates the shared instance on first use. Every static entry point goes through it, so all
	 * callback handles live on this one object.
	 */
	public static SDKU9 getInstance()
	{
		if(_instance == null) {
			_instance = new SDKU9();
		}
		
		return _instance;
	}
	
	/**
	 * Resets the handles to -1, then on the UI thread loads InitParam, registers the init
	 * callback, and calls init followed by initTrueOnCreate. Because the callback is set before
	 * init, onFinished is in place when the SDK reports. The user-center callback is registered
	 * only inside onFinished.
	 */
	public void init(final Context context) {
		this.context = context;
		
		loginCallbackId = -1;
		payCallbackId = -1;
		quitCallbackId = -1;
		
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				InitParam initParam = new InitParam();
				try {
					Util.loadInitParams(context, initParam);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				DragonSDK.getInstance().setInitCallback(
						new SDKCallbackListener.ImpInitCallback() {
							@Override
							public void onFinished(String channel,
									String channelSubtype, String plat, String uuid) {
								Log.i("sdk_log", "\u6e20\u9053\u5e73\u53f0:"
										+ channel + "\u5e73\u53f0\u5b50\u6e20\u9053"
										+ channelSubtype + "\u8bbe\u5907\u5e73\u53f0" + plat
										+ "\u8bbe\u5907\u552f\u4e00\u53f7" + uuid);
								
								DragonSDK.getInstance().setUserCenterCallback(
										new SDKCallbackListener.ImpUserCenterCallback() {

											@Override
											public void onLogout() {
												logoutSDKSuccess();
											}

											@Override
											public void onFailed() {

											}

											@Override
											public void onBindUser() {
											}
										});
							}
						});

				DragonSDK.getInstance().init(context, initParam);
				DragonSDK.getInstance().initTrueOnCreate(context, initParam);
			}
		});
	}

	/**
	 * Float arguments are truncated to int, so a delay of 3.7 becomes 3. The key is stored in
	 * Cocos2dxNotification.currentKey before the JSON with title, content, delay, key and activity
	 * class name is handed to the alarm manager.
	 */
	public static void addNoticfy(String title, String content, float delaltT, float keyT, float repeatTimeT) {
		int delalt = (int)delaltT;
		int key = (int)keyT;
		Cocos2dxNotification.currentKey = key;
		JSONObject j = new JSONObject();
		try {
			j.put("title", title);
			j.put("content", content);
			j.put("delalt", delalt);
			j.put("key", key);
			j.put("packageName", "org.cocos2dx.lua.AppActivity");
			Cocos2dxAlarmManager.alarmNotify(Cocos2dxHelper.getActivity(), j.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Truncating to int matches the key that addNoticfy stored. Any exception is printed, not
	 * thrown.
	 */
	public static void removeNoticfy(float notifyId) {
		try{ 
			Cocos2dxAlarmManager.cancelNotify(Cocos2dxHelper.getActivity(), (int)notifyId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only stores the handle and opens the user center. A logout from there is answered through
	 * quitUser, not through this handle.
	 */
	public static void enterUserCenter(int funcId) {
		getInstance().userCenterFuncId = funcId;
		DragonSDK.getInstance().usercenter();
	}
	
	/**
	 * Only serverId and serverName are forwarded to the SDK.
	 */
	public static void gcEnterGame(String serverId, String serverName, String roleId, String roleName, String level) {
		DragonSDK.getInstance().enterGame(serverId, serverName);
	}
	
	public static void gcCreateRole(String serverId, String serverName, String roleId, String roleName, String level) {
		DragonSDK.getInstance().createRole(serverId, roleId, roleId, roleName, serverName);
	}
	
	/**
	 * Builds a full RoleInfo, passes the level as a string and leaves extend empty.
	 */
	public static void gcLevelUp(String serverId, String serverName, String roleId, String roleName, String level) {
		
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setServerId(serverId);
		roleInfo.setServerName(serverName);
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleName(roleName);
		roleInfo.setRoleLevel(level);
		roleInfo.setExtend("");
		
		DragonSDK.getInstance().levelUp(roleInfo);
	}
	
	/**
	 * Answers Lua at once with "0" and releases the handle without asking the SDK. quitCallbackId
	 * is left holding the released value.
	 */
	public static void gcQuitGame(int funcId) {
		getInstance().quitCallbackId = funcId;
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getInstance().quitCallbackId, "0");
		Cocos2dxLuaJavaBridge.releaseLuaFunction(getInstance().quitCallbackId);
	}
	
	public static void checkGameVersion() {
	}

	/**
	 * Like the forwarders below, it passes the activity event to DragonSDK with the Context saved
	 * by init.
	 */
	public void onStart()
	{
		DragonSDK.getInstance().initTrueOnStart(context);
	}

	public void onResume()
	{
		DragonSDK.getInstance().initTrueOnResume(context);
	}

	public void onPause()
	{
		DragonSDK.getInstance().initTrueOnPause(context);
	}

	public void onStop()
	{
		DragonSDK.getInstance().initTrueOnStop(context);
	}

	/**
	 * The parameter is ignored; the Context stored by init is what reaches the SDK.
	 */
	public void onRestart(Context context)
	{
		DragonSDK.getInstance().initTrueOnRestart(this.context);
	}

	public void onDestroy()
	{
		DragonSDK.getInstance().initTrueOnDestroy(context);
	}

	/**
	 * Passed through unchanged so the SDK can handle results from activities it started.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		DragonSDK.getInstance().initTrueOnActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent)
	{
		DragonSDK.getInstance().initTrueOnNewIntent(intent);
	}
}
