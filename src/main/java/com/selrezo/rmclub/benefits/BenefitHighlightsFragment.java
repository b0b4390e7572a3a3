/*
 * Lists highlighted benefits by configuring a shared adapter's filter and asking it to load.
 * onCreateView builds the list and marks the filter as highlight-only. onResume adds the last
 * known position and the saved online-benefit preference, then forces a fresh fetch; onPause
 * cancels pending requests. The hosting activity changes the online and EYCA settings through
 * setters that do nothing until the adapter exists, and a tapped row is sent as JSON to the
 * details screen.
 */
package com.selrezo.rmclub.benefits;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.support.Util;

public class BenefitHighlightsFragment extends AbstractListFragment implements BenefitRecyclerViewAdapter.BenefitClickListener{

    private BenefitRecyclerViewAdapter mListAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        RecyclerView list = view.findViewById(R.id.listview);
        Util.applyCustomFont(view);
        Util.applyDecorator(list, getContext(), false);
        // The adapter is created only on the first view creation, so a recreated view reuses its
        // loaded data and filter values.
        if (mListAdapter == null) {
            mListAdapter = new BenefitRecyclerViewAdapter(this, "benefits_highlights", false, this);
        }
        list.setAdapter(mListAdapter);
        // The highlight flag is set again on each view creation, so it is in the filter before
        // onResume triggers the fetch.
        mListAdapter.filter.highlight = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Location currentLocation = Util.getLastKnownPosition(getActivity());
        mListAdapter.filter.lat = currentLocation.getLatitude();
        mListAdapter.filter.lng = currentLocation.getLongitude();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mListAdapter.filter.onlineBenefit = prefs.getBoolean(BenefitsActivity.ONLINE_BENEFIT_KEY, true);
        // Forcing skips the RefreshTracker cache, so every resume issues a new request built from
        // the position and preference just read.
        mListAdapter.refresh(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mListAdapter.cancel();
    }

    @Override
    public void redrawListView() {
        if (mListAdapter != null) {
            mListAdapter.dataChanged();
        }
    }

    public void refresh() {
        if (mListAdapter != null) {
            mListAdapter.refresh(true);
        }
    }

    /**
     * Only the query changes here; the new value takes effect at the next refresh, which the
     * activity calls right after.
     */
    public void setOnlineBenefit(boolean set) {
        if (mListAdapter != null) {
            mListAdapter.filter.onlineBenefit = set;
        }
    }

    /**
     * Switching EYCA visibility redraws from data already loaded, without a network request.
     */
    public void setEycaBenefit(boolean set) {
        if (mListAdapter != null) {
            mListAdapter.applyEycaBenefitFilter(set);
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getListAdapter() {
        return mListAdapter;
    }

    @Override
    public void onBenefitSelected(int position) {
        Intent intent = new Intent(getActivity(), BenefitDetailsActivity.class);
        // The position indexes whichever list the adapter currently shows, full or EYCA-free,
        // matching the row that was tapped.
        intent.putExtra("com.selrezo.rmclub.BENEFIT", mListAdapter.getItem(position).toJSONObject().toString());
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
