/*
 * Runs a two-tab events screen: tab 0 shows highlights and tab 1 shows discounted events. Both
 * list fragments are created once in onCreate. showTab swaps the chosen fragment into the tab
 * content and marks the matching tab button as checked. Location updates are requested only while
 * the activity is resumed. If the user has registered since the screen was created, both lists are
 * refreshed on resume.
 */
package com.selrezo.rmclub.events;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.common.CheckableButton;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.support.Util;

import java.util.ArrayList;
import java.util.List;

public class EventsActivity extends MyBaseActivity {

    private AbstractListFragment mCurrentFragment;
    private final List<AbstractListFragment> mFragments = new ArrayList<>();
    private ViewGroup mTabHeader;
    private boolean mUserRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        Util.applyCustomFont(this);

		// The registration state is recorded when the screen is created; onResume compares against
		// it. The value is never updated later, so after the user registers, every later resume
		// refreshes both lists again.
		mUserRegistered = isUserRegistered();

        mFragments.add(new EventHighlightsFragment());
        mFragments.add(new DiscountedEventsFragment());

        mTabHeader = findViewById(R.id.tabheader);

        showTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.requestLocationUpdates(true);

        // Refresh if user has registered
        if (!mUserRegistered && isUserRegistered()) {
            ((EventHighlightsFragment)mFragments.get(0)).refresh();
            ((DiscountedEventsFragment)mFragments.get(1)).refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.requestLocationUpdates(false);
    }

    /**
     * Ids other than the two tab buttons are ignored and leave the current tab unchanged.
     */
    public void onTabSwitch(View view) {
        int selectedTab = 0;

        switch(view.getId()) {
            case R.id.highlights:
                selectedTab = 0;
                break;
            case R.id.discounted:
                selectedTab = 1;
                break;
            default:
                return;
        }
        showTab(selectedTab);
    }

    private void showTab(int index) {
        // Update the checked state of the tab buttons
        for (int i=0; i<mTabHeader.getChildCount(); i++) {
            ((CheckableButton)mTabHeader.getChildAt(i)).setChecked(i == index);
        }

        mCurrentFragment = mFragments.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tabcontent, mCurrentFragment);
        ft.commit();
    }

    public void onSearchTapped(View v) {
        startActivity(new Intent(this, SearchEventsActivity.class));
    }

    /**
     * The user counts as registered when a registration token string is stored in the default
     * shared preferences.
     */
    private boolean isUserRegistered() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getString("token_user_registration", null) != null;
    }

}
