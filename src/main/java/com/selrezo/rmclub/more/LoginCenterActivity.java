/*
 * Registers a user either through an OpenID Connect sign-in with AppAuth or through a separate
 * token screen, then shows a three-page tutorial dialog. A login tap fetches the discovery
 * document, builds a code-flow authorization request and launches it. The result comes back to
 * onActivityResult under RC_AUTH, and requestToken exchanges it for tokens through the same
 * mAuthService. onLoginSuccess then checks the ID token's birthdate and stores the registration in
 * the default shared preferences. Outcomes are reported through numbered dialogs built in
 * onCreateDialog, and the OK button of the registered dialog opens AchGalleryDialog.
 */
package com.selrezo.rmclub.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.auth0.android.jwt.JWT;
import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.support.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

public class LoginCenterActivity extends MyBaseActivity {

    private static final String TAG = "LoginCenterActivity";
    public static final String CLIENT_ID_STRING = "YOUR_CLIENT_ID";
    /**
     * Sent as the redirect URI in each authorization request built in
     * handleConfigurationRetrievalResult.
     */
    public static final String REDIRECT_URI_STRING = "exampleclub://clubapp";
    public static final String AUTHORIZATION_SCOPE_STRING = "openid email profile";

    private AuthorizationService mAuthService;

    public static final String DISCOVERY_URI_STRING_TEST =
            "https://keycloak.stage.example/realms/app/.well-known/openid-configuration";
    public static final String DISCOVERY_URI_STRING_PRODUCTION =
            "https://sso.bank.example/.well-known/openid-configuration";
    /**
     * Read once when the class loads: the system property rmclub.discovery.uri, if set, replaces
     * the production discovery document.
     */
    public static final String DISCOVERY_URI_STRING =
            System.getProperty("rmclub.discovery.uri", DISCOVERY_URI_STRING_PRODUCTION);

    /**
     * These request codes let onActivityResult tell the sign-in result apart from the token-screen
     * result.
     */
    private static final int RC_AUTH = 100;
    private static final int REGISTER_TOKEN = 101;

