/*
 * Shows one multi-date event series. onCreate rebuilds a GroupedEvent from two Intent string
 * extras: the group as JSON, plus one JSON string per child event. It fills the header with the
 * name, address and date span, and hands the model to MultiDateEventsRecyclerViewAdapter, which
 * lists the children. Row taps come back through onEventSelected, which opens EventDetailsActivity
 * with that child serialized to JSON, and the map button rebuilds the model again to open
 * EventsMapActivity. The teaser image is loaded in onStart, after onCreate has set mModel and the
 * views it uses.
 */
package com.selrezo.rmclub.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.model.AbstractModel;
import com.selrezo.rmclub.model.Event;
import com.selrezo.rmclub.model.GroupedEvent;
import com.selrezo.rmclub.support.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity lists all the days for a multi-occurence event.
 * Expects the model to be passed via Intent.
 */
public class MultiDateEventsActivity extends MyBaseActivity implements EventRecyclerViewAdapter.EventClickListener {
    /**
     * Intent extra that holds the {@link GroupedEvent} instance.
     */
    public static final String INTENT_GROUPED_EVENT_EXTRA = "grouped_event_extra";

    /**
     * Intent extra that holds the child events of the {@link GroupedEvent} instance.
     */
    public static final String INTENT_CHILD_EVENTS_EXTRA = "child_events_extra";

    /**
     * Group rebuilt from the Intent in onCreate; it is read by the header setup and by
     * loadTeaserImage, and shared with the adapter as its data.
     */
    private GroupedEvent mModel;

    /**
     * Teaser target; showTeaserDefault swaps in the bundled background whenever no image can be
     * shown.
     */
    private ImageView mTeaserImageView;

    /**
     * Spinner shown only while a teaser download is in flight; hidden on success and on every
     * fallback path.
     */
    private ProgressBar mTeaserProgressBar;

    private MultiDateEventsRecyclerViewAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_date_events);
        Util.applyCustomFont(this);

        // Must come first, because the adapter and header setup below all read mModel. It is null
        // when any JSON extra fails to parse.
        this.mModel = getModelFromIntent();

        this.mTeaserImageView = findViewById(R.id.teaserImage);
        this.mTeaserProgressBar = findViewById(R.id.teaser_progress);
        RecyclerView recyclerView = findViewById(R.id.childEvents);
        // The activity is passed both as Context and as click listener; the adapter casts the
        // context to Activity when binding rows.
        this.mAdapter = new MultiDateEventsRecyclerViewAdapter(mModel, this, this);
        recyclerView.setAdapter(this.mAdapter);

        TextView name = findViewById(R.id.name);
        TextView eventDateTime = findViewById(R.id.datetime);
        TextView address = findViewById(R.id.address);

        // The header spans from the first child's date to the last child's. For example, a series
        // of 3 dates yields a text built from the count 3 and those two readable dates.
        String firstEventDate = Util.getReadableDate(this, mModel.getFirstEvent().getDate());
        String lastEventDate = Util.getReadableDate(this, mModel.getLastEvent().getDate());

        eventDateTime.setText(getString(R.string.lbl_groupevent_description, mModel.getChildren().size(), firstEventDate, lastEventDate));
        name.setText(mModel.getSeriesName());
        address.setText(mModel.buildAddress(this));

        Util.applyDecorator(recyclerView, this, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the teaser is requested again each time the activity becomes
        // visible, e.g. after returning from the detail screen.
        loadTeaserImage();
    }

    @Override
    public void onEventSelected(int position) {
        Intent detailIntent = new Intent(this, EventDetailsActivity.class);
        // The position is the one captured when the row was bound, resolved to the child through
        // the adapter; the detail screen receives that event as a JSON string.
        detailIntent.putExtra("com.selrezo.rmclub.EVENT.serializable", this.mAdapter.getEvent(position).toJSONObject().toString());
        startActivity(detailIntent);
    }

    /**
     * Opens the map for the grouped event passed via Intent.
     * @param view that was tapped
     */
    public void onShowMapTapped(View view){
        JSONObject modelJson = null;
        // The model is parsed afresh from the Intent here rather than taken from mModel; if
        // parsing failed, modelJson stays null and nothing is started.
        AbstractModel modelFromIntent = getModelFromIntent();
        if (modelFromIntent != null){
            modelJson = modelFromIntent.toJSONObject();
        }

        if (modelJson != null) {
            Intent intent = new Intent(this, EventsMapActivity.class);
            intent.putExtra("model", modelJson.toString());
            startActivity(intent);
        }
    }

    /**
     * Builds the group from INTENT_GROUPED_EVENT_EXTRA, then parses each string of
     * INTENT_CHILD_EVENTS_EXTRA into an Event and attaches them in array order via setEvents. Any
     * JSONException is printed and null is returned, so no half-built model is handed out.
     */
    public GroupedEvent getModelFromIntent() {

        try {
            String groupedEventJson = getIntent().getStringExtra(INTENT_GROUPED_EVENT_EXTRA);
            GroupedEvent model = new GroupedEvent(new JSONObject(groupedEventJson));
            String[] childrenJson = getIntent().getStringArrayExtra(INTENT_CHILD_EVENTS_EXTRA);
            List<Event> children = new ArrayList<>();
            for (String child : childrenJson) {
                children.add(new Event(new JSONObject(child)));
            }

            model.setEvents(children);
            return model;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void loadTeaserImage() {
        // A null URL, an empty URL or one containing "blank" skips the network load entirely and
        // shows the default background.
        if (mModel.getImageBig() == null || mModel.getImageBig().isEmpty() || mModel.getImageBig().contains("blank")) {
            showTeaserDefault();
        } else {
            mTeaserProgressBar.setVisibility(View.VISIBLE);
            // Failures reported by the Picasso instance listener and by the load Callback both end
            // in showTeaserDefault, so the spinner is hidden on either path.
            Picasso picasso = Util.buildPicassoInstance(this, (p, uri, exception) -> showTeaserDefault());

            picasso.load(mModel.getImageBig())
                    .fit()
                    .centerCrop()
                    .into(mTeaserImageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Picasso has already put the image into the view; only the spinner
                            // needs hiding.
                            mTeaserProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            showTeaserDefault();
                        }
                    });
        }
    }

    private void showTeaserDefault() {
        mTeaserProgressBar.setVisibility(View.GONE);
        mTeaserImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.teaser_background));
    }
}
