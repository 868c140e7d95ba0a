/*
 * Carries one purchase's amount, product, server, extra data, currency, quantity and rate as
 * strings for ImpSdkCallback.pay. Nothing is parsed or checked here, so values stay exactly as the
 * caller formatted them.
 */
package com.brinevia.sdk.pojo;

/**
 * 支付参数
 */
public class PayParams {
	/**
	 * Fields start null and stay null unless set; no getter supplies a default.
	 */
	private String amount;
	private String productId;
	private String productName;
	private String serverId;
	private String extra;
	private String currency;
	private String realQuantity;
	private String rate;

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getRealQuantity() {
		return realQuantity;
	}
	public void setRealQuantity(String realQuantity) {
		this.realQuantity = realQuantity;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
}
