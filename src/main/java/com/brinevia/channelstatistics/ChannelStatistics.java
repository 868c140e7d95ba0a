/*
 * Reports game events to the backend's /stat/event path as signed form posts. init must run first,
 * because every event carries the project, source and channel id it stores and is signed with its
 * secret. Each event method turns its fields into key and value pairs; send merges them with the
 * fixed fields and the time, signs and encodes them, and NetTool posts them, with the answer only
 * logged.
 */
package com.brinevia.channelstatistics;

import android.content.Context;

import com.brinevia.sdk.NetTool;
import com.brinevia.sdk.Util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 数据统计: each event goes to the backend, signed with the secret.
 */
public class ChannelStatistics {
	private static ChannelStatistics instance = null;
	private String secret;
	private String project;
	private String source;
	private String channelId;

	public static ChannelStatistics getInstance() {
		if (instance == null) {
			instance = new ChannelStatistics();
		}
		return instance;
	}

	public void init(Context context, String secret, String project, String source, String channelId) {
		this.secret = secret;
		this.project = project;
		this.source = source;
		this.channelId = channelId;
	}

	// 启动
	public void launch() {
		send("launch");
	}

	// 登录
	public void login(String userId, String isNewUser, String loginType, String extra) {
		send("login", "user_id", userId, "is_new", isNewUser, "login_type", loginType, "extra", extra);
	}

	// 创建角色
	public void createRole(String userId, String serverId, String roleId, String roleName) {
		send("create_role", "user_id", userId, "server_id", serverId, "role_id", roleId, "role_name", roleName);
	}

	/**
	 * The sign is the MD5 of the values in key order followed by the secret.
	 */
	private void send(String event, String... pairs) {
		TreeMap<String, String> values = new TreeMap<String, String>();
		values.put("project", project);
		values.put("source", source);
		values.put("channel_id", channelId);
		values.put("time", String.valueOf(System.currentTimeMillis()));
		values.put("event", event);
		// pairs alternate key then value, so an odd count throws ArrayIndexOutOfBoundsException. A
		// key equal to a fixed one, such as event, replaces that entry.
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		StringBuilder plain = new StringBuilder();
		// Only the values are joined, in key order. A launch with project p, source s, channel c
		// and time 1000 signs c, launch, p, s and 1000 with no separators, followed by the secret.
		for (String v : values.values()) {
			plain.append(v);
		}
		Map<String, String> params = new HashMap<String, String>();
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.append(secret).toString().getBytes("UTF-8"));
			// BigInteger drops leading zero bytes, so %032x pads back to the 32 hex digits of the
			// 16-byte digest.
			params.put("sign", String.format("%032x", new BigInteger(1, md5)));
			for (Map.Entry<String, String> e : values.entrySet()) {
				params.put(e.getKey(), NetTool.passportEncodeUtf8(e.getValue()));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		NetTool.getInstance().post("/stat/event", params, new NetTool.Callback() {
			@Override
			public void doBack(String string) {
				Util.log("statistics " + event + ": " + string);
			}
		});
	}
}
