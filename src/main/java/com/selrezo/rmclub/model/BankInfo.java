/*
 * Reads one bank or ATM record from JSON in its constructor and keeps the name, street, zip, town
 * and BIC. Latitude and longitude go into the base model through its setters. Address questions
 * are answered from the three address parts only.
 */
package com.selrezo.rmclub.model;

import android.content.Context;

import com.selrezo.rmclub.support.Util;

import org.json.JSONObject;

/**
 * What banks and ATMs share: name, address, BIC and position. Any key that is absent ends up null.
 */
public class BankInfo extends AbstractModel {
	private String name;

	private String street;

	private String zip;

	private String town;

	private String bic;

	/**
	 * Every field is read once, here. The setters are the only later way to change them.
	 */
	public BankInfo(JSONObject json) {
		super(json);
		setName(getString(json, "name"));
		setStreet(getString(json, "street"));
		setZip(getString(json, "zip"));
		setTown(getString(json, "town"));
		setBic(getString(json, "bic"));
		setLatitude(getDouble(json, "latitude"));
		setLongitude(getDouble(json, "longitude"));
	}

	@Override
	public String buildAddress(Context context) {
		// The context is not used; the three parts are formatted by the base class's buildAddress.
		return buildAddress(street, zip, town);
	}

	@Override
	public boolean hasAddress(Context context) {
		// One non-empty part is enough to count as an address. For example, a record with only a
		// zip returns true.
		return !Util.isEmpty(street) || !Util.isEmpty(zip) || !Util.isEmpty(town);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getBic() {
		return bic;
	}

	public void setBic(String bic) {
		this.bic = bic;
	}
}
