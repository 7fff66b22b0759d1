/*
 * Plain holder of the game settings that GameInforBiz copies from the "data" object of the
 * platform reply: app id and key, notice status, exchange and currency.
 */
package com.belvotia.bean;

/**
 * The game's information from the platform.
 */
public class GameInfor {
	/**
	 * Filled from "appid"; optString leaves it "" when the key is absent.
	 */
	private String appId_xiaomi;
	private String appKey_xiaomi;
	/**
	 * Stays 0 when the reply lacks the key, because optInt then returns 0.
	 */
	private int noticeStatus;
	private int exchange;
	private String currency;

	public String getAppId_xiaomi() {
		return appId_xiaomi;
	}

	public void setAppId_xiaomi(String appId_xiaomi) {
		this.appId_xiaomi = appId_xiaomi;
	}

	public String getAppKey_xiaomi() {
		return appKey_xiaomi;
	}

	public void setAppKey_xiaomi(String appKey_xiaomi) {
		this.appKey_xiaomi = appKey_xiaomi;
	}

	public int getNoticeStatus() {
		return noticeStatus;
	}

	public void setNoticeStatus(int noticeStatus) {
		this.noticeStatus = noticeStatus;
	}

	public int getExchange() {
		return exchange;
	}

	public void setExchange(int exchange) {
		this.exchange = exchange;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
