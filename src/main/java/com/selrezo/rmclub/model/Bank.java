package com.selrezo.rmclub.model;

import org.json.JSONObject;

/**
 * Fills the fields common to all bank infos via super(json), then the bank's own. Any key that is
 * absent ends up null.
 */
public class Bank extends BankInfo {
	private String url;
	
	private String bankingHours;
	
	private String phone;
	
	public Bank(JSONObject json) {
		super(json);
		setPhone(getString(json, "phone"));
		setUrl(getString(json, "url"));
		setBankingHours(getString(json, "bankingHours"));
	}

	/**
	 * Overrides the null default, so the inherited getBundeslandUrl returns this url unchanged.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBankingHours() {
		return bankingHours;
	}

	public void setBankingHours(String bankingHours) {
		this.bankingHours = bankingHours;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getPhone() {
		return phone;
	}
}
