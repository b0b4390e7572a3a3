/*
 * Shows three list tabs (nearby, highlights, vouchers) in one container, plus two switches whose
 * states are saved to the default preferences and pushed into the first two tabs. The fragments
 * are created once and swapped in by showTab. Their positions 0 to 2 are fixed and cast by index
 * in the apply methods. The vouchers tab opens only while the stored token expiry is in the
 * future; otherwise a dialog offers registration. Location updates are requested only between
 * onResume and onPause.
 */
package com.selrezo.rmclub.benefits;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentTransaction;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.common.CheckableButton;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.more.LoginCenterActivity;
import com.selrezo.rmclub.support.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BenefitsActivity extends MyBaseActivity {
    /**
     * The order matters: index 0 is nearby, 1 highlights and 2 vouchers, as cast in the apply
     * methods and checked in showTab.
     */
    private final List<AbstractListFragment> mFragments = new ArrayList<>();
    private ViewGroup mTabHeader;
    private SwitchCompat mOnlineBenefitSwitch;
    private SwitchCompat mEycaBenefitSwitch;
    public final static String ONLINE_BENEFIT_KEY = "online_benefit_key";
    public final static String EYCA_BENEFIT_KEY = "eyca_benefit_key";
    public static final int DIALOG_USER_NOT_REGISTERED = 1;

    private int mTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefits);
        Util.applyCustomFont(this);
        mFragments.add(new BenefitsNearByFragment());
        mFragments.add(new BenefitHighlightsFragment());
        mFragments.add(new VoucherBenefitsFragment());
        mTabHeader = findViewById(R.id.tabheader);

        mOnlineBenefitSwitch = findViewById(R.id.sw_online_benefit);
        // The listeners are attached before the saved states are restored, so a restore that
        // changes a switch writes the preference back and runs the apply methods. The highlights
        // fragment's setters skip its still-null adapter at that point.
        mOnlineBenefitSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceManager.getDefaultSharedPreferences(BenefitsActivity.this).edit().putBoolean(ONLINE_BENEFIT_KEY, isChecked).apply();
            applyOnlineBenefitFilter();
        });

        mEycaBenefitSwitch = findViewById(R.id.sw_eyca_benefit);
        mEycaBenefitSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceManager.getDefaultSharedPreferences(BenefitsActivity.this).edit().putBoolean(EYCA_BENEFIT_KEY, isChecked).apply();
            applyEycaBenefitFilter();
        });


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BenefitsActivity.this);
        mOnlineBenefitSwitch.setChecked(prefs.getBoolean(ONLINE_BENEFIT_KEY, true));
        mEycaBenefitSwitch.setChecked(prefs.getBoolean(EYCA_BENEFIT_KEY, true));

        // The first tab is shown only after both switches hold their saved states.
        showTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.requestLocationUpdates(true);
        CheckableButton vouchers = findViewById(R.id.vouchers);
        // Re-evaluated on each resume, because the token may have expired or a login may have
        // happened in between.
        vouchers.setTextColor(isRegistered() ? Color.BLACK : Color.GRAY);
        applyEycaBenefitFilter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.requestLocationUpdates(false);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        // This is the only dialog id handled; any other id returns null.
        if (id == DIALOG_USER_NOT_REGISTERED) {
            b.setTitle(R.string.title_dialog_clearing)
                    .setMessage(R.string.msg_dialog_registration2)
                    .setPositiveButton(R.string.bt_register_now, (DialogInterface dialog, int which) -> {
                        startActivity(new Intent(this, LoginCenterActivity.class));
                    })
                    .setNegativeButton(R.string.bt_later, null);
            return b.create();

        }
        return null;
    }

    private boolean isRegistered() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A missing expiry reads 0, which is the epoch and never after now, so the user counts as
        // unregistered.
        Date expiredAt = new Date(prefs.getLong("token_user_expiration_date", 0));
        Date now = new Date();
        return expiredAt.after(now);
    }

    public void onTabSwitch(View view) {
            int viewId = view.getId();
            if (viewId == R.id.nearby) {
                showTab(0);
            } else if (viewId == R.id.highlights) {
                showTab(1);
            } else if (viewId == R.id.vouchers) {
                // Declining registration leaves the current tab in place.
                if (isRegistered()) {
                    showTab(2);
                } else {
                    showDialog(DIALOG_USER_NOT_REGISTERED);
                }
            }
            // Both filters are reapplied after every tap, including a refused voucher tap; the
            // online step forces refetches in the nearby and highlights tabs.
            applyOnlineBenefitFilter();
            applyEycaBenefitFilter();
    }

    private void showTab(int index) {
        for (int i=0; i < mTabHeader.getChildCount(); i++) {
            CheckableButton cb = (CheckableButton)mTabHeader.getChildAt(i);
            cb.setChecked(i == index);
        }
        // The online switch area is hidden on the voucher tab, which these filters do not touch.
        if(index == 2) {
            findViewById(R.id.onlinebenefit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.onlinebenefit).setVisibility(View.VISIBLE);
        }

        mTabIndex = index;
        AbstractListFragment f = mFragments.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tabcontent, f);
        // commitNow performs the replacement synchronously, before the EYCA state is applied
        // below.
        ft.commitNow();
        applyEycaBenefitFilter();
    }

    public void onSearchTapped(View view) {
        Intent intent = new Intent(this, SearchBenefitsActivity.class);
        // The search opens in voucher mode only when the vouchers tab is current.
        intent.putExtra("com.selrezo.rmclub.VOUCHER", mTabIndex == 2);
        startActivity(intent);
    }

    /**
     * The setter only changes the query, so each fragment is refreshed right after it.
     */
    public void applyOnlineBenefitFilter(){
        BenefitsNearByFragment nearByFragment = (BenefitsNearByFragment) mFragments.get(0);
        nearByFragment.setOnlineBenefit(mOnlineBenefitSwitch.isChecked());
        nearByFragment.refresh();

        BenefitHighlightsFragment highlightsFragment = (BenefitHighlightsFragment) mFragments.get(1);
        highlightsFragment.setOnlineBenefit(mOnlineBenefitSwitch.isChecked());
        highlightsFragment.refresh();
    }


    /**
     * This only switches which loaded list each fragment shows; unlike the online filter, it
     * triggers no refetch.
     */
    public void applyEycaBenefitFilter(){
        BenefitsNearByFragment nearByFragment = (BenefitsNearByFragment) mFragments.get(0);
        nearByFragment.setEycaBenefit(mEycaBenefitSwitch.isChecked());

        BenefitHighlightsFragment highlightsFragment = (BenefitHighlightsFragment) mFragments.get(1);
        highlightsFragment.setEycaBenefit(mEycaBenefitSwitch.isChecked());
    }
}
