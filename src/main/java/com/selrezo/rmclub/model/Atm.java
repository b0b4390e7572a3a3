/*
 * A bank info built from the same JSON, with no extra fields.
 */
package com.selrezo.rmclub.model;

import org.json.JSONObject;

/**
 * An ATM: only the fields common to all bank infos.
 */
public class Atm extends BankInfo {
	public Atm(JSONObject json) {
		super(json);
	}
}
