package com.brinevia.sdk.pojo;

/**
 * 登录凭证: the backend's login answer; expiry is epoch milliseconds as a string.
 */
public class Token {
	private String token;
	private String userId;
	private String expiry;

	public Token(String token, String userId, String expiry) {
		this.token = token;
		this.userId = userId;
		this.expiry = expiry;
	}
	public String getToken() {
		return token;
	}
	public String getUserId() {
		return userId;
	}
	public String getExpiry() {
		return expiry;
	}
}
