/*
 * Holder for an order's subject, game and server names, amount, currency and sign info. Only
 * subject and signinfo have setters, and only the other four have getters.
 */
package com.belvotia.bean;

/**
 * The order of an Alipay payment.
 */
public class PayInfobean {
	private String subject;
	private String game_name;
	private String server_name;
	private String amount;
	private String currency;
	private String signinfo;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getGame_name() {
		return game_name;
	}

	public String getServer_name() {
		return server_name;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setSigninfo(String signinfo) {
		this.signinfo = signinfo;
	}
}
