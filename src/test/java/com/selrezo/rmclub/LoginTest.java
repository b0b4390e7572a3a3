/*
 * Runs the login center's OpenID sign-in end to end. A browsable activity is registered for
 * AppAuth to find, and the login button's intent drives AppAuth's management activity. An HTTP
 * request with a login hint is answered with a redirect, which passes through the app's receiving
 * activity back to AppAuth and then, as an activity result, to the login center. Outcomes are read
 * from the dialog shown and from the default shared preferences, where registration stores its
 * values.
 */
package com.selrezo.rmclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.selrezo.rmclub.more.LoginCenterActivity;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Every sign-in needs the browser, so it is installed before each test.
        installBrowser();
    }

    /** The device's part: a browser for http and https links, which AppAuth looks for. */
    private static void installBrowser() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature("0102")};
        pm.installPackage(browser);
        ComponentName component = new ComponentName(browser.packageName, "org.example.browser.Browser");
        pm.addActivityIfNotPresent(component);
        // The filter matches a VIEW intent with the default and browsable categories for both
        // schemes, which is what a browser lookup resolves.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(component, filter);
    }

    /**
     * Plays the browser: opens the authorization page that AppAuth's activity asks for, signs in as
     * user (login_hint) without following the stand-in's redirect, and hands the redirect URI to
     * the activity that the app's manifest names for it; AppAuth's activity returns the result.
     */
    private static void signIn(LoginCenterActivity activity, String user) throws Exception {
        Intent request = startAuthorization(activity);
        // setup() runs the management activity through create and resume, where it starts the
        // browser intent read next.
        ActivityController<AuthorizationManagementActivity> flow =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, request).setup();
        Intent browser = shadowOf(flow.get()).getNextStartedActivity();

        // The authorization URL from the browser intent gets the login hint appended, which picks
        // the user the server signs in.
        HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString() + "&login_hint=" + user)
                .openConnection();
        // Redirects are not followed, so the 302 status and its Location header can be read here.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        // The BROWSABLE category lets the redirect resolve, through the package manager, to the
        // activity the manifest declares for it, so that activity is not named in the test.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo receiver = activity.getPackageManager().resolveActivity(redirect, 0);
        // Creating that activity is enough for it to forward the response, and the intent it
        // starts is taken next.
        Activity received = Robolectric.buildActivity(
                Class.forName(receiver.activityInfo.name).asSubclass(Activity.class), redirect).create().get();

        // The order matters: AppAuth's activity is paused, receives the forwarded intent as a new
        // intent, and handles it on resume, after which its result code and result intent are set.
        flow.pause().newIntent(shadowOf(received).getNextStartedActivity()).resume();
        // The result is delivered with the original request intent so it matches the login
        // center's pending request.
        shadowOf(activity).receiveResult(request, shadowOf(flow.get()).getResultCode(),
                shadowOf(flow.get()).getResultIntent());
    }

    /** Taps the login button and returns the intent the app starts once discovery has answered. */
    private static Intent startAuthorization(LoginCenterActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Clearing earlier recorded starts ensures the intent returned is the one this tap
        // started.
        shadow.clearNextStartedActivities();
        activity.findViewById(R.id.bt_login_center).performClick();
        // Discovery answers asynchronously. peek leaves the recorded start in place while polling,
        // and get then consumes it.
        TestSupport.waitFor("discovery", () -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult().intent;
    }

    private static LoginCenterActivity startFromRegistrationDialog() {
        // For an unregistered user the start screen shows the registration dialog, and its
        // positive button leads to the login center.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing drops whatever the main screen started during setup, so the next started
        // activity is the one from the button.
        shadowOf(main).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginCenterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginCenterActivity.class, intent).setup().get();
    }

    private static String latestMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static void waitForDialog(String message) {
        // The instanceof check also covers the time before any dialog exists, when the latest
        // dialog is null.
        TestSupport.waitFor(message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message.equals(latestMessage()));
    }

    @Test
    public void youngUserLogsInFromTheStartPageDialogIsRegisteredAndSeesTheGallery() throws Exception {
        LoginCenterActivity activity = startFromRegistrationDialog();
        signIn(activity, "lena");
        waitForDialog(activity.getString(R.string.msg_dialog_user_registered));

        assertTrue(prefs.getBoolean("registration_locked", false));
        assertEquals("7", prefs.getString("token_user_country_id", null));
        assertEquals("R06", ((App) activity.getApplication()).getRegionCode());
        // The expiry must lie more than 364 days ahead: 364L * 24 * 3600 * 1000 = 31,449,600,000
        // ms, computed in long.
        assertTrue(prefs.getLong("token_user_expiration_date", 0) > System.currentTimeMillis() + 364L * 24 * 3600 * 1000);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog opens the gallery as a dialog fragment tagged "dialog". It has 3
        // pages, and its close button finishes the login center.
        LoginCenterActivity.AchGalleryDialog gallery = (LoginCenterActivity.AchGalleryDialog)
                activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(gallery);
        ViewPager pager = gallery.requireView().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.findViewById(R.id.bt_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userOfTwentyFourOrMoreGetsTheTooOldDialogAndNoRegistration() throws Exception {
        LoginCenterActivity activity = Robolectric.buildActivity(LoginCenterActivity.class).setup().get();
        signIn(activity, "markus");
        waitForDialog(activity.getString(R.string.msg_dialog_registration_failed_user_too_old));
        // A user refused for age gets neither a stored token nor the registration lock.
        assertFalse(prefs.contains("token_user_registration"));
        assertFalse(prefs.contains("registration_locked"));
    }

    @Test
    public void deniedOrCancelledSignInShowsTheFailureDialog() throws Exception {
        LoginCenterActivity activity = Robolectric.buildActivity(LoginCenterActivity.class).setup().get();
        signIn(activity, "nobody");
        waitForDialog(activity.getString(R.string.msg_dialog_registration_failed));

        // The second failure shows the same message, so without this reset the first dialog would
        // satisfy the wait at once.
        ShadowDialog.reset();
        activity = Robolectric.buildActivity(LoginCenterActivity.class).setup().get();
        Intent request = startAuthorization(activity);
        // the user leaves the browser: AppAuth's activity resumes without a response
        ActivityController<AuthorizationManagementActivity> flow =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, request).setup();
        // Resuming without a new intent ends the flow with no response, and the login center
        // answers with the same failure dialog.
        flow.pause().resume();
        shadowOf(activity).receiveResult(request, shadowOf(flow.get()).getResultCode(),
                shadowOf(flow.get()).getResultIntent());
        waitForDialog(activity.getString(R.string.msg_dialog_registration_failed));
        assertFalse(prefs.contains("registration_locked"));
    }

    @Test
    public void ageLimitIsReachedOnTheTwentyFourthBirthday() throws Exception {
        // ageValid is private, so it is reached by reflection; it takes the birthdate as a string.
        Method ageValid = LoginCenterActivity.class.getDeclaredMethod("ageValid", String.class);
        ageValid.setAccessible(true);
        LoginCenterActivity activity = Robolectric.buildActivity(LoginCenterActivity.class).setup().get();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar birthday = Calendar.getInstance();
        // Exactly 24 years ago is past the limit, and one day later is still within it, so the
        // limit falls on the 24th birthday itself.
        birthday.add(Calendar.YEAR, -24);
        assertEquals(false, ageValid.invoke(activity, format.format(birthday.getTime())));
        birthday.add(Calendar.DATE, 1);
        assertEquals(true, ageValid.invoke(activity, format.format(birthday.getTime())));
        // A date written in another format is rejected.
        assertEquals(false, ageValid.invoke(activity, "12.04.2010"));
        // The (Object) cast passes a single null argument; a bare null would be taken by the
        // varargs invoke as a null argument array.
        assertEquals(false, ageValid.invoke(activity, (Object) null)); // an id token without a birthdate
    }

    @Test
    public void regionCodeComesFromTheBlzPrefixAndTheCountryId() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Each case is a BLZ, its expected country id and its expected region code. An unknown
        // prefix gives an empty id and an empty code.
        String[][] cases = {{"32000", "7", "R06"}, {"33000", "5", "R04"}, {"34000", "11", "R03"},
                {"35000", "8", "R02"}, {"36000", "10", "R07"}, {"37000", "13", "R08"}, {"38000", "9", "R01"},
                {"39000", "6", "R05"}, {"99000", "", ""}};
        for (String[] c : cases) {
            String countryId = app.getRegionCodeForBLZ(c[0]);
            assertEquals(c[0], c[1], countryId);
            // commit writes synchronously, so getRegionCode reads the id just stored.
            prefs.edit().putString("token_user_country_id", countryId).commit();
            assertEquals(c[0], c[2], app.getRegionCode());
        }
        // Country id 12 is absent from the table and still yields the same code as id 7.
        prefs.edit().putString("token_user_country_id", "12").commit();
        assertEquals("R06", app.getRegionCode());
    }
}
