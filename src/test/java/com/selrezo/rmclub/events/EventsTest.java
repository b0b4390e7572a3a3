/*
 * Robolectric tests of the events area and of the date texts and region-dependent ticket URLs
 * behind it. The screens are reached as a user reaches them: startEventsFromNavBar() starts from
 * the start page, and next() builds the activity the previous one started, from its recorded
 * intent. list(), rows() and tapRow() wait for a RecyclerView to load, lay it out, and then read
 * or click its child rows. eventJson() reads the data file the backend script serves, to build
 * intents directly. Default preferences persist across tests, so tests that need a region call
 * register() themselves.
 */
package com.selrezo.rmclub.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.selrezo.rmclub.MainActivity;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.TestSupport;
import com.selrezo.rmclub.common.CheckableButton;
import com.selrezo.rmclub.model.Event;
import com.selrezo.rmclub.more.LoginCenterActivity;
import com.selrezo.rmclub.support.AppDialogFragment;
import com.selrezo.rmclub.support.RefreshTracker;
import com.selrezo.rmclub.support.Util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * The default preferences, where the login center keeps the token and the country id.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // lists cached by an earlier test would be shown without a request
        for (String key : new String[]{"events_highlights", "events_discounted", "events_search"}) {
            RefreshTracker.invalidateData(key);
        }
    }

    /** What the login center stores: a registration token and the member's country (7: Vienna). */
    private void register() {
        // apply() updates the in-memory map at once, so a screen resumed right afterwards reads
        // the registration.
        prefs.edit().putString("token_user_registration", "token").putString("token_user_country_id", "7").apply();
    }

    /** The events screen as the navigation bar of the start page starts it. */
    private static ActivityController<EventsActivity> startEventsFromNavBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_events).performClick();
        // Checks that the tap started the events screen before building it with that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than the activity, so callers can pause, resume or
        // recreate it.
        return Robolectric.buildActivity(EventsActivity.class, intent).setup();
    }

    /** Builds the activity that `from` started last, with the intent it built. */
    private static <T extends Activity> ActivityController<T> next(Class<T> type, Activity from) {
        // Consumes one recorded start, so repeated calls walk through the starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // The wait ends on loaded items or on a visible info panel, so an empty result also ends
        // it; the panel may be missing, which is why its lookup is checked for null first.
        TestSupport.waitFor("list", () -> list.getAdapter().getItemCount() > 0
                || root.findViewById(R.id.infos) != null && root.findViewById(R.id.infos).getVisibility() == View.VISIBLE);
        // A detached RecyclerView creates no child views until it is laid out, and 480x4000 pixels
        // gives the lists used here room for all their rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Row texts "name | description" of a loaded list. */
    private static List<String> rows(View root, int id) {
        RecyclerView list = list(root, id);
        List<String> ret = new ArrayList<>();
        // Reads the laid-out children rather than the adapter items, so only rows bound to views
        // appear.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ret.add(text(row, R.id.name) + " | " + text(row, R.id.description));
        }
        return ret;
    }

    private static void tapRow(View root, int id, int position) {
        // The position is a child index, which matches the adapter position while every row fits
        // on screen.
        list(root, id).getChildAt(position).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        // Months are zero-based as in Calendar, so 2 means March.
        activity.findViewById(field).performClick();
        idle();
        // The latest dialog is the picker that the field's click just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the field's picker, returns the date it shows and cancels it. */
    private static List<Integer> pickerDate(Activity activity, int field) {
        activity.findViewById(field).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker shown = picker.getDatePicker();
        // Cancelling closes the picker without changing the field.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Read after cancelling, from the picker view that still holds its values.
        return List.of(shown.getYear(), shown.getMonth(), shown.getDayOfMonth());
    }

    /** Shares through the confirm dialog and returns the message shown when the post ended. */
    private static String share(Activity details) {
        // Reset so the wait below ends on this share's toast and not on an earlier one.
        ShadowToast.reset();
        details.findViewById(R.id.bt_share).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.msg_dialog_confirm_facebook_sharing_event),
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post runs in the background, and its result toast marks the end.
        TestSupport.waitFor("post", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<Marker> markers(Activity mapActivity) {
        List<Marker> ret = new ArrayList<>();
        SupportMapFragment map = (SupportMapFragment) ((EventsMapActivity) mapActivity).getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The markers are copied inside the map callback, and the returned list holds what that
        // callback has added by the time it is read.
        map.getMapAsync(m -> ret.addAll(m.getMarkers()));
        return ret;
    }

    /** An event as the club backend replacement serves it. */
    private static JSONObject eventJson(long performanceId) throws Exception {
        // Reads the data file, relative to the working directory, on every call and returns the
        // first entry with the matching performanceId.
        JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/data/events.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("performanceId") == performanceId) {
                return all.getJSONObject(i);
            }
        }
        // An id missing from the file fails the test with that id as the message.
        throw new AssertionError(performanceId);
    }

    // --- jobs --------------------------------------------------------------------------------

    @Test
    public void tabsListHighlightsAndDiscountedAndRefreshForTheRegionAfterRegistering() {
        ActivityController<EventsActivity> controller = startEventsFromNavBar();
        EventsActivity activity = controller.get();
        View tab = activity.findViewById(R.id.tabcontent);
        // Highlights is the tab checked at start.
        assertTrue(((CheckableButton) activity.findViewById(R.id.highlights)).isChecked());
        // A single performance shows its date, and a series shows its count and date range, in the
        // order served.
        assertEquals(List.of("Neujahrskonzert | 02.01.2027",
                "Jazz im Konzerthaus | 2 Termine von 05.03.2027 bis 19.03.2027",
                "Die Eiskönigin | 3 Termine von 20.01.2027 bis 22.01.2027",
                "Indie Night | 16.01.2027", "Freeride Festival | 06.02.2027", "Oper am See | 22.07.2027"),
                rows(tab, R.id.expandable_listview));

        activity.findViewById(R.id.discounted).performClick();
        idle();
        assertTrue(((CheckableButton) activity.findViewById(R.id.discounted)).isChecked());
        // The discounted tab loads its own list, which also has six rows without a region.
        assertEquals(6, rows(tab, R.id.expandable_listview).size());

        // registered meanwhile (login center), back on this screen: the lists load for the region
        register();
        // Pausing and resuming is how the screen notices the new registration, and the lists
        // reload for country 7.
        controller.pause().resume();
        RecyclerView list = tab.findViewById(R.id.expandable_listview);
        // Polls for exactly three items, which the earlier six-row list cannot satisfy.
        TestSupport.waitFor("region list", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Neujahrskonzert | 02.01.2027", "Die Eiskönigin | 3 Termine von 20.01.2027 bis 22.01.2027",
                "Lesung am Salvatorplatz | 10.03.2027"), rows(tab, R.id.expandable_listview));
    }

    @Test
    public void searchWithDatePickersAndClearButtonsShowsTheResults() {
        EventsActivity events = startEventsFromNavBar().get();
        events.findViewById(R.id.bt_search).performClick();
        SearchEventsActivity search = next(SearchEventsActivity.class, events).get();

        // Month 2 is March, so the range runs from the 1st to the 31st of that month.
        pickDate(search, R.id.ff_from_date, 2027, 2, 1);
        pickDate(search, R.id.ff_to_date, 2027, 2, 31);
        assertEquals("Von 01.03.2027", text(search, R.id.ff_from_date));
        assertEquals("Bis 31.03.2027", text(search, R.id.ff_to_date));
        // The to-date picker reopens on the date chosen before.
        assertEquals(List.of(2027, 2, 31), pickerDate(search, R.id.ff_to_date));
        search.findViewById(R.id.clear_from_date).performClick();
        search.findViewById(R.id.clear_to_date).performClick();
        // The clear buttons empty both fields, and an emptied from-field then opens its picker on
        // today's date.
        assertEquals("", text(search, R.id.ff_from_date));
        assertEquals("", text(search, R.id.ff_to_date));
        Calendar today = Calendar.getInstance();
        assertEquals(List.of(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)),
                pickerDate(search, R.id.ff_from_date));

        ((EditText) search.findViewById(R.id.ff_city)).setText("Wien");
        // Month 0 is January.
        pickDate(search, R.id.ff_from_date, 2027, 0, 21);
        ((EditText) search.findViewById(R.id.ff_to_date)).setText("bald"); // no date: dropped
        search.findViewById(R.id.bt_search).performClick();
        // Starting the search removes the text that is not a date from the field.
        assertEquals("", text(search, R.id.ff_to_date));

        EventResultsActivity results = next(EventResultsActivity.class, search).get();
        // With no date in the field, no SEARCH_TO extra is sent.
        assertNull(results.getIntent().getSerializableExtra(SearchEventsActivity.SEARCH_TO));
        // nearest first: the first search carries the position
        assertEquals(List.of("Jazz im Konzerthaus | 2 Termine von 05.03.2027 bis 19.03.2027",
                "Die Eiskönigin | 2 Termine von 21.01.2027 bis 22.01.2027"),
                rows(results.findViewById(R.id.fragment_results), R.id.expandable_listview));
    }

    @Test
    public void seriesOpenTheSeriesScreenWithItsDatesTheirDetailsAndTheMap() {
        EventsActivity events = startEventsFromNavBar().get();
        View tab = events.findViewById(R.id.tabcontent);
        // Row 2 is a series, so it opens the series screen rather than the details.
        tapRow(tab, R.id.expandable_listview, 2);
        MultiDateEventsActivity series = next(MultiDateEventsActivity.class, events).get();
        assertEquals("Die Eiskönigin", text(series, R.id.name));
        assertEquals("3 Termine von 20.01.2027 bis 22.01.2027", text(series, R.id.datetime));
        assertEquals("Stadthalle\nRoland-Rainer-Platz 1\n1150 Wien", text(series, R.id.address));
        // The series list sits in the content view, which serves as the root passed to rows().
        View content = series.findViewById(android.R.id.content);
        assertEquals(List.of("Musical: Die Eiskönigin | 20.01.2027", "Musical: Die Eiskönigin | 21.01.2027",
                "Musical: Die Eiskönigin | 22.01.2027"), rows(content, R.id.childEvents));

        // The third child is the last date of the series.
        tapRow(content, R.id.childEvents, 2);
        EventDetailsActivity details = next(EventDetailsActivity.class, series).get();
        // Details show the date, then the time followed by "Uhr".
        assertEquals("22.01.2027, 15:00 Uhr", text(details, R.id.datetime));

        series.findViewById(R.id.bt_map).performClick();
        List<Marker> markers = markers(next(EventsMapActivity.class, series).get());
        // The series map has a single marker, placed at the venue.
        assertEquals(1, markers.size());
        assertEquals("Musical: Die Eiskönigin", markers.get(0).getTitle());
        // The latitude is compared with a tolerance of 1e-9.
        assertEquals(48.2020, markers.get(0).getPosition().latitude, 1e-9);

        // a single event opens its details directly
        tapRow(tab, R.id.expandable_listview, 0);
        // The events screen is still the one started from, so next() takes its newest start.
        assertEquals("Neujahrskonzert der Jugend", text(next(EventDetailsActivity.class, events).get(), R.id.name));
    }

    @Test
    public void detailsShowTheEventSellTicketsShareAndShowTheMap() {
        // Registered before the screen opens, so the ticket button opens the ticket link directly
        // instead of asking for the login.
        register();
        EventsActivity events = startEventsFromNavBar().get();
        tapRow(events.findViewById(R.id.tabcontent), R.id.expandable_listview, 0);
        EventDetailsActivity details = next(EventDetailsActivity.class, events).get();
        assertEquals("Neujahrskonzert der Jugend", text(details, R.id.name));
        assertEquals("02.01.2027, 19:30 Uhr", text(details, R.id.datetime));
        assertEquals("Konzerthaus\nLothringerstraße 20\n1030 Wien", text(details, R.id.address));
        assertEquals("Junge Orchester spielen Strauss.", text(details, R.id.description));

        details.findViewById(R.id.bt_buy_ticket).performClick();
        assertEquals("https://raiffeisen.oeticket.com/wien/event/neujahrskonzert-501",
                shadowOf(details).getNextStartedActivity().getDataString());

        // share() returns the toast text, and the first post succeeds.
        assertEquals("Deine Empfehlung wurde gepostet.", share(details));
        // the same post again is refused by the feed
        assertEquals(details.getString(R.string.msgMessageAlreadyPosted), share(details));
        // After the refused post the progress indicator is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.progress_indicator).getVisibility());

        details.findViewById(R.id.bt_map).performClick();
        List<Marker> markers = markers(next(EventsMapActivity.class, details).get());
        assertEquals("Neujahrskonzert der Jugend", markers.get(0).getTitle());
        assertEquals("Konzerthaus\nLothringerstraße 20\n1030 Wien", markers.get(0).getSnippet());
    }

    // --- rules -------------------------------------------------------------------------------

    @Test
    public void searchFindingNothingShowsTheEmptyResultInfo() {
        // Built directly with only a search text and an empty city, skipping the search form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventResultsActivity.class)
                .putExtra(SearchEventsActivity.SEARCH_TEXT, "Zirkus").putExtra(SearchEventsActivity.SEARCH_CITY, "");
        EventResultsActivity results = Robolectric.buildActivity(EventResultsActivity.class, intent).setup().get();
        View fragment = results.findViewById(R.id.fragment_results);
        // No rows: rows() ends its wait on the visible info panel instead of on items.
        assertEquals(List.of(), rows(fragment, R.id.expandable_listview));
        assertEquals(results.getString(R.string.msg_searchresult_empty), text(fragment, R.id.info_title));
        assertEquals(results.getString(R.string.msg_searchresult_retry), text(fragment, R.id.info_description));
    }

    @Test
    public void ticketsNeedTheLoginWithoutRegionOrForAffiliateLinks() throws Exception {
        // the screen turned while the login question shows comes back without it
        ActivityController<EventDetailsActivity> turned = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class)
                        .putExtra(EventDetailsActivity.INTENT_EXTRA_EVENT, eventJson(9001).toString())).setup();
        // Without a registration, buying asks for the login.
        turned.get().findViewById(R.id.bt_buy_ticket).performClick();
        idle();
        // recreate() rebuilds the activity as on a configuration change, and afterwards no
        // AppDialogFragment remains.
        turned.recreate();
        idle();
        assertTrue(turned.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AppDialogFragment));

        // 9001 has no registration, while 9002 has a region but an affiliate link; both lead to
        // the same registration question.
        for (long performance : new long[]{9001, 9002}) {
            if (performance == 9002) {
                register(); // a region, but an affiliate link
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailsActivity.class)
                    .putExtra(EventDetailsActivity.INTENT_EXTRA_EVENT, eventJson(performance).toString());
            EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
            details.findViewById(R.id.bt_buy_ticket).performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(details.getString(R.string.msg_dialog_registration2), shadowOf(dialog).getMessage().toString());
            // Confirming opens the login center.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(LoginCenterActivity.class.getName(),
                    shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        }

        // registered in the login center and back: the event reloads with the member's own link
        prefs.edit().clear().commit();
        // Preferences were cleared just before, so the details screen opens without a region.
        EventsActivity events = startEventsFromNavBar().get();
        // Row 3 is a single event, so it opens the details directly.
        tapRow(events.findViewById(R.id.tabcontent), R.id.expandable_listview, 3);
        ActivityController<EventDetailsActivity> indie = next(EventDetailsActivity.class, events);
        register();
        // Resuming after registering triggers a reload, and the progress indicator turns GONE when
        // it is done.
        indie.pause().resume();
        View progress = indie.get().findViewById(R.id.progress_indicator);
        TestSupport.waitFor("event update", () -> progress.getVisibility() == View.GONE);
        indie.get().findViewById(R.id.bt_buy_ticket).performClick();
        // The reloaded event carries the member's own link with an affiliate parameter.
        assertEquals("https://raiffeisen.oeticket.com/wien/event/indie-night-502?affiliate=R06",
                shadowOf(indie.get()).getNextStartedActivity().getDataString());
        // left and back again: the update is kept
        indie.pause().resume();
        indie.get().findViewById(R.id.bt_buy_ticket).performClick();
        // The second resume keeps the updated link instead of falling back to the original one.
        assertEquals("https://raiffeisen.oeticket.com/wien/event/indie-night-502?affiliate=R06",
                shadowOf(indie.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void dateTextsSayTodayAndTomorrow() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Offsets of exactly 24 and 48 hours from now land on tomorrow and on the day after.
        long now = System.currentTimeMillis();
        assertEquals("Heute", Util.getReadableDate(context, new Date(now)));
        assertEquals("Morgen", Util.getReadableDate(context, new Date(now + 86400000L)));
        Date later = new Date(now + 2 * 86400000L);
        // Beyond tomorrow the text is the formatted date, a comma, the formatted time and "Uhr".
        assertEquals(Util.READABLE_DATE_FORMAT.format(later) + ", " + Util.READABLE_TIME_FORMAT.format(later) + " Uhr",
                Util.getReadableDateTime(context, later));

        // days change at local midnight, here 14 hours before UTC's
        TimeZone zone = TimeZone.getDefault();
        // The zone change sits in try so that finally restores the original default even when an
        // assertion fails.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            // Calendar.getInstance() now uses the new default zone, and adding a day then zeroing
            // the time gives the coming local midnight.
            Calendar midnight = Calendar.getInstance();
            midnight.add(Calendar.DATE, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            // One minute before that midnight is still today and one minute after is tomorrow,
            // which holds only if days are counted in the local zone.
            assertEquals("Heute", Util.getReadableDate(context, new Date(midnight.getTimeInMillis() - 60000)));
            assertEquals("Morgen", Util.getReadableDate(context, new Date(midnight.getTimeInMillis() + 60000)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ticketUrlsFollowTheBundesland() throws Exception {
        Event event = new Event(eventJson(9001));
        // For this event's URL, the first path segment is replaced by the given region name.
        assertEquals("https://raiffeisen.oeticket.com/tirol/event/neujahrskonzert-501", event.getBundeslandUrl("tirol"));
        // "vorarlberg" maps to another host, with no region segment in the path.
        assertEquals("https://www.laendleticket.com/event/neujahrskonzert-501", event.getBundeslandUrl("vorarlberg"));
        // null returns the event's plain URL.
        assertEquals(event.getUrl(), event.getBundeslandUrl(null));
        // An event whose URL is on an unrelated host keeps that URL for any region.
        assertEquals("https://jazz.example/tickets/507", new Event(eventJson(9009)).getBundeslandUrl("tirol"));
        // put() changes and returns the same JSONObject, here giving a URL with only one path
        // segment, which is still replaced.
        Event oneSegment = new Event(eventJson(9001).put("url", "https://raiffeisen.oeticket.com/wien"));
        assertEquals("https://raiffeisen.oeticket.com/tirol", oneSegment.getBundeslandUrl("tirol"));
    }
}
