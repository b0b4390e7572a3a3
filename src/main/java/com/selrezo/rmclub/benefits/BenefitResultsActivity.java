/*
 * Hosts the search-results fragment and, on every resume, passes it the intent's search text, its
 * region id (0 when absent) and its voucher flag through initSearch.
 */
package com.selrezo.rmclub.benefits;

import android.content.Intent;
import android.os.Bundle;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.support.Util;

public class BenefitResultsActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit_results);
        Util.applyCustomFont(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();

        String term = intent.getStringExtra("text");
        final int region = intent.getIntExtra("region_id", 0);
        boolean getVouchers = intent.getBooleanExtra("com.selrezo.rmclub.VOUCHER", false);

        // The fragment comes from the layout set in onCreate, so it exists here; the search is
        // started again on each resume, not only the first.
        FoundBenefitsFragment frag = (FoundBenefitsFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_results);
        frag.initSearch(term, region, getVouchers);

    }
}
