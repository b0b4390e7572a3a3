/*
 * Shows event search results and opens the matching detail screen when a row is tapped. It creates
 * an EventRecyclerViewAdapter with the key "events_search" and series names, and registers itself
 * as both the click listener and the update listener. Criteria from initSearch are kept in fields
 * until the fragment is resumed. startSearch then copies them into the adapter's filter, forces a
 * network reload and clears them, so a later resume without new criteria does not repeat the
 * search. Each resume also writes the last known position into the filter.
 */
package com.selrezo.rmclub.events;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.model.GroupedEvent;
import com.selrezo.rmclub.support.Util;

import java.util.Date;

public class FoundEventsFragment extends AbstractListFragment implements EventRecyclerViewAdapter.EventClickListener, EventRecyclerViewAdapter.EventUpdateListener {

    private EventRecyclerViewAdapter mListAdapter;
    private RecyclerView mRecyclerView;
    private String mSearchText;
    private String mSearchCity;
    private Date mSearchFromDate;
    private Date mSearchToDate;
    private boolean mSearchDiscountedOnly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_expandable_listview, container, false);
        mRecyclerView = view.findViewById(R.id.expandable_listview);
        mListAdapter = new EventRecyclerViewAdapter(this, "events_search", false, this);
        mListAdapter.setEventUpdateListener(this);
        mRecyclerView.setAdapter(mListAdapter);
        Util.applyDecorator(mRecyclerView, getContext(), false);

		return view;
	}


    @Override
    public void onResume() {
        super.onResume();
        // The position is written into the filter before any search, so results are ordered or
        // limited around the current location.
        Location location = Util.getLastKnownPosition(getActivity());
        mListAdapter.filter.lat = location.getLatitude();
        mListAdapter.filter.lng = location.getLongitude();

        // A search runs only when a criterion is pending; a discounted-only flag on its own is
        // enough.
        if (mSearchText != null || mSearchCity != null || mSearchFromDate != null || mSearchToDate != null || mSearchDiscountedOnly) {
            startSearch();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending requests so their callbacks do not update the list while the fragment is
        // paused.
        mListAdapter.cancel();
    }

    @Override
    public void onEventSelected(int index) {
        GroupedEvent groupedEvent = mListAdapter.getEvent(index);
        Intent detailIntent;
        // A group opens the multi-date screen with every child and the group itself as JSON
        // strings; a single event opens the detail screen with its JSON.
        if (groupedEvent.isGroup()) {
            detailIntent = new Intent(getActivity(), MultiDateEventsActivity.class);
            String[] childEvents = new String[groupedEvent.getChildrenCount()];
            for (int i=0; i<groupedEvent.getChildrenCount(); i++) {
                childEvents[i] = groupedEvent.getChild(i).toJSONObject().toString();
            }
            detailIntent.putExtra("child_events_extra", childEvents);
            detailIntent.putExtra("grouped_event_extra", groupedEvent.toJSONObject().toString());
        } else {
            detailIntent = new Intent(getActivity(), EventDetailsActivity.class);
            detailIntent.putExtra("com.selrezo.rmclub.EVENT", mListAdapter.getEvent(index).toJSONObject().toString());
        }
        startActivity(detailIntent);

        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getListAdapter() {
        // Returns null; the real adapter is exposed through getGroupListAdapter.
        return null;
    }

    public EventRecyclerViewAdapter getGroupListAdapter() { return mListAdapter; }

    @Override
    public void onEventsUpdated(int numberOfEvents) {
        // When a fetch fails, the adapter shows its service error after this runs, so that error
        // replaces the empty-result message.
        if (numberOfEvents == 0) {
            showListInfo(R.string.msg_searchresult_empty, R.string.msg_searchresult_retry, R.color.RaiffeisenTheme_ErrorColor);
        } else {
            hideListInfo();
        }
    }

    /**
     * Always forces a network fetch; before onCreateView has run there is no adapter yet, and the
     * call does nothing.
     */
    public void refresh() {
        if (mListAdapter != null) {
            mListAdapter.refresh(true);
        }
    }

    public void initSearch(String text, String city, Date fromDate, Date toDate, boolean discountedOnly) {
        mSearchText = text;
        mSearchCity = city;
        mSearchFromDate = fromDate;
        mSearchToDate = toDate;
        mSearchDiscountedOnly = discountedOnly;
        // Until this fragment is resumed, the criteria wait for onResume, which sets the position.
        if (mListAdapter != null && isResumed()) {
            startSearch();
        }
    }

    private void startSearch() {
        mListAdapter.filter.eventName = mSearchText;
        // The city criterion is sent as the venue field, not as the city field.
        mListAdapter.filter.venue = mSearchCity;
        mListAdapter.filter.fromDate = mSearchFromDate;
        mListAdapter.filter.toDate = mSearchToDate;
        // False becomes null, so the discount parameter is left out of the request instead of
        // being sent as "false".
        mListAdapter.filter.discounted = mSearchDiscountedOnly ? true : null;
        mListAdapter.refresh(true);
        mSearchText = null;
        mSearchCity = null;
        mSearchFromDate = null;
        mSearchToDate = null;
        mSearchDiscountedOnly = false;
    }

}