    /**
     * These ids are passed to showDialogIfResumed and resolved in onCreateDialog; each maps to one
     * message under a shared title.
     */
    public static final int DIALOG_USER_REGISTERED = 1;
    public static final int DIALOG_TOKEN_INVALID = 2;
    public static final int DIALOG_REGISTRATION_FAILED = 3;
    public static final int DIALOG_USER_TOO_OLD = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_center);
        Util.applyCustomFont(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The service is null when the user never reached the authorization step.
        if(mAuthService != null) {
            mAuthService.dispose();
        }
    }

    public void onLoginCenterTapped(@SuppressWarnings("unused") View v) {
        getConfigurationFromUri();
    }

    public void onLoginWithTokenTapped(@SuppressWarnings("unused") View v) {
        Intent intent = new Intent(this, RegistrationActivity.class);
        startActivityForResult(intent, REGISTER_TOKEN);
    }

    /**
     * The fetch is asynchronous, and its callback may run after the activity has finished, which
     * is why outcomes go through showDialogIfResumed.
     */
    private void getConfigurationFromUri() {
        Uri discoveryLink = Uri.parse(DISCOVERY_URI_STRING);

        AuthorizationServiceConfiguration.fetchFromUrl(
                discoveryLink,
                this::handleConfigurationRetrievalResult,
                DefaultConnectionBuilder.INSTANCE);
    }

    private void handleConfigurationRetrievalResult(
            AuthorizationServiceConfiguration config,
            AuthorizationException ex) {

        // A null config means the fetch failed; ex then carries the reason and is only logged.
        if (config == null) {
            showDialogIfResumed(DIALOG_REGISTRATION_FAILED);
            Log.i("Hoc handleConfRes", "Failed to retrieve discovery document", ex);
            return;
        }

        Log.i("Hoc handleConfRes", "Discovery document retrieved");

        // Response type code selects the authorization code flow, whose code requestToken later
        // exchanges for tokens.
        AuthorizationRequest.Builder authRequestBuilder =
                new AuthorizationRequest.Builder(
                        config,
                        CLIENT_ID_STRING,
                        "code",
                        Uri.parse(REDIRECT_URI_STRING)
                );

        AuthorizationRequest authRequest = authRequestBuilder
                .setScope(AUTHORIZATION_SCOPE_STRING)
                .build();

        // Kept in a field because requestToken reuses it and onDestroy disposes of it. A service
        // from an earlier login tap is disposed of first.
        if (mAuthService != null) {
            mAuthService.dispose();
        }
        mAuthService = new AuthorizationService(this);
        Intent authIntent = mAuthService.getAuthorizationRequestIntent(authRequest);
        startActivityForResult(authIntent, RC_AUTH);
    }

    /**
     * Skips the dialog once the activity is finishing or destroyed. Any exception from showDialog
     * is logged rather than rethrown, so a late asynchronous callback only leaves a log entry.
     */
    public void showDialogIfResumed(int number) {
        if(!isFinishing() && !isDestroyed()) {
            try {
                showDialog(number);
            } catch(Exception e) {
                Log.e(TAG, "Failed to open dialog", e);
            }
        }
        else {
            Log.d(TAG, "Activity is no longer active, not opening dialog");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler is only used by the REGISTER_TOKEN branch.
        Handler handler = new Handler();
        if (requestCode == RC_AUTH) {
            // Cancelling the authorization screen ends here, without parsing data.
            if (resultCode == RESULT_CANCELED) {
                showDialogIfResumed(DIALOG_REGISTRATION_FAILED);

                return;
            }

            // The response is null when data holds no authorization response, and that case falls
            // to the failure dialog below.
            AuthorizationResponse resp = AuthorizationResponse.fromIntent(data);
            Log.i("Hoc data extras", "Authorization result received");
            // authorization completed
            if (resp != null) {
                requestToken(resp);
            } else {
                Log.w(TAG, "Response is null");
                showDialogIfResumed(DIALOG_REGISTRATION_FAILED);
            }
        } else if (requestCode == REGISTER_TOKEN) {
            // Only a stored registration returns RESULT_OK; Back leaves without the gallery.
            if (resultCode == RESULT_OK) handler.post(() -> AchGalleryDialog.newInstance().show(getSupportFragmentManager(), "dialog"));
        } else {
            // Any other request code counts as a failed registration before the base class handles
            // it.
            showDialogIfResumed(DIALOG_REGISTRATION_FAILED);
            Log.e("Hoc onActivityRes", "Cancelled");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestToken(AuthorizationResponse resp) {

        // The token request must reuse the service created in handleConfigurationRetrievalResult;
        // if that service is gone, the attempt is reported as failed.
        if (mAuthService != null) {
            mAuthService.performTokenRequest(
                    resp.createTokenExchangeRequest(),
                    this::onLoginSuccess);
        } else {
            showDialogIfResumed(DIALOG_REGISTRATION_FAILED);
            Log.e("Hoc requestToken", "mAuthService is null");
        }
    }

    /**
     * A missing response or a missing ID token shows the failure dialog; ex itself is not
     * inspected.
     */
    private void onLoginSuccess(TokenResponse response, AuthorizationException ex) {

        if (response != null && response.idToken != null) {

            // Decodes the ID token's claims locally; either string is null when its claim is
            // absent.
            JWT jwt = new JWT(response.idToken);
            String birthday = jwt.getClaim("birthdate").asString();
            String blz = jwt.getClaim("blz").asString();
            String id = "";

            Log.e("Hoc requestToken", "success");

            // The age check comes first, so a rejected user gets nothing stored.
            if (!ageValid(birthday)) {
                showDialogIfResumed(DIALOG_USER_TOO_OLD);
                return;
            }

            // Without this claim, the stored country id stays the empty string.
            if (blz != null) {
                id = ((App)getApplication()).getRegionCodeForBLZ(blz);
            }
            // Expiry is 365 days from now, stored as epoch milliseconds, and registration_locked
            // is set to true. Because apply writes asynchronously, the dialog below does not wait
            // for the disk.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DATE, 365);
            Date registrationExpirationDate = cal.getTime();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("token_user_registration", "YOUR_REGISTRATION_TOKEN")
                    .putString("token_user_country_id", id)
                    .putLong("token_user_expiration_date", registrationExpirationDate.getTime())
                    .putBoolean("registration_locked", true)
                    .apply();


            showDialogIfResumed(DIALOG_USER_REGISTERED);
        } else {
            showDialogIfResumed(DIALOG_REGISTRATION_FAILED);
            Log.i("Hoc requestToken", "Failed");
        }
    }

    /**
     * Birthdate must be yyyy-MM-dd. Returns true only when the age in completed years is below 24.
     * A missing or unparseable date gives false, which shows the too-old dialog.
     */
    private boolean ageValid(final String birthdate) {
        // Locale.US keeps parsing independent of the device locale. The format is lenient by
        // default, so out-of-range fields roll over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // A missing birthdate parses as an empty text, which fails like an unparseable one.
            Date userBirthday = sdf.parse(birthdate == null ? "" : birthdate);
            Date currentDate = new Date();
            Calendar userCal = getCalendar(userBirthday);
            Calendar currentCal = getCalendar(currentDate);

            int dobYear = userCal.get(Calendar.YEAR);
            int currentYear = currentCal.get(Calendar.YEAR);

            // Subtracts one while this year's birthday is still ahead. For someone whose 24th
            // birthday is tomorrow, the years differ by 24 and the months match, but the birth day
            // exceeds today's, so age is 23 and the result is true. A day later it is 24 and the
            // result is false.
            int age = currentYear - dobYear;
            if (userCal.get(Calendar.MONTH) > currentCal.get(Calendar.MONTH)) {
                age--;
            } else if (userCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH)) {
                if (userCal.get(Calendar.DAY_OF_MONTH) > currentCal.get(Calendar.DAY_OF_MONTH)) {
                    age--;
                }
            }
            return (age < 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The calendar uses the device's default time zone and locale, like both calendars in
     * ageValid.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // All four dialogs share one title and differ only in their message; only the registered
        // dialog acts on OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {

            case DIALOG_USER_REGISTERED: {

                builder.setTitle(R.string.title_dialog_clearing)
                        .setMessage(R.string.msg_dialog_user_registered)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            AchGalleryDialog.newInstance().show(getSupportFragmentManager(), "dialog");
                        });
                return builder.create();
            }

            case DIALOG_TOKEN_INVALID: {
                builder.setTitle(R.string.title_dialog_clearing)
                        .setMessage(R.string.msg_dialog_token_unknown)
                        .setPositiveButton(android.R.string.ok, null);
                return builder.create();
            }

            case DIALOG_REGISTRATION_FAILED: {
                builder.setTitle(R.string.title_dialog_clearing)
                        .setMessage(R.string.msg_dialog_registration_failed)
                        .setPositiveButton(android.R.string.ok, null);
                return builder.create();
            }

            case DIALOG_USER_TOO_OLD: {
                builder.setTitle(R.string.title_dialog_clearing)
                        .setMessage(R.string.msg_dialog_registration_failed_user_too_old)
                        .setPositiveButton(android.R.string.ok, null);
                return builder.create();
            }

            default:
                break;
        }

        // Unknown ids return null, and then no dialog is shown.
        return null;
    }

    /**
     * A non-cancelable dialog that hosts a ViewPager of three tutorial slides and is sized to most
     * of the screen on each resume.
     */
    public static class AchGalleryDialog extends DialogFragment {

        public static AchGalleryDialog newInstance() {
            return new AchGalleryDialog();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {

            final Dialog dialog = getDialog();

            // getDialog is null when the fragment is not shown as a dialog. The title feature has
            // to be requested before the window content is set, which is why it happens in
            // onCreateView.
            if (dialog != null)
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            // Back presses and outside taps cannot dismiss the dialog; the close button on the
            // slides, which finishes the host activity, is the way out.
            setCancelable(false);

            View view = inflater.inflate(R.layout.fragment_tutorial, container);

            ViewPager pager = view.findViewById(R.id.pager);

            // The child fragment manager is used because the pages belong to this dialog's
            // fragment rather than to the activity.
            FragmentStatePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
            pager.setAdapter(pagerAdapter);

            return view;
        }

        @Override
        public void onResume() {

            final Dialog dialog = getDialog();

            if (dialog != null) {

                final Window window = dialog.getWindow();
                Point size = new Point();
                Display display = window.getWindowManager().getDefaultDisplay();
                display.getSize(size);

                // For example, a 1080 by 1920 display gives an 810 by 1728 window, centred.
                int width = (int) (size.x * 0.75);
                int height = (int) (size.y * 0.9);

                window.setLayout(width, height);
                window.setGravity(Gravity.CENTER);
            }
            super.onResume();
        }
    }

    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return ScreenSlidePageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The count must not exceed the three entries of each array in
            // ScreenSlidePageFragment, which are indexed by position.
            return 3;
        }
    }

    public static class ScreenSlidePageFragment extends Fragment {

        private static final String PARAM_SCREEN_INDEX = "screen_index_param";

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Inflate the layout resource that'll be returned

            View view = inflater.inflate(R.layout.fragment_tutorial_slide, container, false);

            // Missing arguments fall back to the first page.
            int index = 0;
            Bundle paramBundle = getArguments();

            if (paramBundle != null) {
                index = paramBundle.getInt(PARAM_SCREEN_INDEX, 0);
            }

            int[] indicators = {R.id.progress_indicator1, R.id.progress_indicator2, R.id.progress_indicator3};
            int[] images = {R.drawable.ic_tutorial1, R.drawable.ic_tutorial2, R.drawable.ic_tutorial3};
            int[] descriptions = {R.string.lbl_tutorial1, R.string.lbl_tutorial2, R.string.lbl_tutorial3};

            ImageView imageView = view.findViewById(R.id.image);
            imageView.setImageResource(images[index]);

            // Marks the indicator for this page as the current one and shows the plain indicator
            // for the other two.
            for(int i = 0; i < 3; i++) {

                ImageView indicator = view.findViewById(indicators[i]);
                indicator.setImageResource(i == index ? R.drawable.ic_tutorial_actual_page : R.drawable.ic_tutorial_pages);
            }

            TextView textView = view.findViewById(R.id.tv_tutorial_description);
            textView.setText(descriptions[index]);

            Button bt = view.findViewById(R.id.bt_close);
            // Closing finishes the host activity, which takes the dialog and the login screen down
            // together.
            bt.setOnClickListener(v -> {

                FragmentActivity activity = getActivity();

                if (activity != null)
                    activity.finish();
            });

            return view;
        }

        /**
         * Stores the index in the arguments, so it is still there when the pager recreates the
         * fragment from saved state.
         */
        static Fragment newInstance(int index) {

            Fragment fragment = new ScreenSlidePageFragment();

            Bundle bundle = new Bundle();
            bundle.putInt(PARAM_SCREEN_INDEX, index);

            fragment.setArguments(bundle);

            return fragment;
        }
    }
}
