/*
 * Drives the benefits screens end to end under Robolectric. The helpers start the main activity,
 * wait for its start page to load, open the benefits screen from it, and read rows straight from
 * the list fragment's adapter. Each step that starts another screen takes the intent the shadow
 * recorded and builds the next activity from it, so the helpers must run in that order.
 * Asynchronous loads are awaited by polling the row count. Registration and filter choices are
 * shared only through the default shared preferences, which later screens read back.
 */
package com.selrezo.rmclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.selrezo.rmclub.benefits.BenefitDetailsActivity;
import com.selrezo.rmclub.benefits.BenefitRecyclerViewAdapter;
import com.selrezo.rmclub.benefits.BenefitResultsActivity;
import com.selrezo.rmclub.benefits.BenefitsActivity;
import com.selrezo.rmclub.benefits.BenefitsMapActivity;
import com.selrezo.rmclub.benefits.SearchBenefitsActivity;
import com.selrezo.rmclub.common.AbstractListFragment;
import com.selrezo.rmclub.common.CheckableButton;
import com.selrezo.rmclub.support.RefreshTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BenefitsTest {

    /**
     * Exact row names as the adapter reports them; several tests compare whole lists in order, so
     * they must match the loaded rows character for character.
     */
    static final String THERME = "Therme Wien: 20 % auf den Tageseintritt";
    static final String EYCA = "EYCA: Museumsquartier 30 % Ermäßigung";
    static final String KAFFEEHAUS = "Wiener Kaffeehaus: Melange gratis";

    /**
     * Invalidating the near-by entry makes the benefits screen load that list again instead of
     * reusing one kept from an earlier load.
     */
    @Before
    public void freshLists() {
        // the app keeps loaded lists for 15 minutes across screens
        RefreshTracker.invalidateData("benefits_nearby");
    }

    /**
     * Stores a registration the way the app's preferences hold it. The expiry is now plus 100
     * days, and the 100L keeps the product in long arithmetic, since 100 * 24 * 3600 * 1000 =
     * 8,640,000,000 would overflow an int. An empty countryId stores a login with no country.
     */
    static void register(String token, String countryId) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MainActivity.PREFS_TOKEN_REGISTRATION_USER, token)
                .putString(MainActivity.PREFS_TOKEN_COUNTRY_ID, countryId)
                .putLong(MainActivity.PREFS_TOKEN_EXPIRATION_DATE, System.currentTimeMillis() + 100L * 24 * 3600 * 1000).apply();
    }

    /**
     * The casts assume the fragment with this id is an AbstractListFragment whose adapter shows
     * benefits.
     */
    static BenefitRecyclerViewAdapter adapter(AppCompatActivity activity, int fragmentId) {
        AbstractListFragment fragment = (AbstractListFragment) activity.getSupportFragmentManager().findFragmentById(fragmentId);
        return (BenefitRecyclerViewAdapter) fragment.getListAdapter();
    }

    /**
     * Collects row names in adapter order. While the fragment has no adapter yet, the loop does
     * not run and the list stays empty, so the waits keep polling instead of throwing.
     */
    static List<String> names(AppCompatActivity activity, int fragmentId) {
        BenefitRecyclerViewAdapter adapter = adapter(activity, fragmentId);
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            out.add(adapter.getItem(i).getName());
        }
        return out;
    }

    /** Taps a tab (or switch) and waits for the list it shows to have count rows. */
    static void tap(BenefitsActivity activity, View view, int count) {
        view.performClick();
        // Idling the main looper runs the work the click posted before polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor("list", () -> names(activity, R.id.tabcontent).size() == count);
    }

    /**
     * Opens the benefits screen the way a user does: the start page must finish loading first,
     * then the benefits button's intent starts the screen, and the near-by tab is awaited until
     * all 8 rows are in.
     */
    static BenefitsActivity benefits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the start page's reset date clears used vouchers when it arrives
        TestSupport.waitFor("start page", () -> !((App) main.getApplication()).topStuff.isEmpty());
        main.findViewById(R.id.bt_benefits).performClick();
        // getNextStartedActivity consumes the recorded intent, so each started screen can be taken
        // only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        BenefitsActivity activity = Robolectric.buildActivity(BenefitsActivity.class, intent).setup().get();
        TestSupport.waitFor("near by", () -> names(activity, R.id.tabcontent).size() == 8);
        return activity;
    }

    /** Taps the row of the named benefit in the list shown and returns the intent it starts. */
    static Intent tapRow(AppCompatActivity activity, int fragmentId, String name) {
        BenefitRecyclerViewAdapter adapter = adapter(activity, fragmentId);
        int position = names(activity, fragmentId).indexOf(name);
        RecyclerView list = activity.findViewById(R.id.listview);
        // A row holder is created and bound by hand for the position of the name, which wires up
        // its click handling. The name must be in the list, because indexOf gives -1 otherwise.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(row, position);
        row.itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Always opens the details from the near-by tab of a freshly started benefits screen.
     */
    static BenefitDetailsActivity details(String name) {
        Intent intent = tapRow(benefits(), R.id.tabcontent, name);
        return Robolectric.buildActivity(BenefitDetailsActivity.class, intent).setup().get();
    }

    static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void navigationBarOpensTheTabsAndVouchersAskUnregisteredUsersToRegister() {
        BenefitsActivity activity = benefits();
        // nearest first, online benefits last
        List<String> nearBy = names(activity, R.id.tabcontent);
        assertEquals("Kino am Ring: Ticket um 7 Euro", nearBy.get(0));
        assertEquals("Buchhandlung online: 10 Euro Gutschrift", nearBy.get(7));

        tap(activity, activity.findViewById(R.id.highlights), 5);
        assertTrue(names(activity, R.id.tabcontent).containsAll(Arrays.asList(THERME, EYCA)));

        // An unregistered user tapping vouchers gets the second registration text instead of the
        // voucher list. The highlights tab stays checked, which shows the tab did not switch.
        activity.findViewById(R.id.vouchers).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_dialog_registration2), shadowOf(dialog).getMessage().toString());
        assertTrue(((CheckableButton) activity.findViewById(R.id.highlights)).isChecked());
    }

    @Test
    public void onlineAndEycaSwitchesFilterTheListsAndAreKept() {
        BenefitsActivity activity = benefits();
        // Turning the online switch off leaves 5 of the 8 near-by rows, none of them marked
        // online. The EYCA switch then removes the EYCA row, leaving 4.
        tap(activity, activity.findViewById(R.id.sw_online_benefit), 5);
        for (int i = 0; i < 5; i++) {
            assertFalse(adapter(activity, R.id.tabcontent).getItem(i).isOnlineBenefit());
        }
        tap(activity, activity.findViewById(R.id.sw_eyca_benefit), 4);
        assertFalse(names(activity, R.id.tabcontent).contains(EYCA));

        // a new screen shows the stored choices; the highlights tab follows them as well
        BenefitsActivity again = Robolectric.buildActivity(BenefitsActivity.class).setup().get();
        // The new screen is built without an intent and still starts with the online switch off
        // and 4 near-by rows, because both choices are read back from preferences. Highlights then
        // shows only 2 rows.
        assertFalse(((SwitchCompat) again.findViewById(R.id.sw_online_benefit)).isChecked());
        TestSupport.waitFor("near by", () -> names(again, R.id.tabcontent).size() == 4);
        tap(again, again.findViewById(R.id.highlights), 2);
        assertEquals(Arrays.asList(THERME, "Kletterhalle Graz: 2 für 1"), names(again, R.id.tabcontent));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // getBoolean defaults to true here, so these checks pass only if false was actually stored
        // for both keys.
        assertFalse(prefs.getBoolean(BenefitsActivity.ONLINE_BENEFIT_KEY, true));
        assertFalse(prefs.getBoolean(BenefitsActivity.EYCA_BENEFIT_KEY, true));
    }

    /**
     * Goes through the search form from any screen with a search button: the started intent opens
     * the form, the text and spinner position are filled in, and the form's intent opens the
     * results screen. Position 0 searches all regions, and position 3 leads to region id 7, as the
     * tests assert.
     */
    static BenefitResultsActivity search(AppCompatActivity from, String text, int regionPosition) {
        from.findViewById(R.id.bt_search).performClick();
        SearchBenefitsActivity search = Robolectric.buildActivity(SearchBenefitsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.ff_text)).setText(text);
        ((Spinner) search.findViewById(R.id.ff_region)).setSelection(regionPosition);
        search.findViewById(R.id.bt_search).performClick();
        return Robolectric.buildActivity(BenefitResultsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
    }

    @Test
    public void searchByTextAndRegionShowsResultsOrTheEmptyResultInfo() {
        BenefitsActivity activity = benefits();
        // region Wien (country id 7)
        BenefitResultsActivity results = search(activity, "therme", 3);
        // A missing extra would read as the default 0, so this also proves the id was passed.
        assertEquals(7, results.getIntent().getIntExtra(SearchBenefitsActivity.SEARCH_REGION_ID, 0));
        TestSupport.waitFor("results", () -> names(results, R.id.fragment_results).size() == 1);
        assertEquals(THERME, names(results, R.id.fragment_results).get(0));

        // all regions: nearest first from the first search on, EYCA benefits included (switch on)
        BenefitResultsActivity wien = search(activity, "wien", 0);
        TestSupport.waitFor("wien", () -> names(wien, R.id.fragment_results).size() == 3);
        assertEquals(Arrays.asList("Kino am Ring: Ticket um 7 Euro", EYCA, THERME), names(wien, R.id.fragment_results));

        // Steiermark has no therme
        BenefitResultsActivity none = search(activity, "therme", 5);
        // Nothing matches, so the info panel becomes visible with the empty-result title and the
        // retry text instead of rows.
        TestSupport.waitFor("empty info", () -> none.findViewById(R.id.infos).getVisibility() == View.VISIBLE);
        assertEquals(none.getString(R.string.msg_searchresult_empty), text(none, R.id.info_title));
        assertEquals(none.getString(R.string.msg_searchresult_retry), text(none, R.id.info_description));
    }

    @Test
    public void registeredUsersSeeTheirCountrysVouchersAndSearchThem() {
        // With country id 8 stored, the vouchers tab shows one row, that country's voucher, and
        // the online switch row is hidden.
        register("CLUB-4711-2027", "8");
        BenefitsActivity activity = benefits();
        tap(activity, activity.findViewById(R.id.vouchers), 1);
        assertEquals(View.GONE, activity.findViewById(R.id.onlinebenefit).getVisibility());
        assertEquals("Bäckerei Salzburg: jeden Tag ein Kipferl", names(activity, R.id.tabcontent).get(0));

        // the voucher search hides the region and keeps to the user's country, whatever was picked
        BenefitResultsActivity results = search(activity, "", 3);
        // The results intent carries the voucher flag, and tapping a result passes the flag on to
        // the details intent.
        assertTrue(results.getIntent().getBooleanExtra(SearchBenefitsActivity.INTENT_EXTRA_IS_VOUCHER, false));
        TestSupport.waitFor("results", () -> names(results, R.id.fragment_results).size() == 1);
        assertEquals("Bäckerei Salzburg: jeden Tag ein Kipferl", names(results, R.id.fragment_results).get(0));
        Intent details = tapRow(results, R.id.fragment_results, "Bäckerei Salzburg: jeden Tag ein Kipferl");
        assertTrue(details.getBooleanExtra(BenefitDetailsActivity.INTENT_EXTRA_IS_VOUCHER, false));

        // a login without a known blz stores no country: the picked region is searched
        register("CLUB-4711-2027", "");
        // With an empty country id stored, region position 3 gives id 7 again, the same as for a
        // search with no registration.
        assertEquals(7, search(activity, "", 3).getIntent().getIntExtra(SearchBenefitsActivity.SEARCH_REGION_ID, 0));
    }

    @Test
    public void mapShowsTheBenefitsMarkerAndTheUsersPosition() {
        BenefitDetailsActivity details = details(THERME);
        details.findViewById(R.id.bt_map).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        BenefitsMapActivity map = Robolectric.buildActivity(BenefitsMapActivity.class, intent).setup().get();
        // A one-element array lets the callback hand the map out, because a lambda cannot assign a
        // local variable. The next lines read it right away, so the callback must already have run
        // by then.
        GoogleMap[] google = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> google[0] = m);

        Marker marker = google[0].getMarkers().get(0);
        assertEquals(THERME, marker.getTitle());
        assertEquals("Kurbadstraße 14\n1100 Wien", marker.getSnippet());
        // showInfoWindow returns the inflated info view, whose title shows the benefit name.
        View window = google[0].showInfoWindow(marker);
        assertEquals(THERME, ((TextView) window.findViewById(R.id.title)).getText().toString());
        // the camera takes in the marker and the user's position (Vienna's centre without a fix)
        assertEquals((48.1686 + 48.218) / 2, google[0].getCameraPosition().target.latitude, 1e-6);
        // The target is the midpoint of the two points: latitude (48.1686 + 48.218) / 2 = 48.1933
        // and longitude (16.3956 + 16.372) / 2 = 16.3838, checked within 1e-6.
        assertEquals((16.3956 + 16.372) / 2, google[0].getCameraPosition().target.longitude, 1e-6);
    }
}
