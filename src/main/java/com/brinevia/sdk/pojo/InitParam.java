/*
 * Holds the ten settings that Util.loadInitParams reads from assets, with a getter and setter for
 * each and no checks. NetTool.productParams reads the three dw identity fields, and NetTool.post
 * puts the base URL in front of every path.
 */
package com.brinevia.sdk.pojo;

/**
 * 初始化参数, filled by Util.loadInitParams from the settings file in assets.
 */
public class InitParam {
	private String channelAppId;
	private String channelAppKey;
	/**
	 * The test harness reads the same dwSecret property when it starts its backend.
	 */
	private String dwSecret;
	private String dwProject;
	private String dwSource;
	private String dwChannelId;
	private String pbChannel;
	private String prChannel;
	private String prPayKind;
	/**
	 * Joined by plain concatenation to paths that begin with a slash, so a base ending in a slash
	 * yields a double slash.
	 */
	private String baseUrl;

	public String getChannelAppId() {
		return channelAppId;
	}
	public void setChannelAppId(String channelAppId) {
		this.channelAppId = channelAppId;
	}
	public String getChannelAppKey() {
		return channelAppKey;
	}
	public void setChannelAppKey(String channelAppKey) {
		this.channelAppKey = channelAppKey;
	}
	public String getDwSecret() {
		return dwSecret;
	}
	public void setDwSecret(String dwSecret) {
		this.dwSecret = dwSecret;
	}
	public String getDwProject() {
		return dwProject;
	}
	public void setDwProject(String dwProject) {
		this.dwProject = dwProject;
	}
	public String getDwSource() {
		return dwSource;
	}
	public void setDwSource(String dwSource) {
		this.dwSource = dwSource;
	}
	public String getDwChannelId() {
		return dwChannelId;
	}
	public void setDwChannelId(String dwChannelId) {
		this.dwChannelId = dwChannelId;
	}
	public String getPbChannel() {
		return pbChannel;
	}
	public void setPbChannel(String pbChannel) {
		this.pbChannel = pbChannel;
	}
	public String getPrChannel() {
		return prChannel;
	}
	public void setPrChannel(String prChannel) {
		this.prChannel = prChannel;
	}
	public String getPrPayKind() {
		return prPayKind;
	}
	public void setPrPayKind(String prPayKind) {
		this.prPayKind = prPayKind;
	}
	public String getBaseUrl() {
		return baseUrl;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
