/*
 * Robolectric tests for the secondary screens. The imprint and privacy screens load fixed asset
 * pages into their WebViews. The survey screen stores the push extras and reloads the stored
 * survey on a later plain start. The count-down service broadcasts its remaining time on the main
 * looper, and the start page reports its screen view and a teaser tap to analytics. Default
 * preferences and the analytics instance outlive each activity, so the survey's second launch
 * depends on what the first one stored, and the analytics test clears the recorded lists before
 * reading them by index.
 */
package com.selrezo.rmclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrezo.rmclub.more.ImprintActivity;
import com.selrezo.rmclub.more.PrivacyPolicyActivity;
import com.selrezo.rmclub.support.CountDownService;
import com.selrezo.rmclub.survey.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @Test
    public void imprintAndPrivacyPolicyShowTheirAssetPages() {
        // setup() runs create, start and resume, so by the time get() returns the WebView has
        // already been asked to load its page.
        ImprintActivity imprint = Robolectric.buildActivity(ImprintActivity.class).setup().get();
        assertEquals("file:///android_asset/impressum.html",
                shadowOf((WebView) imprint.findViewById(R.id.webview)).getLastLoadedUrl());
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void surveyStoresThePushExtrasAndLoadsItsPage() {
        // A push start carries the flag, an id that contains a space, and an expiry; the activity
        // persists these and builds the survey URL from the id.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
                .putExtra(SurveyActivity.INVOKED_BY_PUSH, true)
                .putExtra(SurveyActivity.SURVEY_ID_KEY, "42 a")
                .putExtra(SurveyActivity.SURVEY_EXPIRES_KEY, "2027-01-31");
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, push).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(survey);
        // The stored label is a fixed text that does not come from the extras, while the expiry is
        // copied unchanged.
        assertEquals("Aktuelle|Umfrage", prefs.getString(SurveyActivity.SURVEY_LABEL_KEY, null));
        assertEquals("2027-01-31", prefs.getString(SurveyActivity.SURVEY_EXPIRES_KEY, null));
        // The space in the id is percent-encoded when appended to SURVEY_URL, so "42 a" becomes
        // "42%20a".
        assertEquals(SurveyActivity.SURVEY_URL + "42%20a",
                shadowOf((WebView) survey.findViewById(R.id.surveyView)).getLastLoadedUrl());

        // a later start without a push shows the stored survey
        SurveyActivity again = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        // The second activity gets no extras, so this URL can only come from the preferences
        // written by the first launch.
        assertEquals(SurveyActivity.SURVEY_URL + "42%20a",
                shadowOf((WebView) again.findViewById(R.id.surveyView)).getLastLoadedUrl());
    }

    @Test
    public void countDownServiceBroadcastsEachSecondThenTheFinishedText() {
        Context context = RuntimeEnvironment.getApplication();
        // Collects every broadcast value in arrival order; the receiver runs on the main looper,
        // so the list fills only while that looper is advanced below.
        List<String> values = new ArrayList<>();
        // The filter's action is the same string as the COUNTER extra key, and
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from inside the app.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                values.add(intent.getStringExtra(CountDownService.COUNTER));
            }
        }, new IntentFilter(CountDownService.COUNTER), Context.RECEIVER_NOT_EXPORTED);

        Intent start = new Intent(context, CountDownService.class).putExtra(CountDownService.BENEFIT_ID, "109");
        // startCommand(0, 1) passes flags 0 and start id 1 with the benefit id "109", which starts
        // the per-second ticks.
        Robolectric.buildService(CountDownService.class, start).create().startCommand(0, 1);
        // Advancing the main looper's clock by 16 seconds runs every delayed tick, covering 15
        // seconds of count-down plus the final broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        // One broadcast per second: index 0 holds 00:15, and five ticks later index 5 holds 00:10.
        assertEquals("00:15", values.get(0));
        assertEquals("00:10", values.get(5));
        String last = values.get(values.size() - 1);
        // The last value is the finished text rather than a time, and passing it as the message
        // shows it if the prefix check fails.
        assertTrue(last, last.startsWith("Eingelöst am "));
    }

    @Test
    public void screenVisitsAndEventsReachAnalytics() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The instance is shared across tests, so earlier recordings are cleared so that the
        // indexes found below belong to this test's events.
        analytics.eventNames.clear();
        analytics.eventParams.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Startseite", analytics.currentScreen);
        // eventNames and eventParams grow together, so the params of the screen view sit at the
        // same index as its name.
        int visit = analytics.eventNames.indexOf(FirebaseAnalytics.Event.SCREEN_VIEW);
        Bundle params = analytics.eventParams.get(visit);
        assertEquals("Startseite", params.getString(FirebaseAnalytics.Param.SCREEN_NAME));
        assertEquals("MainActivity", params.getString(FirebaseAnalytics.Param.SCREEN_CLASS));

        View overlay = main.findViewById(R.id.teaserOverlay);
        // Counted before the gesture, so the check below measures only the click this tap adds,
        // whatever setup logged.
        int clicks = Collections.frequency(analytics.eventNames, "button_click");
        // A full down, move, up sequence at (1,1) with zero timestamps and no meta state, which
        // the overlay treats as a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        // Work posted by the touch handling runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(clicks + 1, Collections.frequency(analytics.eventNames, "button_click"));
        int click = analytics.eventNames.lastIndexOf("button_click");
        // The newest button_click is the one from this tap, and its params carry the text under
        // the custom "label" key.
        assertEquals("Feature Box geklickt", analytics.eventParams.get(click).getString("label"));
    }
}
