/*
 * Shows bank entries as a map tab and a list tab that share one BankInfoRecyclerViewAdapter, so
 * both views read the same filtered results. onCreate sets up the adapter's filter and builds the
 * two fragments. onResume fills the filter's position from the last known location and reloads,
 * and onPause stops location updates and cancels the adapter. Header buttons and fragments are
 * matched by index, and the fragments call back into refresh, setProgressVisible and showListInfo.
 */
package com.selrezo.rmclub.more;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.CheckableButton;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.support.FirebaseAnalyticsHelper;
import com.selrezo.rmclub.support.Util;

import java.util.ArrayList;
import java.util.List;

public class BankInfosActivity extends MyBaseActivity {

    /**
     * The order fixes the tab indices: index 0 is the map and index 1 the list, which onTabSwitch
     * and showTab rely on.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private Fragment mCurrentFragment;

    private ViewGroup mTabHeader;
    private BankInfoMapFragment mMapFragment;

    protected BankInfoRecyclerViewAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankinfos);
        Util.applyCustomFont(this);

        // One adapter instance is handed to both fragments below, and its filter starts as all
        // types limited to 20 entries.
        mListAdapter = new BankInfoRecyclerViewAdapter(this, getListAdapterKey());
        mListAdapter.filter.type = BankInfoRecyclerViewAdapter.TYPE_ALL;
        mListAdapter.filter.limit = 20;

        mMapFragment = BankInfoMapFragment.newInstance(mListAdapter);
        mFragments.add(mMapFragment);

        mFragments.add(BankInfoListFragment.newInstance(mListAdapter));

        mTabHeader = findViewById(R.id.tabheader);
        showTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.requestLocationUpdates(true);

        // The filter coordinates are updated on each resume, so the reload below uses the latest
        // known position.
        Location guessedPosition = Util.getLastKnownPosition(this);
        mListAdapter.filter.lat = guessedPosition.getLatitude();
        mListAdapter.filter.lng = guessedPosition.getLongitude();
        mListAdapter.refresh(false);

        // Remote logging
        FirebaseAnalyticsHelper.logScreenVisit(getApplicationContext(), this, "Banken-Übersicht");
    }

    @Override
    protected void onPause() {
        super.onPause();

        App.requestLocationUpdates(false);
        mListAdapter.cancel();
    }

    /**
     * Passed to the adapter in onCreate; a subclass can override it to use a different key.
     */
    protected String getListAdapterKey() {
        return "bankinfos";
    }

    public void onSearchTapped(View v) {
        Intent intent = new Intent(this, SearchBankInfosActivity.class);
        startActivity(intent);
    }

    //
    // Top Tabs
    //

    public void onTabSwitch(View v) {
        switch (v.getId()) {
            case R.id.as_list:
                showTab(1);
                break;
            case R.id.as_map:
                showTab(0);
                break;
        }
    }

    /**
     * Checks the header child whose position equals index and unchecks the rest. Each header child
     * must therefore be a CheckableButton, in the same order as mFragments. The chosen fragment
     * then replaces whatever is in the tab container.
     */
    private void showTab(int index) {
        // Update view states
        for (int i = 0; i < mTabHeader.getChildCount(); i++) {
            ((CheckableButton) mTabHeader.getChildAt(i)).setChecked(i == index);
        }

        // Show new fragment
        mCurrentFragment = mFragments.get(index);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.tabcontent, mCurrentFragment);
        fragmentTransaction.commit();
    }

    /**
     * Calls refresh(true), whereas onResume uses refresh(false); it does nothing before onCreate
     * has built the adapter.
     */
    public void refresh() {
        if (mListAdapter != null) {
            mListAdapter.refresh(true);
        }
    }

    public void setProgressVisible(boolean visible) {
        View progress = findViewById(R.id.progress_indicator);

        if (progress != null) {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout; a layout
            // without the view makes this a no-op.
            progress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Reveals the info panel, which nothing here hides again.
     */
    public void showListInfo(int titleId, int textId, int titleColorId) {
        View infos = findViewById(R.id.infos);
        infos.setVisibility(View.VISIBLE);

        TextView titleText = infos.findViewById(R.id.info_title);
        TextView bodyText = infos.findViewById(R.id.info_description);

        // The title is a string resource, coloured with the given colour resource.
        titleText.setText(getText(titleId));
        titleText.setTextColor(getResources().getColor(titleColorId));
        bodyText.setText(getText(textId));
    }
}
