/*
 * Shows event search results in a FoundEventsFragment. On every resume it reads the search
 * criteria from the intent extras and passes them to the fragment through initSearch.
 */
package com.selrezo.rmclub.events;

import android.content.Intent;
import android.os.Bundle;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.support.Util;

import java.util.Date;

public class EventResultsActivity extends MyBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_results);
        Util.applyCustomFont(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String searchText = intent.getStringExtra("text");
        String searchCity = intent.getStringExtra("city");
        // Date extras are read as Serializable and cast; if an extra is absent, the value is null.
        Date searchFromDate = (Date)intent.getSerializableExtra("from");
        Date searchToDate = (Date)intent.getSerializableExtra("to");
        boolean searchDiscountedOnly = intent.getBooleanExtra("discounted", false);
        FoundEventsFragment fef = (FoundEventsFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_results);
        // Called on each resume, so returning to this screen applies the intent's criteria again,
        // even though the fragment clears them after each search.
        fef.initSearch(searchText, searchCity, searchFromDate, searchToDate, searchDiscountedOnly);
    }
}
