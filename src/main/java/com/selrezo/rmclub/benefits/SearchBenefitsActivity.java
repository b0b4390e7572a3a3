/*
 * Collects search text and a region and starts BenefitResultsActivity with them. It also passes on
 * the voucher flag taken from the intent that launched this activity. In voucher mode the region
 * spinner is hidden, and for a registered user the stored country replaces the selected region. A
 * user counts as registered while the stored token expiration time lies in the future.
 */
package com.selrezo.rmclub.benefits;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.support.Util;

import java.util.Date;

public class SearchBenefitsActivity extends MyBaseActivity {

    public static final String INTENT_EXTRA_IS_VOUCHER = "com.selrezo.rmclub.VOUCHER";
    public static final String SEARCH_TEXT = "text";
    public static final String SEARCH_REGION_ID = "region_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits_search);

        Util.applyCustomFont(this);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // INVISIBLE keeps the spinner's space in the layout. Voucher mode depends only on the
        // launching intent.
        findViewById(R.id.ff_region).setVisibility(isVoucher() ? View.INVISIBLE : View.VISIBLE);

    }

    public void onSearchTapped(View view){
        Intent intent = new Intent(this, BenefitResultsActivity.class);

        String searchText = ((TextView)findViewById(R.id.ff_text)).getText().toString();
        int pos = ((Spinner)findViewById(R.id.ff_region)).getSelectedItemPosition();
        // The spinner position indexes benefit_region_ids, so the spinner entries and that array
        // must stay in the same order. For example, position 2 sends the third id.
        int regionId = getResources().getIntArray(R.array.benefit_region_ids)[pos];
        if (isVoucher() && isRegistered()){
            // Voucher for registered users should be limited to country
             String countryId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("token_user_country_id", "");
             // Without a stored country (a login with an unknown blz) the selected region stays.
             if (!countryId.isEmpty()) {
                 regionId = Integer.parseInt(countryId);
             }
        }
        intent.putExtra(SEARCH_TEXT, searchText);
        intent.putExtra(SEARCH_REGION_ID, regionId);
        // The flag is passed on under the same key this activity was started with.
        intent.putExtra(INTENT_EXTRA_IS_VOUCHER, isVoucher());
        startActivity(intent);
    }

    private boolean isVoucher() {
        if (getIntent() == null){
            return false;
        }
        return getIntent().getBooleanExtra(INTENT_EXTRA_IS_VOUCHER, false);
    }

    private boolean isRegistered() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        long expirationDate = settings.getLong("token_user_expiration_date", 0L);
        // A missing expiration defaults to 0, the epoch, which is always in the past. A user
        // without a stored token therefore counts as unregistered.
        return new Date(expirationDate).after(new Date());
    }

}
