/*
 * Collects a bank search form and opens the results screen with it. A tap on search reads the
 * address, zip and BIC fields and the banks and ATMs checkboxes, then puts them into the intent
 * under the key constants. Each visit to the screen is logged to analytics when it resumes.
 */
package com.selrezo.rmclub.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.support.FirebaseAnalyticsHelper;
import com.selrezo.rmclub.support.Util;

public class SearchBankInfosActivity extends MyBaseActivity {

    /**
     * Extra keys under which onSearchTapped passes the form values.
     */
    public static final String SEARCH_ADDRESS = "address";
    public static final String SEARCH_ZIP = "zip";
    public static final String SEARCH_BIC = "bic";
    public static final String SEARCH_BANKS = "banks";
    public static final String SEARCH_ATMS = "atms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bankinfos_search);
        Util.applyCustomFont(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the results screen logs another visit.
        FirebaseAnalyticsHelper.logScreenVisit(getApplicationContext(), this, "Banken-Suche");
    }

    public void onSearchTapped(View v) {
        Intent intent = new Intent(this, BankInfoResultsActivity.class);

        String address = ((TextView) findViewById(R.id.ff_address)).getText().toString();
        String zip = ((TextView) findViewById(R.id.ff_zip)).getText().toString();
        String bic = ((TextView) findViewById(R.id.ff_bic)).getText().toString();

        boolean doBanks = ((CheckBox) findViewById(R.id.ff_banks)).isChecked();
        boolean doAtms = ((CheckBox) findViewById(R.id.ff_atms)).isChecked();

        // Empty fields are passed as empty strings rather than left out, and both flags are always
        // set.
        intent.putExtra(SEARCH_ADDRESS, address);
        intent.putExtra(SEARCH_ZIP, zip);
        intent.putExtra(SEARCH_BIC, bic);
        intent.putExtra(SEARCH_BANKS, doBanks);
        intent.putExtra(SEARCH_ATMS, doAtms);

        startActivity(intent);
    }


}
