/*
 * Sends the SDK's requests to the backend at the base URL from InitParam and returns the answers
 * on the main thread. init must run before any request or toast, since post reads the base URL and
 * showToast the context. Callers build their params already URL-encoded, with productParams
 * supplying the game identity. post joins them into a form body, a new thread does the HTTP
 * exchange, and the handler hands the answer to the Callback.
 */
package com.brinevia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brinevia.sdk.pojo.InitParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's backend: requests run off the UI thread, answers come back on it.
 */
public class NetTool {
	private static NetTool instance = null;
	private Context mContext;
	private InitParam mInitParam;
	/**
	 * Bound to the main looper at construction, so callbacks and toasts run on the UI thread
	 * whatever thread post or showToast was called from.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface Callback {
		void doBack(String string);
	}

	public static NetTool getInstance() {
		if (instance == null) {
			instance = new NetTool();
		}
		return instance;
	}

	public void init(Context context, InitParam initParam) {
		this.mContext = context;
		this.mInitParam = initParam;
	}

	/**
	 * Form-encodes with URLEncoder, so spaces become plus signs: "a b&c" gives "a+b%26c".
	 */
	public static String passportEncodeUtf8(String str) throws UnsupportedEncodingException {
		return URLEncoder.encode(str, "UTF-8");
	}

	// 游戏标识, 已编码
	public Map<String, String> productParams() {
		// A fresh mutable map on each call, so recharge can add its own keys to it.
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("project", passportEncodeUtf8(mInitParam.getDwProject()));
			params.put("source", passportEncodeUtf8(mInitParam.getDwSource()));
			params.put("channel_id", passportEncodeUtf8(mInitParam.getDwChannelId()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	// 登录桥接
	public void bridging(String channel, Map<String, String> params, Callback callback) {
		post("/login/bridging/" + channel, params, callback);
	}

	// 充值下单
	public void recharge(String token, String channel, String userId, String amount, String quantity,
			String payKind, String productId, String productName, String serverId, String extra, String e3,
			String currency, String debug, String platform, Callback callback) {
		// keys and values are parallel arrays of 14 entries, and keys[i] is sent with values[i],
		// so both lists must change together.
		String[] keys = { "token", "channel", "user_id", "amount", "quantity", "pay_kind", "product_id",
				"product_name", "server_id", "extra", "e3", "currency", "debug", "platform" };
		String[] values = { token, channel, userId, amount, quantity, payKind, productId, productName,
				serverId, extra, e3, currency, debug, platform };
		Map<String, String> params = productParams();
		try {
			for (int i = 0; i < keys.length; i++) {
				params.put(keys[i], passportEncodeUtf8(values[i]));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		post("/pay/recharge", params, callback);
	}

	/**
	 * Posts the already encoded params as a form. A network failure shows a toast and calls nothing
	 * back.
	 */
	public void post(final String path, Map<String, String> params, final Callback callback) {
		final StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Keys go in unencoded and values as given. The separator is skipped before the first
			// pair.
			body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(mInitParam.getBaseUrl() + path)
							.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// HttpURLConnection throws IOException here for an HTTP error status, so such
					// answers take the failure path below as well.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						bytes.write(buf, 0, n);
					}
					in.close();
					final String result = bytes.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.doBack(result);
						}
					});
				} catch (IOException e) {
					Util.log("request failed: " + path + " " + e);
					showToast("网络连接失败，请稍后重试");
				}
			}
		}).start();
	}

	public void showToast(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
