/*
 * Connects the app's login and payment calls to the Xiaomi game center SDK and to the platform
 * backend reached through NetTool. init stores the context and InitParam, sets up NetTool and
 * ChannelStatistics, and reports a device id. login runs the Xiaomi login, sends the account to
 * the backend, and parseJson stores the returned Token in shared preferences. pay only proceeds
 * while that stored Token is unexpired; it asks the backend for an order, and parseJson then opens
 * the Xiaomi payment. init must run before login or pay, since both read mContext and mInitParam,
 * and that context must be an Activity.
 */
package com.brinevia.dragonsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.brinevia.channelstatistics.ChannelStatistics;
import com.brinevia.sdk.DeviceUuidFactory;
import com.brinevia.sdk.ImpSdkCallback;
import com.brinevia.sdk.NetTool;
import com.brinevia.sdk.SDKCallbackListener;
import com.brinevia.sdk.Util;
import com.brinevia.sdk.pojo.InitParam;
import com.brinevia.sdk.pojo.PayParams;
import com.brinevia.sdk.pojo.Token;
import com.brinevia.util.json.JsonUtil;
import com.brinevia.util.other.SharedPrefUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MiCallback implements ImpSdkCallback {

	// 界面
	protected Context mContext = null;
	// 登陆回调对象
	protected SDKCallbackListener.ImpLoginCallback mLoginCallback = null;
	// 用户中心回调对象
	protected SDKCallbackListener.ImpUserCenterCallback mUserCenterCallback = null;
	// 支付回调对象
	protected SDKCallbackListener.ImpPayCallback mPayCallback = null;
	// 退出登陆回调对象
	protected SDKCallbackListener.ImpLogoutCallback mLogoutCallback = null;
	
	/**
	 * Set from the expiry of the latest login response; pay checks the expiry of the stored Token
	 * instead.
	 */
	protected String TOKEN_TIME="0";
	
	//调用支付需要的参数，必要的数据在支付的时候设置
	protected PayParams payParams=null;
	
	protected String appName="";
	// 初始化参数对象
	protected InitParam mInitParam = null;
	//初始化回调
	protected SDKCallbackListener.ImpInitCallback mInitCallback =null;
	
	/**
	 * 初始化登陆，充值参数
	 * */
	@Override
	public ImpSdkCallback init(Context context, InitParam initParam) {
		// Stored first because login, pay and the NetTool setup all read these parameters.
		this.mInitParam = initParam;
		this.mContext=context;
		NetTool.getInstance().init(context, mInitParam);
		// 初始化数据统计
		ChannelStatistics.getInstance().init(context, mInitParam.getDwSecret(),
				mInitParam.getDwProject(), mInitParam.getDwSource(),
				mInitParam.getDwChannelId());
		ChannelStatistics.getInstance().launch();
		// The device id is reported only if setInitCallback was called before init.
		if (mInitCallback != null){
			String uuid="";
			try {
				// If encoding throws, uuid stays empty and is still passed to onFinished.
				uuid = NetTool.passportEncodeUtf8(new DeviceUuidFactory(context).getDeviceUuid().toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Util.log("uuid="+uuid);
			mInitCallback.onFinished(initParam.getDwSource(),initParam.getDwChannelId(),"android",uuid);
		}
		return this;
	}

	
	/**
	 * 登陆处理
	 */
	@Override
	public void login(final SDKCallbackListener.ImpLoginCallback loginCallback) {
		this.mLoginCallback = loginCallback;
		// The cast throws ClassCastException unless the context given to init is an Activity.
		MiCommplatform.getInstance().miLogin((Activity) mContext, new OnLoginProcessListener()
		{
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {//登录回调
				Log.i("arg0", code+"");
				// 0 goes on to the backend; -102 and any other code report a failure.
				switch (code) {
                case 0:  
                    // 如果返回值是0,登陆成功

                	final Map<String, String> params = NetTool.getInstance().productParams();
        			try {
        				params.put("u", NetTool.passportEncodeUtf8(String.valueOf(accountInfo.getUid())));
        				params.put("s", NetTool.passportEncodeUtf8(accountInfo.getSessionId()));
        			} catch (UnsupportedEncodingException e) {
        				e.printStackTrace();
        			}
        			
        			// 开启请求，并且回调，实现doBack方法
        			((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							NetTool.getInstance().bridging(mInitParam.getPbChannel(), params,
									new NetTool.Callback() {
										
										@Override
										public void doBack(String string) {
											parseJson(string,true);
										}
									});
							
						}
					});
                	
                	
                	
                    break;  
                case -102:  
                default:
                    // 登录失败  
                	 mLoginCallback.onFailure("login failed");
                    break;   
            }  
			}
		});
	}

	/**
	 * 用户中心处理
	 */
	@Override
	public void usercenter() {
		Toast.makeText(mContext, "此功能暂未开放", Toast.LENGTH_LONG).show();
	}

	/**
	 * 设置用户中心回调
	 */
	public void setUserCenterCallback(SDKCallbackListener.ImpUserCenterCallback userCenterCallback) {
		this.mUserCenterCallback = userCenterCallback;
	}



	/**
	 * 支付处理
	 */
	@Override
	public void pay(PayParams payParams) {
		// The rate is set to "10" whatever the caller supplied.
		payParams.setRate("10");//设置汇率
		this.payParams=payParams;
		// This Token was saved by parseJson after a successful login and is removed by logout.
		Token token =SharedPrefUtil.getUserToken(mContext);
		if(token==null){
			NetTool.getInstance().showToast("登录已失效，请您重新登录后支付!");
		}else{
			// Expiry is parsed as epoch milliseconds, so a non-numeric expiry throws
			// NumberFormatException.
			if(new Date().getTime()>(Long.valueOf(token.getExpiry()))){
				//登录信息过期
				NetTool.getInstance().showToast("登录已失效，请您重新登录后支付!");
			}else{
			// The sixteenth argument is "1" when DragonSDK.ISDEBUG is set, otherwise "0"; the
			// response goes to parseJson with hasToken false, which starts the Xiaomi payment.
			NetTool.getInstance().recharge(token.getToken(),
					mInitParam.getPrChannel(),
					token.getUserId(),
					payParams.getAmount(),
					payParams.getRealQuantity(),
					mInitParam.getPrPayKind(),
					payParams.getProductId(),
					payParams.getProductName(),
					payParams.getServerId(),
					payParams.getExtra(),
					"", //e3
					payParams.getCurrency(),  
					DragonSDK.ISDEBUG?"1":"0", 
					"1",
			new NetTool.Callback() {
				
				@Override
				public void doBack(String string) {//在此唤起支付界面
					parseJson(string,false);
					
				}
			});
			}
			}
		
	}

	/**
	 * 设置支付回调
	 */
	public void setPayCallback(SDKCallbackListener.ImpPayCallback payCallback) {
		this.mPayCallback = payCallback;
	}

	/**
	 * 退出登录处理
	 */
	@Override
	public void logout(SDKCallbackListener.ImpLogoutCallback logoutCallback) {
		this.mLogoutCallback = logoutCallback;
		// Clearing the Token makes any later pay show the re-login toast until login succeeds
		// again.
		SharedPrefUtil.clearUserToken(mContext);
		mLogoutCallback.onLogout();
	}

	

	/**
	 * 创建角色
	 */
	@Override
	public void createRole(String serverId,String uid,String roleId,String roleName,String serverName) {
		Token token=SharedPrefUtil.getUserToken(mContext);
		ChannelStatistics
		.getInstance().createRole(token.getUserId(), serverId, roleId, roleName);
	}
	
	/**
	 * Holds only the latest RoleInfo passed to levelUp.
	 */
	private RoleInfo roleInfo=null;
	
	/**
	 * 保存升级后的角色信息
	 * @param roleInfo
	 * 
	 */
	public void levelUp(RoleInfo roleInfo){
		this.roleInfo=roleInfo;
	}
	/**
	 * 游戏退出
	 */
	@Override
	public void gameQuit(Context context,SDKCallbackListener.ImpGameQuitCallback gameQuitCallback){
		// Quit success with 0 is reported at once, without any Xiaomi dialog.
		gameQuitCallback.onSuccess(0);
	}

	//设置登录悬浮窗位置
	@Override
	public void setLogoInitLocation(int position){

	}

	//设置是否在登录后显示悬浮窗
	@Override
	public void showIconAfterLogined(boolean isShow){

	}

	//进入游戏
	@Override
	public void enterGame(String serverId, String serverName) {		
	}

	@Override
	public void setInitCallback(SDKCallbackListener.ImpInitCallback initCallback) {
		this.mInitCallback =initCallback;
	}
	
	/**
	 * hasToken true handles a login response, false a recharge response. A non-zero code only
	 * shows the server message. A JSONException goes to the login callback's onError or the pay
	 * callback's onFailure.
	 */
	private void parseJson(String jsonStr,boolean hasToken){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				Util.log(jsonObject.getString("data"));
				
				// A non-empty redirect opens in a viewer and then ends the process, so neither the
				// login nor the payment branch below runs.
				if (jsonObject.getJSONObject("data").has("redirect") ) {
					//在处理登录和充值的跳过页面处理
					String redirect_url=jsonObject.getJSONObject("data").getString("redirect");
					if (!TextUtils.isEmpty(redirect_url)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(redirect_url);
						intent.setData(content_url);
						mContext.startActivity(intent);
						System.exit(0);
					}
				}
				
				if (hasToken) {
					//登录
					JsonUtil jsonUtil = new JsonUtil();
					// The Token fields userId, token and expiry come from the "data" object; it is
					// stored after onSuccess returns.
					Token mToken = jsonUtil.parserJson(jsonObject.getString("data"), Token.class);
					ChannelStatistics.getInstance()
					.login(mToken.getUserId(), "0", "2", "");
					mLoginCallback.onSuccess(mToken.getToken(), mToken.getUserId());
					TOKEN_TIME = mToken.getExpiry();
					SharedPrefUtil.setUserToken(mContext, mToken);
				}else{
					//支付
					String orderNo =jsonObject.getJSONObject("data").getString("order_sn");
					jsonObject.getJSONObject("data").getString("e3");
					startMiPay(orderNo);
				}
			}else{
				// A non-zero code only shows the message, so neither callback is called on that
				// path.
				NetTool.getInstance().showToast(jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (hasToken) {
				mLoginCallback.onError(e);
			} else {
				mPayCallback.onFailure(e.toString(), "");
			}
		}
	}
	
	private void startMiPay(final String orderNo){
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(orderNo);
		miBuyInfo.setCpUserInfo(orderNo);//透传信息
		// The amount string is truncated to a whole number, e.g. "6.9" gives 6 and "6" gives 6.
		miBuyInfo.setAmount((int) Double.parseDouble(payParams.getAmount()));
		miBuyInfo.setExtraInfo(getPayInfo());
		// Code 0 reports success, -18004 a cancel and -18003 a failure, each with the order
		// number; other codes call no callback.
		MiCommplatform.getInstance().miUniPay((Activity) mContext, miBuyInfo, new OnPayProcessListener(){
			@Override
			public void finishPayProcess(int code) {
				switch (code) {
                case 0:  
                    // 购买成功  
                   mPayCallback.onSuccess(orderNo);

                   
                    break;  
                case -18004:  
                    // 购买取消  
                	mPayCallback.onFailure("取消购买", orderNo);
                    break;  
                case -18003:  
                    // 购买失败  
                	mPayCallback.onFailure("购买失败", orderNo);
                    break;  
            }  
				
			}
		});
		  
	}
	
	/**
	 * Requires a stored Token and the payParams set by pay; balance, vip and lv are fixed, and
	 * names come from the user id, e.g. user "42" and server "s1" give partyName "42公会", roleName
	 * "42名称", roleId "42" and serverName "s1服务器".
	 */
	private Bundle getPayInfo(){
		 Token mToken = SharedPrefUtil.getUserToken(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("balance", "1000");
        bundle.putString("vip", "vip0");
        bundle.putString("lv", "20");
        bundle.putString("partyName", mToken.getUserId().concat("公会"));
        bundle.putString("roleName",  mToken.getUserId().concat("名称"));
        bundle.putString("roleId",  mToken.getUserId());
        bundle.putString("serverName", payParams.getServerId().concat("服务器"));
        return bundle;
    }
	
	/**
	 * Each lifecycle hook does nothing in this class.
	 */
	public void initTrueOnCreate(Context context, InitParam initParam){
		
	}
	
	public void initTrueOnStart(Context context){
		
	}
	
	public void initTrueOnResume(Context context){
		
	}
	
	public void initTrueOnPause(Context context){
		
	}
	
	public void initTrueOnStop(Context context){
		
	}
	
	public void initTrueOnRestart(Context context){
		
	}
	
	public void initTrueOnDestroy(Context context){
		
	}
	
	public void initTrueOnActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	public void initTrueOnNewIntent(Intent intent){
		
	}
	
}
