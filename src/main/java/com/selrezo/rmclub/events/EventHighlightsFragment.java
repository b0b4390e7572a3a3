/*
 * Shows highlighted events in a list and opens the matching details screen for a tapped entry. The
 * adapter is built in onCreateView with the highlight flag set in its filter and the options menu
 * enabled. Each onResume stores the last known coordinates in the filter and reloads, and each
 * onPause cancels loading, so these depend on onCreateView having run first. Tapping a group sends
 * its children and itself as JSON strings to MultiDateEventsActivity, and tapping a single event
 * sends its JSON to EventDetailsActivity.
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


public class EventHighlightsFragment extends AbstractListFragment implements EventRecyclerViewAdapter.EventClickListener
{
	private EventRecyclerViewAdapter mListAdapter;

	@Override
	public RecyclerView.Adapter<RecyclerView.ViewHolder> getListAdapter ()
	{
		// Always returns null; the events are shown through the adapter that getGroupListAdapter
		// returns.
		return null;
	}

	public EventRecyclerViewAdapter getGroupListAdapter ()
	{
		return mListAdapter;
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView (inflater, container, savedInstanceState);

		final View view = inflater.inflate (R.layout.fragment_expandable_listview, container, false);
		RecyclerView rvEvents = view.findViewById (R.id.expandable_listview);
		// Registers the fragment for options menu callbacks, which the discounted list fragment
		// does not do.
		setHasOptionsMenu (true);

		Util.applyDecorator (rvEvents, getContext (), false);
		rvEvents.setAdapter (mListAdapter = new EventRecyclerViewAdapter (this, "events_highlights", false, this));
		mListAdapter.filter.highlight = true;
		return view;
	}

	@Override
	public void onResume ()
	{
		super.onResume ();
		Location lastKnownPosition = Util.getLastKnownPosition (getActivity ());
		// The coordinates must be in the filter before refresh so the reload queries around the
		// current position.
		mListAdapter.filter.lat = lastKnownPosition.getLatitude ();
		mListAdapter.filter.lng = lastKnownPosition.getLongitude ();
		mListAdapter.refresh (false);
	}

	@Override
	public void onPause ()
	{
		super.onPause ();
		mListAdapter.cancel ();
	}

	@Override
	public void onEventSelected (int position)
	{
		GroupedEvent groupedEvent = mListAdapter.getEvent(position);
		// A group opens MultiDateEventsActivity, which receives every child serialized in order
		// plus the group itself.
		if (groupedEvent.isGroup())
		{
			final Intent detailsIntent = new Intent (getActivity (), MultiDateEventsActivity.class);

			String[] childEvents = new String[groupedEvent.getChildrenCount()];
			for (int i = 0; i < groupedEvent.getChildrenCount(); i++)
			{
				childEvents[i] = groupedEvent.getChild(i).toJSONObject().toString();
			}
			detailsIntent.putExtra("child_events_extra", childEvents);
			detailsIntent.putExtra("grouped_event_extra", groupedEvent.toJSONObject().toString());
			startActivity (detailsIntent);
		}
		else
		{
			final Intent detailsIntent = new Intent (getActivity (), EventDetailsActivity.class);
			detailsIntent.putExtra (EventDetailsActivity.INTENT_EXTRA_EVENT, mListAdapter.getEvent(position).toJSONObject ().toString ());
			startActivity (detailsIntent);
		}
		// Applied after startActivity in both branches, so the slide animation belongs to the
		// screen just launched.
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);

	}

	@Override
	public void redrawListView ()
	{
		if (mListAdapter != null) mListAdapter.dataChanged();
	}

	/**
	 * Passes true, whereas onResume passes false; this and redrawListView do nothing until
	 * onCreateView has created the adapter.
	 */
	public void refresh ()
	{
		if (mListAdapter != null) mListAdapter.refresh(true);
	}
}
