/*
 * Robolectric tests of token registration. They follow the path from the more menu through the
 * login center to the registration screen and check the backend's answers for good and rejected
 * tokens. They also check what is stored in the default preferences and when the register button
 * is enabled. enter() types a token and picks a spinner position. register() also taps the button
 * and polls until the answer dialog exists, because the request runs in the background. Callers
 * reset ShadowDialog before register(), so an older dialog cannot end the wait.
 */
package com.selrezo.rmclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.selrezo.rmclub.more.LoginCenterActivity;
import com.selrezo.rmclub.more.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The application's default preferences, the same store the registration screen writes.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void enter(RegistrationActivity activity, String token, int region) {
        ((EditText) activity.findViewById(R.id.ff_text)).setText(token);
        ((Spinner) activity.findViewById(R.id.ff_region)).setSelection(region);
        // Text and spinner changes may update the button through posted callbacks, so the clock is
        // advanced briefly before the button is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Enters token and region, taps register and returns the message of the dialog that answers. */
    private static String register(RegistrationActivity activity, String token, int region) {
        enter(activity, token, region);
        // Fails early if the inputs did not enable the button, rather than timing out while
        // waiting for a dialog.
        assertTrue(activity.findViewById(R.id.bt_register).isEnabled());
        activity.findViewById(R.id.bt_register).performClick();
        // The answer dialog appears only after the request returns, so this polls with the
        // 20-second limit of waitFor.
        TestSupport.waitFor("register answer", () -> ShadowDialog.getLatestDialog() != null);
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void tokenFromTheMoreMenuRegistersOnceAndASecondUseIsInUse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops starts recorded during MainActivity's setup, so the next started activity is the
        // login center.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.bt_registration).performClick();
        LoginCenterActivity center = Robolectric.buildActivity(LoginCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        center.findViewById(R.id.bt_login_center_token).performClick();
        // The login center starts registration for a result, and its recorded request intent is
        // used below to deliver results back.
        ShadowActivity.IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, request.intent)
                .setup().get();

        // The more-info button opens the explanation page in a view intent.
        activity.findViewById(R.id.bt_more_infos).performClick();
        assertEquals("https://www.memberclub.example/appfreischaltung",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Clears the dialog record so register() waits for this registration's answer.
        ShadowDialog.reset();
        assertEquals(activity.getString(R.string.msg_dialog_user_registered), register(activity, "CLUB-4711", 3));
        // Wien is country id 7, as in the benefit regions and the club's data
        assertEquals("Wien", ((Spinner) activity.findViewById(R.id.ff_region)).getSelectedItem());
        // Success stores the token, the region's country id as a string, and the lock flag.
        assertEquals("CLUB-4711", prefs.getString("token_user_registration", null));
        assertEquals("7", prefs.getString("token_user_country_id", null));
        assertTrue(prefs.getBoolean("registration_locked", false));
        // The token field stays disabled after a successful registration.
        assertFalse(activity.findViewById(R.id.ff_text).isEnabled());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Tapping the positive button of the success dialog finishes the activity with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A cancelled result leaves the login center without its "dialog" fragment, while
        // RESULT_OK with the registration's result intent makes it add one.
        shadowOf(center).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(center.getSupportFragmentManager().findFragmentByTag("dialog"));
        shadowOf(center).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(center.getSupportFragmentManager().findFragmentByTag("dialog"));

        ShadowDialog.reset();
        // A fresh screen with the same token: the backend now counts it as used and answers with
        // the unknown-token message.
        RegistrationActivity again = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        assertEquals(again.getString(R.string.msg_dialog_token_unknown), register(again, "CLUB-4711", 3));
    }

    @Test
    public void unknownExpiredAndUsedTokensGetTheTokenDialogAndNothingIsStored() {
        // Each rejected token goes through its own fresh activity with spinner position 2, and the
        // token is the assertion message.
        for (String token : new String[] {"CLUB-0000", "CLUB-2019", "CLUB-0815"}) {
            ShadowDialog.reset();
            RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
            assertEquals(token, activity.getString(R.string.msg_dialog_token_unknown), register(activity, token, 2));
            // A rejected token leaves the field editable for another try.
            assertTrue(activity.findViewById(R.id.ff_text).isEnabled());
        }
        // None of the three attempts stored a token.
        assertFalse(prefs.contains("token_user_registration"));
    }

    @Test
    public void registerButtonNeedsATokenAndARegionPastTheFirstEntry() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Initially disabled, since the token is empty and the first spinner entry is selected.
        assertFalse(activity.findViewById(R.id.bt_register).isEnabled());
        enter(activity, "", 4);
        assertFalse(activity.findViewById(R.id.bt_register).isEnabled());
        enter(activity, "CLUB-4711", 0);
        // Position 0 is the first entry, which does not count as a region even with a token
        // present.
        assertFalse(activity.findViewById(R.id.bt_register).isEnabled());
        enter(activity, "CLUB-4711", 4);
        assertTrue(activity.findViewById(R.id.bt_register).isEnabled());
        enter(activity, "", 4);
        // Clearing the token disables the button again, so the check runs on every change.
        assertFalse(activity.findViewById(R.id.bt_register).isEnabled());
    }
}
