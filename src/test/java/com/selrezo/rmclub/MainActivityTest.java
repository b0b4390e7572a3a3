/*
 * Checks the start screen once its asynchronous load has filled the application's top list. Rows
 * of that list open benefit or event details with the item passed as JSON, and recycled row views
 * must match fresh ones. The tests also exercise start-up rules kept in the default shared
 * preferences: clearing entries once the reset date passes, the registration dialog with its
 * two-week reminder, and the one-time warning before a token expires. Preferences are set before
 * the screen starts, because these rules run during start-up.
 */
package com.selrezo.rmclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;



import com.selrezo.rmclub.benefits.BenefitDetailsActivity;
import com.selrezo.rmclub.events.EventDetailsActivity;
import com.selrezo.rmclub.model.Benefit;
import com.selrezo.rmclub.model.Event;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Waiting on the application's topStuff means later reads of it and of the list see the loaded
     * data.
     */
    private MainActivity startAndLoad() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App app = (App) activity.getApplication();
        TestSupport.waitFor("start page", () -> !app.topStuff.isEmpty());
        return activity;
    }

    @Test
    public void startPageListsBenefitsAndEventsAndRowsOpenTheirDetails() throws Exception {
        MainActivity activity = startAndLoad();
        App app = (App) activity.getApplication();

        assertEquals("wien", app.bundesland);
        assertEquals("https://shop.memberclub.example/", app.shopUrl);
        boolean benefits = false, events = false;
        // The top list mixes both types, so each item is tested for each of them.
        for (Object item : app.topStuff) {
            benefits |= item instanceof Benefit;
            events |= item instanceof Event;
        }
        assertTrue(benefits && events);

        ListView list = activity.findViewById(R.id.listview);
        // populateItems makes the list create its row views so that child 0 can be read.
        shadowOf(list).populateItems();
        assertEquals(app.topStuff.size(), list.getAdapter().getCount());
        TextView name = list.getChildAt(0).findViewById(R.id.name);
        assertEquals(((Benefit) app.topStuff.get(0)).getName(), name.getText().toString());

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BenefitDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The first item is expected to be a benefit and the last an event; the detail intents
        // carry them as JSON strings under these extra keys.
        assertEquals(((Benefit) app.topStuff.get(0)).getId(),
                new JSONObject(intent.getStringExtra("com.selrezo.rmclub.BENEFIT")).getString("id"));

        int last = app.topStuff.size() - 1;
        shadowOf(list).performItemClick(last);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The cast makes both sides long, so the long overload of assertEquals compares them.
        assertEquals((long) ((Event) app.topStuff.get(last)).getEventId(),
                new JSONObject(intent.getStringExtra("com.selrezo.rmclub.EVENT")).getLong("eventId"));

        // The view argument is not needed and is passed as null. The teaser opens its URL, and
        // with an empty URL nothing starts.
        activity.onTeaserTapped(null);
        assertEquals(app.teaserUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        assertNotNull(app.teaserImage);
        app.teaserUrl = ""; // a start page without a teaser link
        activity.onTeaserTapped(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recycledTopListRowsLookLikeFreshRows() {
        MainActivity activity = startAndLoad();
        ListView list = activity.findViewById(R.id.listview);
        ListAdapter adapter = list.getAdapter();
        // as when scrolling: a row gets the view of another row of its view type
        for (int row = 0; row < adapter.getCount(); row++) {
            // Each row's fresh view is the reference. It is compared with the view of every row of
            // the same type, itself included, rebound to this row, so text, visibility or padding
            // left over from the other row would differ.
            View fresh = adapter.getView(row, null, list);
            for (int other = 0; other < adapter.getCount(); other++) {
                if (adapter.getItemViewType(other) != adapter.getItemViewType(row)) continue;
                View recycled = adapter.getView(row, adapter.getView(other, null, list), list);
                String rows = row + " from " + other;
                assertEquals(rows, fresh.getClass(), recycled.getClass());
                assertEquals(rows, fresh.getPaddingTop(), recycled.getPaddingTop());
                assertEquals(rows, fresh.getPaddingBottom(), recycled.getPaddingBottom());
                // Every row type must contain these three text views and benefit_type, because the
                // results of findViewById are used without a null check.
                for (int id : new int[]{R.id.name, R.id.description, R.id.distance}) {
                    TextView expected = fresh.findViewById(id), actual = recycled.findViewById(id);
                    assertEquals(rows, expected.getText().toString(), actual.getText().toString());
                    assertEquals(rows, expected.getVisibility(), actual.getVisibility());
                }
                assertEquals(rows, fresh.findViewById(R.id.benefit_type).getVisibility(),
                        recycled.findViewById(R.id.benefit_type).getVisibility());
            }
        }
    }

    @Test
    public void passedResetDateClearsUsedVouchersAndPromoCodes() {
        // Seeds a long under a numeric key and a promo_code_ string, which start-up must remove
        // once the reset date has passed, plus an unrelated key that must survive.
        prefs.edit().putLong("109", System.currentTimeMillis())
                .putString("promo_code_105", "SPORT-1")
                .putString("other", "kept").apply();
        startAndLoad();
        assertFalse(prefs.contains("109"));
        assertFalse(prefs.contains("promo_code_105"));
        assertTrue(prefs.contains("other"));
        // A reset date is stored afterwards, so the next start compares against it.
        assertTrue(prefs.getLong(MainActivity.PREFS_RESET_DATE, 0) > 0);
    }

    @Test
    public void unregisteredUserGetsTheRegistrationDialogThenTheReminderAfterTwoWeeks() {
        MainActivity activity = startAndLoad();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_dialog_registration),
                shadowOf(dialog).getMessage().toString());
        // Declining stores the next display time more than 13 days ahead: 13L * 24 * 3600 * 1000 =
        // 1,123,200,000 ms.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long reminder = prefs.getLong(MainActivity.PREFS_TOKEN_NEXT_REGISTRATION_DISPLAY, 0);
        assertTrue(reminder > System.currentTimeMillis() + 13L * 24 * 3600 * 1000);

        // the reminder is due: the second text shows
        prefs.edit().putLong(MainActivity.PREFS_TOKEN_NEXT_REGISTRATION_DISPLAY, 1).apply();
        // Resetting makes the latest dialog the one from the second start.
        ShadowDialog.reset();
        startAndLoad();
        assertEquals(activity.getString(R.string.msg_dialog_registration2),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void tokenExpiringWithinTwoWeeksShowsTheRenewWarningOnce() {
        // The token expires in 3 days, inside the two-week window, and the registration is locked.
        prefs.edit().putString(MainActivity.PREFS_TOKEN_REGISTRATION_USER, "token")
                .putLong(MainActivity.PREFS_TOKEN_EXPIRATION_DATE, System.currentTimeMillis() + 3L * 24 * 3600 * 1000)
                .putBoolean(MainActivity.PREFS_REGISTRATION_LOCKED, true).apply();
        startAndLoad();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Deine Freischaltung läuft am"));
        // Showing the warning sets the shown flag and clears the lock. The defaults are the
        // opposite values, so only stored values pass.
        assertTrue(prefs.getBoolean(MainActivity.PREFS_TOKEN_RENEW_DIALOG_SHOWN, false));
        assertFalse(prefs.getBoolean(MainActivity.PREFS_REGISTRATION_LOCKED, true));

        // On a second start the shown flag suppresses the warning, so no dialog appears at all.
        ShadowDialog.reset();
        startAndLoad();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
