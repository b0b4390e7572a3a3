/*
 * List tab that shows bank infos from an adapter handed in through newInstance and shared with
 * other views. onCreateView inflates the list layout, attaches the adapter and registers the
 * fragment as its click listener. The model of a tapped row is serialized to JSON and opened in
 * BankInfoDetailsActivity.
 */
package com.selrezo.rmclub.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.model.BankInfo;
import com.selrezo.rmclub.support.Util;

import org.json.JSONObject;

public class BankInfoListFragment extends AbstractListFragment implements BankInfoRecyclerViewAdapter.BankInfoClickListener {
    
    private BankInfoRecyclerViewAdapter mListAdapter;
    private RecyclerView mListView;
	
	/**
	 * The shared adapter is set on the instance as a plain field, not as a fragment argument, so a
	 * fragment the system recreates has no adapter.
	 */
	public static BankInfoListFragment newInstance(BankInfoRecyclerViewAdapter listAdapter) {
        BankInfoListFragment instance = new BankInfoListFragment();
        instance.mListAdapter = listAdapter;
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_bankinfos_listview, container, false);
		Util.applyCustomFont(view);
		
		mListView = view.findViewById(R.id.listview);
		mListView.setAdapter(mListAdapter);
        // Only the listener registration needs the null check, because RecyclerView.setAdapter
        // accepts null.
        if (mListAdapter != null) {
            mListAdapter.setBankInfoClickListener(this);
        }
		
		return view;
	}

    @Override
	public void redrawListView() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
	}

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getListAdapter() {
        return mListAdapter;
    }

    /**
     * position is the adapter position that the row's click handler passes in at bind time.
     */
    @Override
    public void onBankInfoSelected(int position) {
        Intent intent = new Intent(getActivity(), BankInfoDetailsActivity.class);
        BankInfo model = mListAdapter.getItem(position);
        JSONObject json = model.toJSONObject();
        intent.putExtra(BankInfoDetailsActivity.INTENT_EXTRA_BANKINFO, json.toString());
        startActivity(intent);
    }
}
