/*
 * Shows search results for the text, region and voucher flag handed in through initSearch. The
 * parameters stay in fields until the fragment is resumed. startSearch then copies them into the
 * adapter filter, reloads, and clears the text and region so that a later resume does not repeat
 * the search. Each resume also writes the last known position into the filter. The adapter reports
 * result counts to onBenefitsUpdated, and a tapped result opens the details screen together with
 * the voucher flag.
 */
package com.selrezo.rmclub.benefits;

import android.content.Intent;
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

public class FoundBenefitsFragment extends AbstractListFragment
    implements BenefitRecyclerViewAdapter.BenefitClickListener, BenefitRecyclerViewAdapter.BenefitUpdateListener {

    private RecyclerView mRecyclerView;
    private BenefitRecyclerViewAdapter mListAdapter;
    private String mSearchText;
    private int mSearchRegionId;
    private boolean mSearchVoucher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        String resourceUri = "benefits_search";

        View rootView = inflater.inflate(R.layout.fragment_listview, container, false);

        Util.applyCustomFont(rootView);

        mRecyclerView = rootView.findViewById(R.id.listview);

        if (mListAdapter == null) {
            mListAdapter = new BenefitRecyclerViewAdapter(this, resourceUri, false, this);
        }
        // The EYCA switch of the benefits screen applies to the results too.
        mListAdapter.applyEycaBenefitFilter(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(BenefitsActivity.EYCA_BENEFIT_KEY, true));
        // Without this registration onBenefitsUpdated is never called, so the empty-result message
        // would not appear. It is set again on each view creation.
        mListAdapter.setBenefitUpdateListener(this);

        mRecyclerView.setAdapter(mListAdapter);

        Util.applyDecorator(mRecyclerView, getContext(), false);

        return rootView;


    }

    @Override
    public void onResume() {
        super.onResume();

        Location location = Util.getLastKnownPosition(getActivity());

        // fill filter with current info
        mListAdapter.filter.lat = location.getLatitude();
        mListAdapter.filter.lng = location.getLongitude();

        // A search is pending when the text is non-null or the region id is positive. For example,
        // initSearch("", 0, false) still searches, because an empty string is not null. After
        // startSearch resets the fields to null and -1, a later resume only updates the position.
        if (mSearchText != null || mSearchRegionId > 0) {
            startSearch();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        mListAdapter.cancel();
    }

    public void refresh(){
       if (mListAdapter != null){
           mListAdapter.refresh(true);
       }
    }

    /**
     * Until this fragment is resumed, the parameters are only stored, and onResume starts the
     * search with the position.
     */
    public void initSearch(String text, int regionId, boolean isVoucher) {
        mSearchText = text;
        mSearchRegionId = regionId;
        mSearchVoucher = isVoucher;
        // A fragment that is already resumed gets no further onResume, so the search has to start
        // here.
        if (mListAdapter != null && isResumed()){
            startSearch();
        }
    }

    private void startSearch(){
        mListAdapter.filter.q = mSearchText;
        mListAdapter.filter.countryId = mSearchRegionId;
        if (mSearchVoucher){
            // A non-voucher search clears the type, so a voucher type from an earlier search on
            // the reused adapter does not carry over.
            mListAdapter.filter.voucherType = "App-Gutschein";
        } else {
            mListAdapter.filter.voucherType = null;
        }
        mListAdapter.setVoucherSearch(mSearchVoucher);
        mListAdapter.refresh(true);
        // mSearchVoucher is kept, because onBenefitSelected still passes it to the details screen.
        mSearchText = null;
        mSearchRegionId = -1;
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getListAdapter() {
        return mListAdapter;
    }

    @Override
    public void onBenefitSelected(int position) {

        Intent intent = new Intent(getActivity(), BenefitDetailsActivity.class);
        intent.putExtra("com.selrezo.rmclub.BENEFIT", mListAdapter.getItem(position).toJSONObject().toString());
        intent.putExtra("com.selrezo.rmclub.VOUCHER", mSearchVoucher);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onBenefitsUpdated(int count) {
        // Zero results show the empty-result message and retry hint in the error color. Any other
        // count hides the info.
        if (count == 0){
            showListInfo(R.string.msg_searchresult_empty, R.string.msg_searchresult_retry, R.color.RaiffeisenTheme_ErrorColor);
        } else {
            hideListInfo();
        }

    }
}
