/*
 * Robolectric tests of the bank finder, reached the way a user gets there: through the main
 * screen's more menu. The tests follow the map, the list, the search form and results, the details
 * and the detail map. Robolectric does not follow intents, so each helper reads the intent the
 * last screen recorded, checks its target class and starts that activity itself. The helpers build
 * on openBankFinder, and each waits for loaded markers before it returns. setUp stores a
 * registration token and invalidates both bank info caches, so no test sees another's data.
 */
package com.selrezo.rmclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.selrezo.rmclub.more.BankInfoDetailMapActivity;
import com.selrezo.rmclub.more.BankInfoDetailsActivity;
import com.selrezo.rmclub.more.BankInfoRecyclerViewAdapter;
import com.selrezo.rmclub.more.BankInfoResultsActivity;
import com.selrezo.rmclub.more.BankInfosActivity;
import com.selrezo.rmclub.more.SearchBankInfosActivity;
import com.selrezo.rmclub.support.RefreshTracker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BankInfoTest {

    @Before
    public void setUp() {
        // The token is stored in the default preferences before any screen starts, under the key
        // that MainActivity reads.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MainActivity.PREFS_TOKEN_REGISTRATION_USER, "token").apply();
        // Invalidates both the plain finder data and the search data. Without this, results loaded
        // in an earlier test would show first.
        RefreshTracker.invalidateData("bankinfos");
        RefreshTracker.invalidateData("bankinfo_search");
    }

    private static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        // Fails early if navigation led to a different screen than the one the test goes on to
        // drive.
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // Takes the recorded intent off Robolectric's queue, so each started activity can be read
        // only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static GoogleMap map(FragmentActivity activity) {
        // The callback adds the map to this list. get(0) depends on it having run during
        // getMapAsync, and throws IndexOutOfBoundsException otherwise.
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tabcontent))
                .getMapAsync(map::add);
        return map.get(0);
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // Titles keep the marker order. openDetails relies on this order to find an index, and
        // search compares whole lists with it.
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** The bank finder as the more menu opens it, loaded. */
    private static BankInfosActivity openBankFinder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_more).performClick();
        main.findViewById(R.id.bt_banking).performClick();
        // Moves the main looper clock on by two seconds, so work posted or delayed by the two
        // clicks runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        BankInfosActivity activity = start(BankInfosActivity.class, next(main));
        GoogleMap map = map(activity);
        // At least one marker means the bank infos have loaded.
        TestSupport.waitFor("bank infos", () -> !map.getMarkers().isEmpty());
        return activity;
    }

    /** The details of the marker with this title, opened through its info window. */
    private static BankInfoDetailsActivity openDetails(BankInfosActivity finder, String title) {
        GoogleMap map = map(finder);
        // An unknown title gives index -1, which makes get throw, so a wrong title fails at once.
        map.clickInfoWindow(map.getMarkers().get(titles(map).indexOf(title)));
        return start(BankInfoDetailsActivity.class, next(finder));
    }

    private static RecyclerView showList(BankInfosActivity activity) {
        activity.findViewById(R.id.as_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.listview);
        // The list is measured and given fixed bounds, so the RecyclerView lays out its rows and
        // getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Fills the search form, taps search, starts the results as the form asks and waits for these
     * titles (an earlier search's stored results show first).
     */
    private static BankInfoResultsActivity search(BankInfosActivity finder, String zip, String bic, boolean banks, boolean atms,
                                                  String... expected) {
        // The form is opened from the finder each time, and the results screen is started from the
        // intent the form records.
        finder.findViewById(R.id.bt_search).performClick();
        SearchBankInfosActivity form = start(SearchBankInfosActivity.class, next(finder));
        ((TextView) form.findViewById(R.id.ff_zip)).setText(zip);
        ((TextView) form.findViewById(R.id.ff_bic)).setText(bic);
        ((CheckBox) form.findViewById(R.id.ff_banks)).setChecked(banks);
        ((CheckBox) form.findViewById(R.id.ff_atms)).setChecked(atms);
        form.findViewById(R.id.bt_search).performClick();
        BankInfoResultsActivity results = start(BankInfoResultsActivity.class, next(form));
        GoogleMap map = map(results);
        // List equality depends on order. An empty expected list waits for a map with no markers.
        TestSupport.waitFor("results " + List.of(expected), () -> titles(map).equals(List.of(expected)));
        return results;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bankFinderShowsNearBanksAndAtmsOnMapAndListAndOpensDetails() throws Exception {
        BankInfosActivity activity = openBankFinder();
        GoogleMap map = map(activity);
        // The finder shows nine banks and ATMs.
        assertEquals(9, map.getMarkers().size());
        // turned: the system recreates the map tab, and the screen shows the banks again
        ActivityController<BankInfosActivity> turned = Robolectric.buildActivity(BankInfosActivity.class, activity.getIntent()).setup();
        turned.recreate();
        GoogleMap turnedMap = map(turned.get());
        TestSupport.waitFor("bank infos after turning", () -> turnedMap.getMarkers().size() == 9);
        // The first marker is expected to be the nearest one.
        Marker nearest = map.getMarkers().get(0);
        assertEquals("Clubbank Stephansplatz", nearest.getTitle());
        View window = map.showInfoWindow(nearest);
        // The info window snippet puts the street on one line and the zip and town on the next.
        assertEquals("Stephansplatz 8\n1010 Wien", ((TextView) window.findViewById(R.id.snippet)).getText().toString());
        map.clickInfoWindow(nearest);
        assertEquals("Clubbank Stephansplatz",
                new JSONObject(next(activity).getStringExtra(BankInfoDetailsActivity.INTENT_EXTRA_BANKINFO)).getString("name"));

        RecyclerView list = showList(activity);
        assertEquals(9, list.getAdapter().getItemCount());
        // Child 1 is the second row of the list.
        View row = list.getChildAt(1);
        assertEquals("Bankomat Praterstern", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The row description ends with a distance in km.
        assertTrue(((TextView) row.findViewById(R.id.description)).getText().toString().endsWith(" km"));
        row.performClick();
        assertEquals("Bankomat Praterstern",
                new JSONObject(next(activity).getStringExtra(BankInfoDetailsActivity.INTENT_EXTRA_BANKINFO)).getString("name"));
    }

    @Test
    public void searchShowsOnlyMatchesAndNothingWhenNoneMatch() {
        BankInfosActivity finder = openBankFinder();
        // With only the ATMs box checked, this zip gives one ATM.
        search(finder, "1030", "", false, true, "Bankomat Wien Mitte");

        // A zip with no match gives no expected titles, so the helper waits for an empty map.
        BankInfoResultsActivity results = search(finder, "9999", "", true, true);
        assertEquals(0, showList(results).getAdapter().getItemCount());
        // The infos view is hidden when there are no results.
        assertEquals(View.INVISIBLE, results.findViewById(R.id.infos).getVisibility());
    }

    @Test
    public void bankDetailsCallOpenWebAndShowTheBankOnItsMap() {
        BankInfoDetailsActivity details = openDetails(openBankFinder(), "Clubbank Stephansplatz");
        assertEquals("Clubbank Stephansplatz", text(details, R.id.name));
        assertEquals("Stephansplatz 8\n1010 Wien", text(details, R.id.address));
        assertEquals("Mo-Fr 8:30-16:00", text(details, R.id.description));
        assertEquals("+43 1 5120010", text(details, R.id.phone));
        assertEquals("CLUBATWW010", text(details, R.id.bic));

        details.findViewById(R.id.bt_call).performClick();
        Intent call = next(details);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI keeps the phone number exactly as given, spaces included.
        assertEquals("tel:+43 1 5120010", call.getDataString());
        details.findViewById(R.id.bt_web).performClick();
        assertEquals("https://stephansplatz.bank.example", next(details).getDataString());

        details.findViewById(R.id.bt_map).performClick();
        BankInfoDetailMapActivity mapScreen = start(BankInfoDetailMapActivity.class, next(details));
        List<GoogleMap> maps = new ArrayList<>();
        ((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(maps::add);
        Marker marker = maps.get(0).getMarkers().get(0);
        assertEquals("Clubbank Stephansplatz", marker.getTitle());
        // The marker takes the bank's latitude from the JSON; the tolerance covers only
        // floating-point rounding.
        assertEquals(48.2085, marker.getPosition().latitude, 1e-9);
        // A camera position shows that the map has been positioned.
        assertNotNull(maps.get(0).getCameraPosition());
    }

    @Test
    public void theJsonDecidesBankOrAtm() {
        BankInfosActivity finder = openBankFinder();
        // an ATM answer has no banking hours: the ATM layout, without call and web
        BankInfoDetailsActivity atm = openDetails(finder, "Bankomat Wien Mitte");
        // A null lookup means the ATM layout has no call button at all, not just a disabled one.
        assertNull(atm.findViewById(R.id.bt_call));
        assertEquals("Landstraßer Hauptstraße 1b\n1030 Wien", text(atm, R.id.address));
        atm.findViewById(R.id.bt_map).performClick();
        Intent mapIntent = next(atm);
        assertEquals(BankInfoDetailMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // The model sent to the map screen has no bankingHours key, so the ATM is not serialised
        // as a bank.
        assertFalse(mapIntent.getStringExtra("model").contains("bankingHours"));

        // a bank whose url is null: web stays off, call on
        BankInfoDetailsActivity bank = openDetails(finder, "Clubbank Favoriten");
        // A null url disables the web button, while the call button stays usable.
        assertFalse(bank.findViewById(R.id.bt_web).isEnabled());
        assertTrue(bank.findViewById(R.id.bt_call).isEnabled());
    }

    @Test
    public void searchFilterSendsOnlyWhatIsSetAndTheTypeOfASingleChoice() {
        BankInfoRecyclerViewAdapter.Filter filter = new BankInfoRecyclerViewAdapter.Filter();
        filter.zip = "1030";
        filter.lat = 47.5;
        filter.limit = 20;
        // The parameters are compared as a set because their order is not fixed. Unset fields such
        // as bic are not sent.
        assertEquals(Set.of("zip=1030", "lat=47.5", "limit=20"), Set.of(filter.asParams().toString().split("&")));
        filter.clear();
        // clear drops zip and lat, and limit goes back to 50 rather than keeping the 20 set above.
        assertEquals("limit=50", filter.asParams().toString());

        BankInfosActivity finder = openBankFinder();
        // neither box: no type sent, banks and ATMs alike; one box: only its kind
        search(finder, "1030", "", false, false, "Clubbank Wien Mitte", "Bankomat Wien Mitte");
        // A lower-case BIC fragment with only the banks box checked finds the three banks, in this
        // order.
        search(finder, "", "clubatww", true, false, "Clubbank Stephansplatz", "Clubbank Wien Mitte", "Clubbank Favoriten");
    }

    @Test
    public void banksAndAtmsGetTheirOwnMarkersAndRowSymbols() {
        BankInfosActivity finder = openBankFinder();
        for (Marker marker : map(finder).getMarkers()) {
            // The marker icon follows the kind of entry: bank titles get the large bank marker,
            // and all others get the large ATM marker.
            assertEquals(marker.getTitle(), marker.getTitle().startsWith("Clubbank")
                    ? R.drawable.ic_marker_bank_large : R.drawable.ic_marker_bankomat_large, marker.getIcon().resourceId);
        }
        RecyclerView list = showList(finder);
        ImageView bank = list.getChildAt(0).findViewById(R.id.symbol);
        ImageView atm = list.getChildAt(1).findViewById(R.id.symbol);
        // The small row symbols are checked by the resource each drawable was created from.
        assertEquals(R.drawable.ic_marker_bank_small, shadowOf(bank.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_marker_bankomat_small, shadowOf(atm.getDrawable()).getCreatedFromResId());
    }
}
