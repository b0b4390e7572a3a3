/*
 * Collects event search criteria and starts EventResultsActivity with them as extras. Both date
 * fields open a DatePickerFragment through one shared DateListener, which writes the picked date
 * back into the field as its hint followed by the formatted date. onSearchTapped later parses
 * those fields with DateParser and sends a null Date when parsing fails. The mDateDialogShowing
 * flag is shared between the listener callbacks, so a click and a focus gain on the same field
 * open only one picker.
 */
package com.selrezo.rmclub.events;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.support.Util;

import java.util.Calendar;
import java.util.Date;

/**
 * Search form for events. Passes the entered criteria to {@link EventResultsActivity}.
 */
public class SearchEventsActivity extends MyBaseActivity {

    public static final String TAG = "SearchEventsActivity";

    /**
     * One instance serves both date fields; it tells them apart by view id.
     */
    private final DateListener mDateListener = new DateListener();

    /**
     * Set once a picker is shown and cleared in the picker's dismiss listener; while it is true,
     * further clicks or focus changes are ignored.
     */
    private boolean mDateDialogShowing = false;

    /**
     * Extra keys under which onSearchTapped passes the criteria; the two date keys carry a Date or
     * null.
     */
    public static final String SEARCH_TEXT = "text";
    public static final String SEARCH_CITY = "city";
    public static final String SEARCH_FROM = "from";
    public static final String SEARCH_TO = "to";
    public static final String SEARCH_DISCOUNTED = "discounted";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_search);
        Util.applyCustomFont(this);
        View fromDate = findViewById(R.id.ff_from_date);
        View toDate = findViewById(R.id.ff_to_date);

        // Both hooks are set so the picker opens on focus as well as on later taps;
        // mDateDialogShowing stops a second dialog if both fire.
        fromDate.setOnFocusChangeListener(mDateListener);
        fromDate.setOnClickListener(mDateListener);

        toDate.setOnFocusChangeListener(mDateListener);
        toDate.setOnClickListener(mDateListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tapped delete button for existing date.
     *
     * @param view of the button
     */
    public void onClearDateTapped(View view) {
        // Dispatches on the tapped button's id; any other id leaves both fields unchanged.
        int val = view.getId();
        if (val == R.id.clear_from_date) {
            ((EditText) findViewById(R.id.ff_from_date)).setText("");
        } else if (val == R.id.clear_to_date) {
            ((EditText) findViewById(R.id.ff_to_date)).setText("");
        }
    }

    /**
     * Reads values from the ui and passes them to {@link EventResultsActivity}
     * for further display
     * @param view of the button invoking this method
     */
    public void onSearchTapped(View view) {
        Intent intent = new Intent(this, EventResultsActivity.class);
        String text = ((TextView) findViewById(R.id.ff_text)).getText().toString();
        String city = ((TextView) findViewById(R.id.ff_city)).getText().toString();
        Date fromDate = null;
        TextView fromComp = findViewById(R.id.ff_from_date);
        TextView toComp = findViewById(R.id.ff_to_date);
        try {
            // Any exception from parsing counts as an unset field, so the field is cleared and
            // fromDate stays null.
            fromDate = DateParser.parsePickerDate(fromComp);
        } catch (Exception e) {
            // field not set
            fromComp.setText(null);
        }
        Date toDate = null;
        try {
            toDate = DateParser.parsePickerDate(toComp);
        } catch (Exception e) {
            // field not set
            toComp.setText(null);
        }
        CheckBox checkBox = findViewById(R.id.ff_discounted);
        boolean discounted = checkBox.isChecked();

        intent.putExtra(SEARCH_TEXT, text);
        intent.putExtra(SEARCH_CITY, city);
        // Date is Serializable, so these go in as Serializable extras, and a null stays null.
        intent.putExtra(SEARCH_FROM, fromDate);
        intent.putExtra(SEARCH_TO, toDate);
        intent.putExtra(SEARCH_DISCOUNTED, discounted);
        startActivity(intent);
    }

    public class DateListener implements View.OnFocusChangeListener, View.OnClickListener {

        @Override
        public void onClick(View v) {
            showDialog(v);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                showDialog(v);
        }

        private void showDialog(View v) {
            // Skips when a picker is already open or when the activity is finishing or destroyed,
            // so no fragment is shown on an activity that is going away.
            if (!mDateDialogShowing && !isDestroyed() && !isFinishing()) {
                if (v.getId() == R.id.ff_from_date || v.getId() == R.id.ff_to_date) {
                    DatePickerFragment newFragment = new DatePickerFragment();
                    Bundle args = new Bundle();
                    // destId carries the target field's id to the fragment.
                    args.putInt("destId", v.getId());
                    newFragment.setArguments(args);
                    try {
                        newFragment.setOnDismissListener(d -> mDateDialogShowing = false);
                        newFragment.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
                            // v is the field that opened the dialog, so the result goes back into
                            // that same field.
                            TextView dateText = findViewById(v.getId());
                            Calendar calendar = Calendar.getInstance();
                            // Calendar months are zero-based like the picker's monthOfYear, so the
                            // value passes through unchanged; the time of day keeps the current
                            // time.
                            calendar.set(year, monthOfYear, dayOfMonth);
                            // For example, a hint of From and a picked date give "From " followed
                            // by the date in PICKER_DATE_FORMAT, which is the text parsePickerDate
                            // later reads from the field.
                            dateText.setText(dateText.getHint() + " " + Util.PICKER_DATE_FORMAT.format(calendar.getTime()));
                        });
                        newFragment.show(getSupportFragmentManager(), "datePicker");
                        // Set only after show returns; if show throws, the flag stays false and
                        // the next tap can try again.
                        mDateDialogShowing = true;
                    } catch (Exception e) {
                        Log.e(TAG, "Could not open dialog", e);
                    }
                }
            }

        }
    }
}
