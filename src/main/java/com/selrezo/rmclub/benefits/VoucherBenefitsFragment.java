/*
 * Lists voucher benefits, limited to the user's stored country when a readable one exists.
 * onCreateView writes the voucher type and country into the adapter filter. Each resume adds the
 * last known position and reloads through refresh(true). Tapping an item opens
 * BenefitDetailsActivity with the benefit as JSON and the voucher flag always set to true.
 */
package com.selrezo.rmclub.benefits;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.support.Util;

public class VoucherBenefitsFragment extends AbstractListFragment implements BenefitRecyclerViewAdapter.BenefitClickListener {

    public static final String TAG = "VoucherBenefitsFragment";
    private BenefitRecyclerViewAdapter mListAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        String resourceUri = "benefits_vouchers";

        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

        RecyclerView listView = rootView.findViewById(R.id.listview);

        Util.applyCustomFont(rootView);

        Util.applyDecorator(listView, getContext(), false);

        // The adapter survives view recreation, so the filter values set below are written again
        // onto the same filter each time the view is created.
        if (mListAdapter == null) {
            mListAdapter = new BenefitRecyclerViewAdapter(this, resourceUri, true, this);
        }
        listView.setAdapter(mListAdapter);

        // only vouchers, limited to the user's country if one is stored
        mListAdapter.filter.voucherType = "App-Gutschein";


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The null default separates a missing value from a stored one. A null or empty id leaves
        // the filter's country unchanged.
        String countryId = settings.getString("token_user_country_id", null);
        if (countryId != null && !countryId.isEmpty()){
            try {
                // A non-numeric id is logged and ignored, which leaves the list without this
                // country limit.
                mListAdapter.filter.countryId = Integer.parseInt(countryId);
            } catch (NumberFormatException nfe){
                Log.w(TAG, "Could not read country ID" , nfe);
            }

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Location location = Util.getLastKnownPosition(getActivity());

        // fill filter with current info
        mListAdapter.filter.lat = location.getLatitude();
        mListAdapter.filter.lng = location.getLongitude();

        // The adapter exists at this point because onCreateView runs before onResume. Reloading on
        // every resume keeps the position in the filter current.
        refresh();

    }

    @Override
    public void redrawListView(){
        if (mListAdapter != null){
            mListAdapter.dataChanged();
        }
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getListAdapter() {
        return mListAdapter;
    }

    public void refresh(){
        if (mListAdapter != null){
            mListAdapter.refresh(true);
        }
    }

    @Override
    public void onBenefitSelected(int position) {

        Intent intent = new Intent(getActivity(), BenefitDetailsActivity.class);
        intent.putExtra("com.selrezo.rmclub.BENEFIT", mListAdapter.getItem(position).toJSONObject().toString());
        // This list is always filtered to vouchers, so the flag is fixed to true.
        intent.putExtra("com.selrezo.rmclub.VOUCHER", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
