/*
 * Lists benefits near the device's last known position. The adapter is created once per fragment
 * instance. Each resume writes the position and the stored online-benefit preference into its
 * filter and reloads it with refresh(false); each pause cancels it. The public setters and refresh
 * let the host change the filter or reload, and they do nothing before onCreateView has created
 * the adapter. Tapping an item opens BenefitDetailsActivity with the benefit serialized as JSON.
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

public class BenefitsNearByFragment extends AbstractListFragment implements BenefitRecyclerViewAdapter.BenefitClickListener {

    private BenefitRecyclerViewAdapter mListAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        String resourceUri = "benefits_nearby";

        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);
        RecyclerView listView = rootView.findViewById(R.id.listview);

        Util.applyCustomFont(rootView);

        Util.applyDecorator(listView, getContext(), false);

        // The null check keeps the same adapter and its filter when the view is recreated for this
        // fragment instance.
        if (mListAdapter == null) {
            mListAdapter = new BenefitRecyclerViewAdapter(this, resourceUri, false, this);
        }
        listView.setAdapter(mListAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Location location = Util.getLastKnownPosition(getActivity());

        // fill filter with current info
        mListAdapter.filter.lat = location.getLatitude();
        mListAdapter.filter.lng = location.getLongitude();

        // initial loading data

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference defaults to true when it was never stored, so online benefits are
        // included until the user turns them off.
        mListAdapter.filter.onlineBenefit = preferences.getBoolean("online_benefit_key", true);

        mListAdapter.refresh(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Called on every pause, matching the refresh started on every resume.
        mListAdapter.cancel();

    }

    @Override
    public void redrawListView(){
        if (mListAdapter != null){
            mListAdapter.dataChanged();
        }
    }

    public void refresh(){
        if (mListAdapter != null){
            mListAdapter.refresh(true);
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getListAdapter() {
        return mListAdapter;
    }

    /**
     * Only the filter changes here; nothing reloads until refresh() is called. The next onResume
     * overwrites this value with the stored preference.
     */
    public void setOnlineBenefit(boolean onlineBenefitEnabled){
        if (mListAdapter != null){
            mListAdapter.filter.onlineBenefit = onlineBenefitEnabled;
        }
    }

    public void setEycaBenefit(boolean isChecked) {
        if (mListAdapter != null){
            mListAdapter.applyEycaBenefitFilter(isChecked);
        }
    }

    @Override
    public void onBenefitSelected(int position) {

        Intent intent = new Intent(getActivity(), BenefitDetailsActivity.class);
        // The position indexes the adapter's items. The benefit is passed as a JSON string under
        // the BENEFIT extra.
        intent.putExtra("com.selrezo.rmclub.BENEFIT", mListAdapter.getItem(position).toJSONObject().toString());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
