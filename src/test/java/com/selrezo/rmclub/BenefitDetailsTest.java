/*
 * Robolectric tests of the benefit details screen, covering contact rows, links, voucher use,
 * promo codes and token errors. Voucher and code state live in the default preferences. A benefit
 * id key holds an expiry time in milliseconds, and PROMO_CODE_PREFERENCE_KEY plus the id holds a
 * handed-out code. The tests seed and read both keys directly and move the main looper clock to
 * pass countdowns. Screens are opened either with a hand-made intent through open or through the
 * list helpers of BenefitsTest.
 */
package com.selrezo.rmclub;

import static com.selrezo.rmclub.BenefitsTest.THERME;
import static com.selrezo.rmclub.BenefitsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.selrezo.rmclub.benefits.BenefitDetailsActivity;
import com.selrezo.rmclub.benefits.BenefitsActivity;
import com.selrezo.rmclub.benefits.BenefitsMapActivity;
import com.selrezo.rmclub.more.LoginCenterActivity;
import com.selrezo.rmclub.support.RefreshTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BenefitDetailsTest {

    /**
     * The same default preferences the activity reads, so tests can seed expiry times and check
     * stored codes.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Invalidates the nearby benefits cache, so list-based helpers load fresh data.
        RefreshTracker.invalidateData("benefits_nearby");
    }

    private static boolean shown(BenefitDetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void click(View button) {
        button.performClick();
        // Runs the work posted by the click, such as a dialog button's handler, before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog awaitDialog() {
        // Dialogs that follow a service answer appear after the click, so the helper waits for
        // them.
        TestSupport.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null);
        // The latest dialog stays set until ShadowDialog.reset, so an old dialog can satisfy the
        // wait. The redeem test resets before each case for this reason.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Details of a benefit as a list row opens them. */
    private static BenefitDetailsActivity open(String json, boolean voucher) {
        // Builds the intent the way a list row would: the benefit as JSON and the voucher flag as
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BenefitDetailsActivity.class)
                .putExtra(BenefitDetailsActivity.INTENT_EXTRA_BENEFIT, json)
                .putExtra(BenefitDetailsActivity.INTENT_EXTRA_IS_VOUCHER, voucher);
        return Robolectric.buildActivity(BenefitDetailsActivity.class, intent).setup().get();
    }

    /**
     * No flags are set, so this is a single voucher with id 109.
     */
    private static final String KAFFEEHAUS = "{\"id\": \"109\", \"name\": \"Wiener Kaffeehaus\", \"street\": \"Graben 8\"}";

    @Test
    public void detailsShowTextsContactRowsAndLinks() {
        BenefitDetailsActivity details = BenefitsTest.details(THERME);
        assertEquals(THERME, text(details, R.id.name));
        assertEquals("Kurbadstraße 14\n1100 Wien", text(details, R.id.address));
        assertEquals("+43 1 6800900", text(details, R.id.txt_call));

        // the contact rows open and close under their header
        assertFalse(shown(details, R.id.ll_benefit_contact_details));
        details.findViewById(R.id.rl_benefit_contact_details_header).performClick();
        assertTrue(shown(details, R.id.ll_benefit_contact_details));
        details.findViewById(R.id.rl_benefit_contact_details_header).performClick();
        assertFalse(shown(details, R.id.ll_benefit_contact_details));

        details.findViewById(R.id.bt_call).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+43 1 6800900", call.getDataString());
        details.findViewById(R.id.bt_email).performClick();
        // The email button starts a chooser, and the mail intent is inside it as EXTRA_INTENT.
        Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:info@therme.example", mail.getDataString());
        assertNull(mail.getType()); // mail apps match the mailto: address only without a type
        details.findViewById(R.id.bt_web).performClick();
        assertEquals("https://therme.example", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.bt_buy).performClick();
        assertEquals("https://therme.example/tickets", shadowOf(details).getNextStartedActivity().getDataString());
        details.findViewById(R.id.bt_map).performClick();
        assertEquals(BenefitsMapActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voucherIsUsedWithATenMinuteCountdownThenShownAsUsed() {
        BenefitsTest.register("CLUB-4711-2027", "7");
        BenefitsActivity benefits = BenefitsTest.benefits();
        // Switches the benefits list to the vouchers tab before a row is tapped.
        BenefitsTest.tap(benefits, benefits.findViewById(R.id.vouchers), 1);
        Intent intent = BenefitsTest.tapRow(benefits, R.id.tabcontent, BenefitsTest.KAFFEEHAUS);
        BenefitDetailsActivity details = Robolectric.buildActivity(BenefitDetailsActivity.class, intent).setup().get();
        // Before use, the voucher shows the single-redeem text and the image overlay.
        assertEquals(details.getString(R.string.voucher_single_redeem), text(details, R.id.promo_code));
        assertTrue(shown(details, R.id.voucher_image_overlay));

        details.findViewById(R.id.bt_use_voucher).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.msg_dialog_use_voucher), shadowOf(dialog).getMessage().toString());
        // Confirming the dialog starts a ten-minute countdown, shown as mm:ss. Two seconds later
        // it reads 09:5x.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        idle(Duration.ofSeconds(2));
        assertTrue(text(details, R.id.tv_use_voucher).matches("09:5\\d"));
        assertFalse(shown(details, R.id.bt_use_voucher));
        assertFalse(shown(details, R.id.voucher_image_overlay));
        // The expiry is stored under the bare id "109" and lies more than nine minutes ahead.
        assertTrue(prefs.getLong("109", 0) > System.currentTimeMillis() + 9 * 60 * 1000);

        // Once the ten minutes have passed, the text switches to the used message and the overlay
        // returns.
        idle(Duration.ofMinutes(10));
        assertTrue(text(details, R.id.tv_use_voucher).startsWith("Eingelöst am "));
        assertTrue(shown(details, R.id.voucher_image_overlay));
    }

    @Test
    public void voucherStatesFollowTheStoredTime() {
        // not registered: the register button asks to log in
        BenefitDetailsActivity details = open(KAFFEEHAUS, true);
        assertFalse(shown(details, R.id.bt_use_voucher));
        details.findViewById(R.id.bt_register_benefit).performClick();
        // Confirms the login prompt, which leads to the login center.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginCenterActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        BenefitsTest.register("CLUB-4711-2027", "7");
        long now = System.currentTimeMillis();
        // used two and a half minutes ago... still counting down
        prefs.edit().putLong("109", now + 150_000).apply();
        details = open(KAFFEEHAUS, true);
        assertTrue(text(details, R.id.tv_use_voucher).matches("02:(29|30)"));

        // expired an hour ago: shown as used
        prefs.edit().putLong("109", now - 3600_000).apply();
        details = open(KAFFEEHAUS, true);
        assertTrue(text(details, R.id.tv_use_voucher).startsWith("Eingelöst am "));
        assertFalse(shown(details, R.id.bt_use_voucher));

        // expired more than a year ago: usable again
        prefs.edit().putLong("109", now - 366L * 24 * 3600_000).apply();
        details = open(KAFFEEHAUS, true);
        assertTrue(shown(details, R.id.bt_use_voucher));
        assertFalse(prefs.contains("109"));

        // a multi voucher has no countdown
        details = open("{\"id\": \"110\", \"name\": \"Kipferl\", \"multi_voucher\": true}", true);
        assertEquals(details.getString(R.string.voucher_multi_redeem), text(details, R.id.tv_use_voucher));
        assertFalse(shown(details, R.id.bt_use_voucher));
    }

    @Test
    public void onlineBenefitGivesAPromoCodeThatIsStoredCopiedAndLinksTheShop() {
        BenefitsTest.register("CLUB-4711-2027", "7");
        BenefitDetailsActivity details = BenefitsTest.details("Sportshop online: 15 % auf alles");
        assertEquals(details.getString(R.string.lbl_online_benefit), text(details, R.id.tv_benefit_type));
        // An online benefit has no contact header.
        assertFalse(shown(details, R.id.rl_benefit_contact_details_header));

        details.findViewById(R.id.bt_online_benefit).performClick();
        AlertDialog dialog = awaitDialog();
        // The code is stored under the prefix plus the benefit id, 105.
        String code = prefs.getString(BenefitDetailsActivity.PROMO_CODE_PREFERENCE_KEY + "105", null);
        assertTrue(code.startsWith("SPORT-"));
        assertTrue(shadowOf(dialog).getMessage().toString().contains(code));
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same code is placed on the clipboard.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The pattern allows an optional space after the colon.
        assertTrue(text(details, R.id.promo_code).matches("Dein Code: ?" + code));
        assertFalse(shown(details, R.id.bt_online_benefit));

        // The dialog's positive button opens the shop link.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("https://sport.example/shop", shadowOf(details).getNextStartedActivity().getDataString());

        // the copy confirmation only confirms: no voucher countdown starts
        details.findViewById(R.id.bt_copy_to_clipboard).performClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // No expiry is written under "105", so copying starts no countdown.
        assertFalse(prefs.contains("105"));

        // the stored code is shown again on the next visit
        BenefitDetailsActivity again = BenefitsTest.details("Sportshop online: 15 % auf alles");
        // On a new screen the code is read back from the preferences.
        assertTrue(text(again, R.id.promo_code).matches("Dein Code: ?" + code));
        again.findViewById(R.id.bt_web).performClick();
        assertEquals("https://sport.example/shop", shadowOf(again).getNextStartedActivity().getDataString());
    }

    private static final String BUCH = "{\"id\": \"111\", \"name\": \"Buchhandlung\", \"is_online_benefit\": true}";

    @Test
    public void redeemAnswersTokenInvalidAndOutOfCodes() {
        // without a token the app asks to register and calls nothing
        BenefitDetailsActivity details = open(BUCH, false);
        details.findViewById(R.id.bt_online_benefit).performClick();
        // Without a token, the registration dialog appears at once, with no service call.
        assertEquals(details.getString(R.string.msg_dialog_registration2),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // an unknown token: the dialog sends to the login with the token cleared
        ShadowDialog.reset();
        BenefitsTest.register("NOT-A-TOKEN", "7");
        details = open(BUCH, false);
        details.findViewById(R.id.bt_online_benefit).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals(details.getString(R.string.msg_dialog_token_invalid), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginCenterActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // After an invalid token answer, the token is removed from the preferences.
        assertNull(prefs.getString(MainActivity.PREFS_TOKEN_REGISTRATION_USER, null));

        // the one code goes to the first, the next one finds none left
        for (String expected : new String[]{"BUCH-10-XK3P", null}) {
            ShadowDialog.reset();
            // commit writes at once, so the clear is done before the token is stored again.
            prefs.edit().clear().commit();
            BenefitsTest.register("CLUB-0815-2027", "7");
            details = open(BUCH, false);
            details.findViewById(R.id.bt_online_benefit).performClick();
            dialog = awaitDialog();
            assertEquals(expected, prefs.getString(BenefitDetailsActivity.PROMO_CODE_PREFERENCE_KEY + "111", null));
            if (expected == null) {
                assertEquals(details.getString(R.string.msg_dialog_out_of_codes), shadowOf(dialog).getMessage().toString());
            }
        }
    }

    @Test
    public void multiRedeemCodeCountsDownTwelveHoursThenIsReset() {
        BenefitsTest.register("CLUB-4711-2027", "7");
        BenefitDetailsActivity details = open("{\"id\": \"106\", \"name\": \"Streaming\", \"is_online_benefit\": true, \"multi_redeem\": true}", false);
        details.findViewById(R.id.bt_online_benefit).performClick();
        awaitDialog();
        idle(Duration.ofSeconds(1));
        // A multi-redeem code is valid for twelve hours, shown as h:mm:ss. One second after it is
        // handed out, it reads 11:59:xx.
        assertTrue(text(details, R.id.promo_code).matches("Dein Code: STREAM-CLUB-2027\nNoch 11:59:\\d\\d gültig"));
        // The expiry is stored under the bare id, more than eleven hours ahead.
        assertTrue(prefs.getLong("106", 0) > System.currentTimeMillis() + 11 * 3600_000);

        // After twelve hours both keys are removed, the code is hidden and the button offers a new
        // code again.
        idle(Duration.ofHours(12));
        assertFalse(shown(details, R.id.promo_code));
        assertFalse(prefs.contains(BenefitDetailsActivity.PROMO_CODE_PREFERENCE_KEY + "106"));
        assertFalse(prefs.contains("106"));
        assertEquals(details.getString(R.string.bt_generate_code), text(details, R.id.bt_online_benefit));
        assertTrue(shown(details, R.id.bt_online_benefit));
    }
}
