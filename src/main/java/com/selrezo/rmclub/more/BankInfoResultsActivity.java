/*
 * Search results screen that reuses the BankInfosActivity lists but loads them with the search
 * terms from the intent. onStart reads the address, zip, BIC and the bank and ATM flags. onResume
 * writes these into the adapter's filter together with the current position, then forces a fetch.
 */
package com.selrezo.rmclub.more;

import android.content.Intent;
import android.location.Location;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.support.Util;

public class BankInfoResultsActivity extends BankInfosActivity {

    private String mSearchAddress;
    private String mSearchZip;
    private String mSearchBic;
    private boolean mSearchBanks;
    private boolean mSearchAtms;

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();

        mSearchAddress = intent.getStringExtra("address");
        mSearchZip = intent.getStringExtra("zip");
        mSearchBic = intent.getStringExtra("bic");
        // Missing flags read as false.
        mSearchBanks = intent.getBooleanExtra("banks", false);
        mSearchAtms = intent.getBooleanExtra("atms", false);

    }

    @Override
    protected void onResume() {
        App.requestLocationUpdates(true);
        Location currentPos = Util.getLastKnownPosition(this);

        mListAdapter.filter.lat = currentPos.getLatitude();
        mListAdapter.filter.lng = currentPos.getLongitude();
        mListAdapter.filter.address = mSearchAddress;
        mListAdapter.filter.zip = mSearchZip;
        mListAdapter.filter.bic = mSearchBic;
        // The type comes from the two flags: banks only gives "bank", ATMs only gives "atm", and
        // both or neither leave TYPE_ALL, so no type is sent.
        mListAdapter.filter.type = BankInfoRecyclerViewAdapter.TYPE_ALL;
        if (mSearchBanks && !mSearchAtms) {
            mListAdapter.filter.type = BankInfoRecyclerViewAdapter.TYPE_BANKS;
        }
        if (!mSearchBanks && mSearchAtms) {
            mListAdapter.filter.type = BankInfoRecyclerViewAdapter.TYPE_ATMS;
        }
        mListAdapter.filter.limit = 20; // only return 20 elements on search
        // After the search terms are set, so the overview's own refresh loads this search too, not
        // everything near by, whose answer could arrive last.
        super.onResume();
        mListAdapter.refresh(true);
    }

    /**
     * The adapter stores and looks up this screen's results in RefreshTracker under this key.
     */
    @Override
    protected String getListAdapterKey() {
        return "bankinfo_search";
    }

}
