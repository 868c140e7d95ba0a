/*
 * Builds a three-button test screen that drives the DragonSDK singleton for login, the user center
 * and a fixed test payment. onCreate sets things up in order: debug mode, the init callback,
 * loading and passing InitParam, then the pay and user-center callbacks and the click handlers.
 * Each lifecycle override forwards to the matching SDK hook before calling super. The static role
 * and game helpers reach the SDK through mmContext, so they depend on onCreate having run first.
 */
package com.brinevia.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinevia.dragonsdk.DragonSDK;
import com.brinevia.dragonsdk.RoleInfo;
import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;

import java.io.IOException;

public class MainActivity extends Activity {
	
	/**
	 * Set to this activity in onCreate and read by the static helpers below, which cast it to
	 * Activity; it stays null until the first onCreate.
	 */
	protected static Context mmContext = null; //全局的Context对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mmContext = this;
		super.onCreate(savedInstanceState);
		Button login = new Button(this);
		login.setText("登录");
		Button usercenter = new Button(this);
		usercenter.setText("个人中心");
		Button pay = new Button(this);
		pay.setText("充值");
		LinearLayout ll = new LinearLayout(this);
		ll.addView(login);
		ll.addView(usercenter);
		ll.addView(pay);
		setContentView(ll);
		DragonSDK.getInstance().openDebug();
        //监听初始化是否结束
        DragonSDK.getInstance().setInitCallback(new SDKCallbackListener.ImpInitCallback() {
            @Override
            public void onFinished(String channel, String channelSubtype, String plat, String uuid) {
                Log.i("sdk_log", "渠道平台:"+channel+
                        "平台子渠道"+channelSubtype+
                        "设备平台"+plat+
                        "设备唯一号"+uuid);
            }
        });
        InitParam initParam = new InitParam();
        try {
            // Fills initParam in place; if this throws IOException, init is skipped and only the
            // error is logged.
            Util.loadInitParams(this, initParam);
            DragonSDK.getInstance().init(this, initParam);
        } catch (IOException e) {
            Log.e("load failed","load init params error");
        }
        // Runs whether or not loading succeeded, so on failure it gets the InitParam as freshly
        // constructed.
        DragonSDK.getInstance().initTrueOnCreate(this, initParam);
		//支付回调
	    DragonSDK.getInstance().setPayCallback(new SDKCallbackListener.ImpPayCallback() {

            @Override
            public void onSuccess(String orderNumber) {
                Log.i("pay=>onSuccess", "支付成功！订单号:"+orderNumber);
            }

            @Override
            public void onFailure(String msg, String orderNumber) {
                Log.i("pay=>onFailure", "支付失败！订单号:"+orderNumber+"\n"+
                        "失败原因："+msg);
            }
        });
		// All three user-center callbacks are empty, so logout, binding and failure from the user
		// center cause no action here.
		DragonSDK.getInstance().setUserCenterCallback(new SDKCallbackListener.ImpUserCenterCallback() {

            @Override
            public void onLogout() {

            }

            @Override
            public void onBindUser() {

            }

            @Override
            public void onFailed() {

            }
        });
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DragonSDK.getInstance().login(new SDKCallbackListener.ImpLoginCallback(){
					@Override
					public void onSuccess(String token, String uid) {
						// concat throws NullPointerException on a null receiver or argument, so
						// token and uid must both be non-null here.
						Util.log(token.concat(" | ").concat(uid));
						// Joins uid, "_0_", the device UUID, "_" and token; for uid "42" and token
						// "abc" this logs "42_0_<uuid>_abc".
						Util.log(uid.concat("_0_").concat(new DeviceUuidFactory(MainActivity.this).getDeviceUuid().toString()).concat("_").concat(token));
						
					}
	
					// Errors raised during login are dropped without logging, unlike onFailure,
					// which logs the result string.
					@Override
					public void onError(Throwable error) {
						
					}
	
					@Override
					public void onFailure(String result) {
						Util.log(result);
						
					}
					
				}
	            );                            
			}
		});
		usercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	DragonSDK.getInstance().usercenter();
            }
        });
		pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Fixed test order with amount, ids and rate all passed as strings; the outcome
            	// arrives through the pay callback registered in onCreate.
            	PayParams payParams = new PayParams();
            	payParams.setAmount("1.00");
            	payParams.setProductId("001");
            	payParams.setProductName("商品名称");
            	payParams.setServerId("1");
            	payParams.setExtra("201405220312210000005370_20031");
            	payParams.setCurrency("rmb");
            	payParams.setRealQuantity("1.00");
            	payParams.setRate("10");
            	DragonSDK.getInstance().pay(payParams);
            }
        });
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			// Only a back key press starts the quit flow, and the event still goes on to super
			// afterwards, so default back handling also runs.
			case KeyEvent.KEYCODE_BACK:
				DragonSDK.getInstance().gameQuit(this,new SDKCallbackListener.ImpGameQuitCallback() {
					
					@Override
					public void onSuccess(int exitState) {
						// Ends the whole process rather than just finishing this activity.
						System.exit(0);
						
					}
					
					@Override
					public void onCancel() {
						
					}
				});
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Posts to the UI thread through mmContext, so it can be called from other threads, but only
	 * after onCreate has set mmContext.
	 */
	public static void createRole(final String serverId, final String userId, final String roleId,
			final String roleName, final String serverName){
		((Activity)mmContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DragonSDK.getInstance().createRole(serverId,userId,roleId,roleName,serverName);
			}
		});
	}
	public static void roleLevelUp(final String serverId, final String roleId, final String roleName,
			final String serverName, final String level){
        ((Activity)mmContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // extend is set to the empty string; every other field comes straight from the
                // arguments.
                RoleInfo role = new RoleInfo();
                role.setServerId(serverId);
                role.setServerName(serverName);
                role.setRoleName(roleName);
                role.setRoleId(roleId);
                role.setRoleLevel(level);
                role.setExtend("");
                DragonSDK.getInstance().levelUp(role);
            }
        });
	}
	/**
	 * Unlike the two helpers above, this calls the SDK directly on the caller's thread.
	 */
	public static void enterGame(String serverId, String serverName){
		DragonSDK.getInstance().enterGame(serverId,serverName);
	}

	/**
	 * Each lifecycle override from here on calls the SDK hook first and the framework's super
	 * second.
	 */
	@Override
	protected void onStart() {
		DragonSDK.getInstance().initTrueOnStart(this);
		super.onStart();
	}

	@Override
	protected void onResume() {
		DragonSDK.getInstance().initTrueOnResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		DragonSDK.getInstance().initTrueOnPause(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DragonSDK.getInstance().initTrueOnActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		DragonSDK.getInstance().initTrueOnRestart(this);
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		DragonSDK.getInstance().initTrueOnDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		DragonSDK.getInstance().initTrueOnStop(this);
		super.onStop();
	}
    @Override
    protected void onNewIntent(Intent intent) {
        DragonSDK.getInstance().initTrueOnNewIntent(intent);
        super.onNewIntent(intent);
    }
}
