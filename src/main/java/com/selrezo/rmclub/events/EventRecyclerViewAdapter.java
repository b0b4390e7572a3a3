/*
 * Loads events from the events web service, groups them and shows them as rows in a RecyclerView.
 * refresh either fetches from the network or reuses the list that RefreshTracker holds under the
 * refresh key. fetchEvents sends the public Filter as request parameters and folds consecutive
 * JSON entries that share an event id into GroupedEvent rows. setData then replaces the list,
 * redraws it, stores it in RefreshTracker, reports the row count to the update listener and saves
 * the filter on the App. Rows are bound by position, and the first and last rows use their own
 * layouts.
 */
package com.selrezo.rmclub.events;

import android.app.Activity;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.common.MyResponseHandler;
import com.selrezo.rmclub.model.Event;
import com.selrezo.rmclub.model.GroupedEvent;
import com.selrezo.rmclub.support.RefreshTracker;
import com.selrezo.rmclub.support.Util;
import com.selrezo.rmclub.support.WebServiceClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AbstractListFragment mFragment;
    private final String mKey;
    private final boolean mShowFullEventName;
    private final WebServiceClient mWebServiceClient;
    private final Activity mActivity;
    private final EventClickListener mEventClickListener;
    /**
     * bind and getEvent cast every entry to GroupedEvent, so any list given to setData, including
     * one read back from the cache, must contain only GroupedEvent objects or binding throws
     * ClassCastException.
     */
    private final List<Event> mData = new ArrayList<>();
    private EventUpdateListener mEventUpdateListener;
    /**
     * Read again on every refresh call and used only to build each row's distance text.
     */
    private Location mCurrentLocation;
    /**
     * Public and changed directly by callers before they call refresh; each fetch turns its
     * current state into request parameters through asParams.
     */
    public Filter filter = new Filter();

    /**
     * getItemViewType picks one of these by position, and onCreateViewHolder maps each one to its
     * own row layout.
     */
    private final static int ITEM_VIEW_TYPE_TOP = 0;
    private final static int ITEM_VIEW_TYPE_BOTTOM = 1;
    private final static int ITEM_VIEW_TYPE_MIDDLE = 2;
    public interface EventUpdateListener {
        public void onEventsUpdated(int numberOfEvents);
    }
    public interface EventClickListener {
        public void onEventSelected(int index);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView description;
        private final TextView distance;
        private final ImageView benefitType;
        private final ImageView teaserImage;
        private final View content;
        ViewHolder(View v) {
            super(v);
            content = v;
            name = v.findViewById(R.id.name);
            description = v.findViewById(R.id.description);
            distance = v.findViewById(R.id.distance);
            benefitType = v.findViewById(R.id.benefit_type);
            teaserImage = v.findViewById(R.id.teaserImage);
        }
        /**
         * Takes the row's data from mData by adapter position, so it must run after the list is
         * filled and before it changes again.
         */
        void bind(final int position) {
            final GroupedEvent event = (GroupedEvent)mData.get(position);
            Event firstEvent = event.getFirstEvent();
            Event lastEvent = event.getLastEvent();

            // The full event name is shown when the adapter was built with showFullEventName;
            // otherwise the series name is shown.
            String eventNameString = mShowFullEventName ? event.getEventName() : event.getSeriesName();
            name.setText(eventNameString);
            // The benefit icon is always hidden for event rows.
            benefitType.setVisibility(View.GONE);

            distance.setText(Util.getReadableDistance(mFragment.getActivity(), mCurrentLocation, event));


            String imageUrl = event.getImageBig();

            // An image is loaded only for a non-empty URL that does not contain "blank"; every
            // other case falls back to the placeholder drawable.
            if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.contains("blank")) {
                Util.loadPicassoImage(imageUrl).fit().centerCrop().placeholder(R.drawable.teaser_background).into(teaserImage);
            } else {
                // a load still pending for the recycled view would replace the image set here
                Util.getPicasso().cancelRequest(teaserImage);
                teaserImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.teaser_background));
            }

            // The listener gets the position as it was at bind time; the receiver maps it back to
            // a row through getEvent.
            content.setOnClickListener(v -> mEventClickListener.onEventSelected(position));

            // Equal first and last events mean a single date, shown alone. Otherwise the text
            // gives the number of children and the date range: a group of 3 children shows 3
            // together with the first and last dates.
            if (firstEvent.equals(lastEvent)) {
                // Same Event
                description.setText(Util.getReadableDate(mFragment.getActivity(), event.getDate()));
            } else {
                // Different Events
                String firstDate = Util.getReadableDate(mFragment.getActivity(), firstEvent.getDate());
                String lastDate = Util.getReadableDate(mFragment.getActivity(), lastEvent.getDate());
                int numDates = event.getChildren().size();
                description.setText(mFragment.getString(R.string.lbl_groupevent_description, numDates, firstDate, lastDate));
            }
        }
    }

    /**
     * With a null refreshKey, refresh does nothing and setData skips RefreshTracker entirely. The
     * activity is taken from the fragment once, here.
     */
    public EventRecyclerViewAdapter(AbstractListFragment fragment, String refreshKey, boolean showFullEventName, EventClickListener eventClickListener) {
        mFragment = fragment;
        mKey = refreshKey;
        mWebServiceClient = new WebServiceClient();
        mActivity = fragment.getActivity();
        mEventClickListener = eventClickListener;
        mShowFullEventName = showFullEventName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int listItemLayout;
        if (viewType == ITEM_VIEW_TYPE_TOP) {
            listItemLayout = R.layout.list_item_top;
        } else if (viewType == ITEM_VIEW_TYPE_BOTTOM) {
            listItemLayout = R.layout.list_item_bottom;
        } else {
            listItemLayout = R.layout.list_item_middle;
        }
        View listItem = LayoutInflater.from(parent.getContext()).inflate(listItemLayout, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For 3 rows, position 0 is top, 1 is middle and 2 is bottom. A single row is top, because
        // position 0 is checked first.
        if (position == 0) {
            return ITEM_VIEW_TYPE_TOP;
        } else if (position == mData.size()-1) {
            return ITEM_VIEW_TYPE_BOTTOM;
        } else {
            return ITEM_VIEW_TYPE_MIDDLE;
        }
    }


    /**
     * Shows the progress indicator and hides any info message before the request starts; onFinish
     * hides the indicator again.
     */
    private void fetchEvents() {
        mFragment.setProgressVisible(true);
        mFragment.hideListInfo();

        // A new list is made for each fetch and captured by the handler, so a late response never
        // adds to another fetch's list.
        final List<Event> groupedEvents = new ArrayList<>();

        String region = ((App)mActivity.getApplication()).getRegionCode();
        // A non-empty region code from the App replaces filter.region; an empty one leaves
        // whatever region the filter already has.
        if (!region.equals("")) filter.region = region;

        mWebServiceClient.get("zrw/services/events", filter.asParams(), new MyResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                GroupedEvent currentGroupedEvent = null;

                // Entries that are not JSON objects are skipped. Only neighbouring entries with
                // the same event id are merged. For ids A, A, B, A the result is three groups: A
                // with 2 children, B with 1 and A with 1.
                for (int i=0; i<response.length(); i++) {
                    JSONObject singleEventAsJson = response.optJSONObject(i);
                    if (singleEventAsJson != null) {
                        Event event = new Event(singleEventAsJson);
                        // The first group is built from the first entry, and control then falls
                        // through to the id check. That check matches, so the entry is also added
                        // as the group's first child.
                        if (currentGroupedEvent == null) {
                            // Its the first event, no current group
                            currentGroupedEvent = new GroupedEvent(singleEventAsJson);
                            groupedEvents.add(currentGroupedEvent);
                        }
                        if (event.getEventId().equals(currentGroupedEvent.getEventId())) {
                            // This event belongs to the current group
                            currentGroupedEvent.addEvent(event);
                        } else {
                            // This is a new group
                            currentGroupedEvent = new GroupedEvent(singleEventAsJson);
                            groupedEvents.add(currentGroupedEvent);
                            currentGroupedEvent.addEvent(event);
                        }
                    }
                }

                // Refresh successful
                setData(groupedEvents);
            }

            @Override
            public void onFailure() {
                // Passing null empties the list and makes setData report the failure to
                // RefreshTracker. The error message is shown afterwards, so it replaces any
                // empty-list message the update listener showed during setData.
                setData(null);
                mFragment.showListInfo(R.string.msg_service_failed, R.string.msg_check_internet_connection, R.color.RaiffeisenTheme_ErrorColor);
            }

            @Override
            public void onFinish() {
                // Runs once the request has ended, so the indicator is hidden after both success
                // and failure.
                mFragment.setProgressVisible(false);
            }
        });
    }
    /**
     * Null is treated as an empty list that also counts as a failed refresh. The steps run in a
     * fixed order: replace the contents, redraw and store them (dataChanged), report the failure,
     * tell the listener the new count, and save the filter.
     */
    public void setData(List<Event> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        dataChanged();
        if (data == null && mKey != null) {
            RefreshTracker.notifyFailed(mKey);
        }

        if (mEventUpdateListener != null) {
            mEventUpdateListener.onEventsUpdated(mData.size());
        }
        // The response can arrive after the fragment has been detached; in that case getActivity
        // is null and the filter is not saved.
        if (mFragment.getActivity() != null) {
            ((App)mFragment.getActivity().getApplication()).setEventFilter(filter);
        }
    }
    public void setEventUpdateListener(EventUpdateListener listener) {
        mEventUpdateListener = listener;
    }
    /**
     * The location is read before the source is chosen, so rows bound afterwards use the current
     * position. A forced reload always fetches; otherwise RefreshTracker decides between fetching
     * and reusing the stored list.
     */
    public synchronized void refresh(boolean forceReload) {
        mCurrentLocation = Util.getLastKnownPosition(mFragment.getActivity());
        if (mKey != null) {
            if (forceReload || RefreshTracker.shouldRefresh(mKey, mActivity)) {
                fetchEvents();
            } else {
                // Hide the progress indicator
                mFragment.getView().findViewById(R.id.progress_indicator).setVisibility(View.INVISIBLE);
                // Fill data from local cache
                @SuppressWarnings("unchecked")
                List<Event> data = (List<Event>)RefreshTracker.getStoredData(mKey);
                // If nothing is stored, this is null, and setData treats it as a failed refresh.
                setData(data);
            }
        }
    }
    /**
     * Besides redrawing the rows, it stores the current list in RefreshTracker under the key, so
     * the next non-forced refresh can reuse it.
     */
    public void dataChanged() {
        notifyDataSetChanged();
        if (mKey != null) {
            RefreshTracker.notifyRefresh(mKey, mData, mActivity);
        }
    }
    /**
     * Cancels every request still pending on this adapter's own client; FoundEventsFragment calls
     * it from onPause.
     */
    public synchronized void cancel() {
        mWebServiceClient.cancelAllRequests();
    }

    /**
     * Returns null for any position at or past the end, so callers must handle null. A negative
     * position still reaches mData.get and throws.
     */
    public GroupedEvent getEvent(int position) {
        if (position < mData.size())
            return (GroupedEvent)mData.get(position);
        return null;
    }


    /**
     * A field left null is not sent with the request. fromDate defaults to the moment the filter
     * is created, and limit defaults to 50.
     */
    public static class Filter {
        public Set<Long> performanceIds = new HashSet<>();
        public Long eventId;
        public String eventName;
        public Date fromDate = new Date();
        public Date toDate;
        public String city;
        public String venue;
        public String countryCode;
        public String region;
        public Double lat;
        public Double lng;
        public Integer radius;
        public Integer category;
        public Boolean discounted;
        public Boolean highlight;
        public Boolean top;
        public int limit = 50;
        public Boolean topOnTop;

        private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        /**
         * Puts every field back to its starting value; fromDate becomes the current time again
         * rather than the original creation time.
         */
        public void clear() {
            performanceIds.clear();
            eventId = null;
            eventName = null;
            fromDate = new Date();
            toDate = null;
            city = null;
            venue = null;
            category = null;
            countryCode = null;
            region = null;
            lat = null;
            lng = null;
            radius = null;
            discounted = null;
            highlight = null;
            top = null;
            limit = 50;
            topOnTop = null;
        }

        public RequestParams asParams() {
            RequestParams ret = new RequestParams();
            if (performanceIds != null && performanceIds.size() > 0) {
                for (Long performanceId : performanceIds) {
                    ret.put("performance_id", performanceId.toString());
                }
            }
            if (eventId != null) {
                ret.put("event_id", eventId.toString());
            }
            if (eventName != null) {
                ret.put("event_name", eventName);
            }
            if (fromDate != null) {
                ret.put("from_date", df.format(fromDate));
            }
            if (toDate != null) {
                ret.put("to_date", df.format(toDate));
            }
            if (city != null) {
                ret.put("city", city);
            }
            if (venue != null) {
                ret.put("venue", venue);
            }
            if (category != null) {
                ret.put("category", category.toString());
            }
            if (countryCode != null) {
                ret.put("country_iso2", countryCode);
            }
            if (region != null) {
                ret.put("region", region);
            }
            if (lat != null) {
                ret.put("lat", lat.toString());
            }
            if (lng != null) {
                ret.put("lng", lng.toString());
            }
            if (radius != null) {
                ret.put("radius", radius.toString());
            }
            if (discounted != null) {
                // The discount flag is sent as the text "true" or "false" under the service's own
                // discount key.
                ret.put("raiffeisen_discount", discounted ? "true" : "false");
            }
            if (highlight != null) {
                ret.put("highlight", highlight ? "true" : "false");
            }
            if (top != null) {
                ret.put("top", top ? "true" : "false");
            }
            if (topOnTop != null) {
                ret.put("top_on_top", topOnTop ? "true" : "false");
            }
            // limit is always sent, even when every other field is null.
            ret.put("limit", "" + limit);
            return ret;
        }
    }

}
