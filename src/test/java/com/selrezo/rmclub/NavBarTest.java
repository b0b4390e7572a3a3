/*
 * Robolectric tests of the navigation bar fragment that the screens share. They cover which button
 * shows its active variant, how the more menu opens and closes on back, and how a menu entry's
 * action waits until the closing animation has ended. They also check the entries' enabled state
 * and version texts, and the two-tap banking button. Every button exists as a plain and an active
 * view, and shown() reads which of the two is visible. click() adds a one-second looper advance
 * after each click so the menu animations can finish.
 */
package com.selrezo.rmclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.selrezo.rmclub.common.NavBarFragment;
import com.selrezo.rmclub.more.ImprintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavBarTest {

    private static void click(View view) {
        view.performClick();
        // lets the more menu's animations run to their end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void activeButtonFollowsTheScreenAndMenuClickRunsAfterTheMenuCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start page is the home screen, so the active home variant shows and the plain one
        // does not, while more stays plain.
        assertTrue(shown(main, R.id.bt_home_active));
        assertFalse(shown(main, R.id.bt_home));
        assertTrue(shown(main, R.id.bt_more));

        NavBarFragment navBar = (NavBarFragment) main.getSupportFragmentManager().findFragmentById(R.id.navbar);
        click(main.findViewById(R.id.bt_more));
        // The menu state is read from the fragment found in the activity under R.id.navbar.
        assertTrue(navBar.isMoreMenuVisible());
        assertTrue(shown(main, R.id.bt_more_active));

        // the back key closes the menu first
        main.onBackPressed();
        // The closing animation needs the clock advanced before the fragment reports the menu as
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(navBar.isMoreMenuVisible());
        // The back press was consumed by closing the menu, so the activity keeps running.
        assertFalse(main.isFinishing());

        click(main.findViewById(R.id.bt_more));
        // A bare performClick without any clock advance, so the closing animation is still running
        // when the start is checked.
        main.findViewById(R.id.bt_imprint).performClick();
        // held until the menu has closed
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // Once the animation has ended, the held-back start of the imprint screen is issued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(navBar.isMoreMenuVisible());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImprintActivity.class.getName(), intent.getComponent().getClassName());

        ImprintActivity imprint = Robolectric.buildActivity(ImprintActivity.class, intent).setup().get();
        // The imprint belongs to the more menu, so on that screen the more button shows active and
        // home shows plain.
        assertEquals(View.VISIBLE, imprint.findViewById(R.id.bt_more_active).getVisibility());
        assertEquals(View.VISIBLE, imprint.findViewById(R.id.bt_home).getVisibility());
    }

    @Test
    public void moreMenuEntries() {
        // apply() updates the in-memory preferences at once, so the activity built next already
        // sees the lock.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(MainActivity.PREFS_REGISTRATION_LOCKED, true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the shop URL arrives with the start page, after the bar was built
        assertEquals(View.GONE, main.findViewById(R.id.bt_shop).getVisibility());
        click(main.findViewById(R.id.bt_more));
        // With registration locked, the registration entry stays visible but disabled.
        assertFalse(main.findViewById(R.id.bt_registration).isEnabled());
        assertEquals("Version " + App.versionName, ((TextView) main.findViewById(R.id.version)).getText().toString());

        // A long press on the version text opens an info dialog whose message includes the version
        // code.
        main.findViewById(R.id.version).performLongClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(info).getMessage().toString().contains(App.versionCode));

        // Feedback starts a chooser; the mail intent it wraps sits in EXTRA_INTENT, with an empty
        // mailto: URI and the address in EXTRA_EMAIL.
        click(main.findViewById(R.id.bt_feedback));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@club.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Choosing feedback closed the menu, so it is opened again before the next entry.
        click(main.findViewById(R.id.bt_more));
        click(main.findViewById(R.id.bt_raiffeisen_app));
        // the bank app is not installed: its store page
        assertEquals("market://details?id=at.rsg.pfp", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void elbaShowsItsHintOnceThenOpensBanking() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tap only shows the hint balloon with its text and starts no activity.
        click(main.findViewById(R.id.bt_elba));
        assertTrue(shown(main, R.id.hint_balloon));
        assertEquals(main.getString(R.string.hint_navbar_elba),
                ((TextView) main.findViewById(R.id.balloon_message)).getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // The second tap hides the balloon and starts a view intent for the banking page.
        click(main.findViewById(R.id.bt_elba));
        assertFalse(shown(main, R.id.hint_balloon));
        assertEquals("https://banking.example/mobil", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
