/*
 * Detail screen for one bank or ATM, which arrives as a JSON string in the INTENT_EXTRA_BANKINFO
 * extra. onCreate picks the bank or ATM layout and icon by the model's type and looks up the
 * views. onResume parses the extra again and fills in the name and address, and for banks also the
 * hours, phone, BIC and the three buttons. onShowMapTapped serializes the model again and opens
 * BankInfoDetailMapActivity with it under the key "model".
 */
package com.selrezo.rmclub.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractDetailsActivity;
import com.selrezo.rmclub.model.AbstractModel;
import com.selrezo.rmclub.model.Atm;
import com.selrezo.rmclub.model.Bank;
import com.selrezo.rmclub.model.BankInfo;
import com.selrezo.rmclub.support.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoDetailsActivity extends AbstractDetailsActivity {
	
	/**
	 * Extra key under which callers put the model's JSON; the list fragment and the map fragment
	 * both use it.
	 */
	public static final String INTENT_EXTRA_BANKINFO = "com.selrezo.rmclub.BANKINFO";
	
	private BankInfo mModel;

	private TextView mNameView;
	private TextView mAddressView;
	private TextView mDescriptionView;
	private TextView mMapView;
	private TextView mPhoneButtonView;
	private TextView mWebView;
	private TextView mPhoneView;
	private TextView mBicView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The model has to be parsed before any view lookup, because the bank and ATM layouts are
        // separate resources chosen from its type.
        mModel = getModelFromIntent();
		if (mModel instanceof Bank) {
			setContentView(R.layout.activity_bank_details);
			ImageView symbol = findViewById(R.id.symbol);
			symbol.setImageResource(R.drawable.ic_marker_bank_large);
		}
		else {
			setContentView(R.layout.activity_atm_details);
			ImageView symbol = findViewById(R.id.symbol);
			symbol.setImageResource(R.drawable.ic_marker_bankomat_large);
		}

		Util.applyCustomFont(this);

		mNameView = findViewById(R.id.name);
		mAddressView = findViewById(R.id.address);
		mDescriptionView = findViewById(R.id.description);
		mMapView = findViewById(R.id.bt_map);
		mPhoneButtonView = findViewById(R.id.bt_call);
		mWebView = findViewById(R.id.bt_web);
		mPhoneView = findViewById(R.id.phone);
		mBicView = findViewById(R.id.bic);
	}

    @Override
	protected void onResume() {
		super.onResume();

        // The model is parsed again on each resume rather than reused from onCreate.
        mModel = getModelFromIntent();
		mNameView.setText(mModel.getName());
		mAddressView.setText(mModel.buildAddress(this));

		// ATMs only get their name and address. Hours, phone, BIC and the buttons are filled in
		// only for banks.
		if (mModel instanceof Bank) {
			Bank bank = (Bank)mModel;
			mDescriptionView.setText(bank.getBankingHours());
			mPhoneView.setText(bank.getPhone());
			mBicView.setText(bank.getBic());
			// The map button is keyed to the formatted address, the call button to the phone
			// number and the web button to the URL.
			initButton(mMapView, bank.buildAddress(this));
			initButton(mPhoneButtonView, bank.getPhone());
			initButton(mWebView, bank.getUrl());
		}
	}

    @Override
    public void postOnWall() {
    }

	@Override
	public BankInfo getModelFromIntent() {
		BankInfo result = null;
		try {
			JSONObject json = new JSONObject(getIntent().getStringExtra(INTENT_EXTRA_BANKINFO));
			if (json.has("bankingHours")) { // only banks carry banking hours
				result = new Bank(json);
			}
			else {
				result = new Atm(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Click handler with the View signature. When parsing the extra yields null, or toJSONObject
	 * returns null, no activity is started.
	 */
	public void onShowMapTapped(View view) {
        JSONObject json = null;
        AbstractModel model = getModelFromIntent();
        if (model != null) {
            json = model.toJSONObject();
        }
        if (json != null) {
            Intent intent = new Intent(this, BankInfoDetailMapActivity.class);
            intent.putExtra("model", json.toString());
            startActivity(intent);
        }
	}

}
