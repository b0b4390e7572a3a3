/*
 * Lists the child events of one GroupedEvent, one row per child, with its name, readable date and
 * distance from the device's last known position. Both the row count and the row content come from
 * the group's children by index. getEvent uses the same index, so the hosting activity can map a
 * tapped position back to its Event. Taps are forwarded to the EventClickListener given at
 * construction.
 */
package com.selrezo.rmclub.events;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.model.Event;
import com.selrezo.rmclub.model.GroupedEvent;
import com.selrezo.rmclub.support.Util;

/**
 * {@link RecyclerView.Adapter} that can display a {@link GroupedEvent}.
 */
public class MultiDateEventsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final GroupedEvent mGroupedEvent;
    /**
     * Must be an Activity, because bind casts it to look up the last known position.
     */
    private final Context mContext;
    private final EventRecyclerViewAdapter.EventClickListener mEventClickListener;

    public MultiDateEventsRecyclerViewAdapter(GroupedEvent groupedEvent, Context context, EventRecyclerViewAdapter.EventClickListener eventClickListener) {
        this.mGroupedEvent = groupedEvent;
        this.mContext = context;
        this.mEventClickListener = eventClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_child_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the group's children; a group without children shows an empty
        // list.
        return this.mGroupedEvent.getChildrenCount();
    }

    /**
     * Same index lookup as bind, so a tapped position resolves to the event shown in that row.
     */
    public Event getEvent(int position){
        return mGroupedEvent.getChild(position);
    }

    /**
     * Inner, non-static class so bind can reach the adapter's group, context and listener.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView description;
        private final TextView distance;
        private final View content;

        public ViewHolder(View view) {
            super(view);
            this.content = view;
            this.name = view.findViewById(R.id.name);
            this.description = view.findViewById(R.id.description);
            this.distance = view.findViewById(R.id.distance);
        }

        public void bind(final int position) {
            Event event = mGroupedEvent.getChild(position);
            // Looked up again for every bound row, so each distance reflects the position known at
            // that row's bind time.
            Location lastKnownPosition = Util.getLastKnownPosition((Activity) mContext);
            name.setText(event.getEventName());
            description.setText(Util.getReadableDate(mContext, event.getDate()));
            distance.setText(Util.getReadableDistance(mContext, lastKnownPosition, event));

            // The position is captured when the row is bound and passed as-is to the listener,
            // which resolves it through getEvent.
            content.setOnClickListener(view -> mEventClickListener.onEventSelected(position));
        }
    }

}
