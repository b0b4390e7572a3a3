/*
 * Drives the home screen: each time it resumes, it checks location availability and the
 * registration and expiry state kept in default shared preferences, shows the matching managed
 * dialog, then loads the teaser image followed by the start-page data. The start-page response is
 * written into fields of the shared App object, including the topStuff list that TopListAdapter
 * renders, so the adapter is refreshed after that list is rebuilt. Dialog buttons write back into
 * the same preferences, which is how the location prompt, registration reminder and renew notice
 * avoid repeating. Location updates are started in onResume and stopped in onPause.
 */
package com.selrezo.rmclub;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.selrezo.rmclub.benefits.BenefitDetailsActivity;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.common.MyResponseHandler;
import com.selrezo.rmclub.events.EventDetailsActivity;
import com.selrezo.rmclub.model.AbstractModel;
import com.selrezo.rmclub.model.Benefit;
import com.selrezo.rmclub.model.Event;
import com.selrezo.rmclub.more.LoginCenterActivity;
import com.selrezo.rmclub.support.FirebaseAnalyticsHelper;
import com.selrezo.rmclub.support.Util;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Callback;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Matches keys made only of digits; String.matches tests the whole key, so "123" matches and
     * "a123" does not. performVoucherReset deletes such keys together with promo_code_ entries.
     */
    public static final String NUMBER_PATTERN = "[0-9]+";
    public static final String PREFS_RESET_DATE = "reset_date";
    public static final String PREFS_TOKEN_COUNTRY_ID = "token_user_country_id";
    public static final String PREFS_TOKEN_REGISTRATION_USER = "token_user_registration";
    /**
     * Epoch milliseconds when the registration reminder is due; 0 or absent means no reminder was
     * ever scheduled, so onResume shows the first registration dialog at once.
     */
    public static final String PREFS_TOKEN_NEXT_REGISTRATION_DISPLAY = "token_user_registration_dialog";
    /**
     * Epoch milliseconds of the token expiry; onResume reads it with -1 as the absent value and
     * skips any value that is not positive.
     */
    public static final String PREFS_TOKEN_EXPIRATION_DATE = "token_user_expiration_date";
    /**
     * Set to true just before the renew dialog is shown and never cleared in this class, so that
     * dialog appears at most once.
     */
    public static final String PREFS_TOKEN_RENEW_DIALOG_SHOWN = "token_user_renew_dialog_shown";
    public static final String PREFS_REGISTRATION_LOCKED = "registration_locked";
    /**
     * Day and month only, with no year: an expiry on 5 March prints as "05.03.".
     */
    public static final SimpleDateFormat EXPIRATION_DATE_FORMAT = new SimpleDateFormat("dd.MM.");
    public static final String TAG = "MainActivity";
    private ImageView mTeaserImageView;
    private ImageView mPremiumImageView;
    private ListView mListView;
    private TopListAdapter mListAdapter;
    /**
     * Request codes and dialog ids are separate namespaces, so this sharing the value 1 with
     * DIALOG_ENABLE_LOCATION_TRACKING causes no clash.
     */
    public static final int REQUEST_ENABLING_LOCATION_TRACKING = 1;
    public static final int DIALOG_ENABLE_LOCATION_TRACKING = 1;
    public static final int DIALOG_LOCATION_TRACKING_REFUSED = 2;
    public static final String PREFS_LOCATION_TRACKING_DIALOG_SHOWN = "location_tracking_dialog_shown";
    public static final int DIALOG_ABOUT = 3;
    public static final int DIALOG_REGISTRATION = 4;
    public static final int DIALOG_RENEW_REGISTRATION = 5;
    public static final int DIALOG_REMIND_REGISTRATION = 6;
    public static final int DIALOG_REGISTRATION_REMINDER = 7;
    /**
     * Application object that outlives this activity and caches the teaser image, the URLs and
     * topStuff between visits.
     */
    private App mApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Util.applyCustomFont(this);

        mApp = (App)getApplication();

        this.mTeaserImageView = findViewById(R.id.teaserImage);
        this.mPremiumImageView = findViewById(R.id.premium);

        // dynamically change color filter according to touch event
        final View teaserOverlay = findViewById(R.id.teaserOverlay);
        // Tints the teaser while a finger is down and removes the tint on up, cancel, or a move
        // outside the bounds captured at the down event. Because && binds tighter than ||, the
        // bounds test applies only to ACTION_MOVE.
        teaserOverlay.setOnTouchListener(new View.OnTouchListener() {
            private final Rect rect = new Rect();

            public boolean onTouch(View v, MotionEvent event) {
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    rect.set(mTeaserImageView.getLeft(), mTeaserImageView.getTop(), mTeaserImageView.getRight(), mTeaserImageView.getBottom());
                    // The drawable is null until the teaser image has been loaded, so touches
                    // before then change nothing.
                    if(mTeaserImageView.getDrawable() != null) {
                        mTeaserImageView.getDrawable().setColorFilter(0x22FFFFFF, PorterDuff.Mode.LIGHTEN);
                    }
                } else if(event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL ||
                        event.getActionMasked() == MotionEvent.ACTION_MOVE && !rect.contains((int) event.getX(), (int) event.getY())) {
                    if(mTeaserImageView.getDrawable() != null) {
                        mTeaserImageView.getDrawable().clearColorFilter();
                    }
                }
                return false; // still handle click!
            }
        });

        this.mListView = findViewById(R.id.listview);
        this.mListView.setOnItemClickListener(this);

        this.mListAdapter = new TopListAdapter(this, mApp, this);
        this.mListView.setAdapter(mListAdapter);

        // The static App.showedPermissionDialog flag limits this request to once per app process,
        // even if the activity is recreated or the user declines.
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && !App.showedPermissionDialog) {
            App.showedPermissionDialog = true;
            checkGpsPermission();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalyticsHelper.logScreenVisit(getApplicationContext(), this, "Startseite");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With both network and GPS providers off no position can be obtained, so the settings
        // prompt is offered unless the user refused it before; updates start only when a provider
        // is on and fine location is granted.
        if(!App.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            boolean shown = prefs.getBoolean(PREFS_LOCATION_TRACKING_DIALOG_SHOWN, false);
            if(!shown) {
                showDialog(DIALOG_ENABLE_LOCATION_TRACKING);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            App.requestLocationUpdates(true);
        }

        // The premium marker is visible whenever a registration token is stored; INVISIBLE keeps
        // its space in the layout.
        this.mPremiumImageView.setVisibility(prefs.getString(PREFS_TOKEN_REGISTRATION_USER, null) != null ? View.VISIBLE : View.INVISIBLE);

        String regUserToken = prefs.getString(PREFS_TOKEN_REGISTRATION_USER, null);
        if(regUserToken == null) {
            // show the reminder once its due date has passed; if no reminder is set, display the registration dialog immediately
            long nextRegistationDialogDisplay = prefs.getLong(PREFS_TOKEN_NEXT_REGISTRATION_DISPLAY, 0);
            // Example: a reminder set at time T is due at T plus 14 days; a resume at T plus 3
            // days shows nothing, while one at T plus 15 days shows the reminder dialog.
            if(nextRegistationDialogDisplay > 0) {
                Date nextDialogDisplayTime = new Date(nextRegistationDialogDisplay);
                Date now = new Date();
                if(now.after(nextDialogDisplayTime)) {
                    showDialog(DIALOG_REGISTRATION_REMINDER);
                }
            } else { // display immediately
                showDialog(DIALOG_REGISTRATION);
            }
        }

        long tokenExpirationDateMS = prefs.getLong(PREFS_TOKEN_EXPIRATION_DATE, -1);
        if(tokenExpirationDateMS > 0){
            Date tokenExpirationDate = new Date(tokenExpirationDateMS);

            Calendar warnDate = Calendar.getInstance();
            warnDate.setTime(new Date());
            // Example: with the expiry 10 days away, now plus 14 days lies after it and the renew
            // dialog is due; with the expiry 20 days away it is not.
            warnDate.add(Calendar.DAY_OF_MONTH, 14); // check whether in 14 days the token will have expired

            if(warnDate.getTime().after(tokenExpirationDate) && !prefs.getBoolean(PREFS_TOKEN_RENEW_DIALOG_SHOWN, false)) {
                // The shown flag is written before the dialog opens so later resumes skip it; the
                // registration lock flag is reset in the same edit.
                prefs.edit()
                    .putBoolean(PREFS_TOKEN_RENEW_DIALOG_SHOWN, true)
                    .putBoolean(PREFS_REGISTRATION_LOCKED, false)
                    .apply();
                // For managed dialogs the activity calls onCreateDialog only the first time an id
                // is shown and then reuses the dialog, so the expiry text formatted there stays
                // until the activity is recreated.
                showDialog(DIALOG_RENEW_REGISTRATION);
            }
        }

        // Runs on every resume, so the start-page data is fetched again each time; the teaser
        // image is downloaded only while no cached copy exists.
        fetchStartPageContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the start in onResume, so updates run only while this screen is in the
        // foreground.
        App.requestLocationUpdates(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not inspected; updates are requested again whatever the user changed in
        // the settings screen.
        if(requestCode == REQUEST_ENABLING_LOCATION_TRACKING) {
            // back from the location settings, request location updates again
            App.requestLocationUpdates(true);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // One builder serves every case, and each case returns its own dialog; ids not handled
        // here return null, and showDialog then displays nothing.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch(id) {
            case DIALOG_ENABLE_LOCATION_TRACKING:
                builder
                    .setTitle(R.string.title_dialog_enable_location_tracking)
                    .setMessage(R.string.msg_dialog_enable_location_tracking)
                    .setPositiveButton(R.string.bt_settings, (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_ENABLING_LOCATION_TRACKING);
                    })
                    .setNegativeButton(R.string.bt_refuse, (dialog, which) -> {
                        // set pref that dialog has been shown
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                        // Persisting the refusal keeps onResume from prompting again while both
                        // providers stay off.
                        prefs.edit()
                            .putBoolean(PREFS_LOCATION_TRACKING_DIALOG_SHOWN, true)
                            .apply();

                        showDialog(DIALOG_LOCATION_TRACKING_REFUSED);
                    });
                return builder.create();

            case DIALOG_LOCATION_TRACKING_REFUSED:
                builder
                    .setTitle(R.string.title_dialog_location_tracking_refused)
                    .setMessage(R.string.msg_dialog_location_tracking_refused)
                    .setPositiveButton(R.string.bt_ok, null);
                return builder.create();

            case DIALOG_ABOUT:
                return null;

            case DIALOG_REGISTRATION:
                builder.setTitle(R.string.title_dialog_clearing)
                    .setMessage(R.string.msg_dialog_registration)
                    .setPositiveButton(R.string.bt_register_now, (dialog, which)->{
                        // The reminder is scheduled even when the user chooses to register, so if
                        // no token gets stored the reminder dialog comes back after 14 days rather
                        // than the first dialog at once.
                        setRegistrationReminder();
                        startActivity(new Intent(MainActivity.this, LoginCenterActivity.class));
                    })
                    .setNegativeButton(R.string.bt_later, (dialog, which)-> {
                        // Both buttons schedule the same 14-day reminder; this one also confirms
                        // the postponement with DIALOG_REMIND_REGISTRATION.
                        showDialog(DIALOG_REMIND_REGISTRATION);
                        setRegistrationReminder();
                    });
                return builder.create();

            case DIALOG_REGISTRATION_REMINDER:
                // Same buttons as DIALOG_REGISTRATION but a different message, shown by onResume
                // once a scheduled reminder is due.
                builder.setTitle(R.string.title_dialog_clearing)
                    .setMessage(R.string.msg_dialog_registration2)
                    .setPositiveButton(R.string.bt_register_now, (dialog, which)->{
                        setRegistrationReminder();
                        startActivity(new Intent(MainActivity.this, LoginCenterActivity.class));
                    })
                    .setNegativeButton(R.string.bt_later, (dialog, which)-> {
                        showDialog(DIALOG_REMIND_REGISTRATION);
                        setRegistrationReminder();
                    });
                return builder.create();

            case DIALOG_REMIND_REGISTRATION:
                builder.setTitle(R.string.title_dialog_clearing)
                    .setMessage(R.string.msg_dialog_remind_registration)
                    .setPositiveButton(R.string.bt_ok, null);
                return builder.create();

            case DIALOG_RENEW_REGISTRATION:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // onResume shows this dialog only after finding a positive expiration.
                long tokenExpirationDateMS = prefs.getLong(PREFS_TOKEN_EXPIRATION_DATE, 0);
                Date date = new Date(tokenExpirationDateMS);
                // The formatted expiry is inserted into the placeholder of the renew message.
                String msg = String.format(getString(R.string.msg_dialog_registration_renew), EXPIRATION_DATE_FORMAT.format(date));
                builder.setTitle(R.string.title_dialog_clearing)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        startActivity(new Intent(MainActivity.this, LoginCenterActivity.class));
                    })
                    .setNegativeButton(R.string.bt_more_infos, (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://www.memberclub.example/appfreischaltung"));
                        startActivity(intent);
                    });
                return builder.create();

            default:
                return null;
        }
    }

    private void setRegistrationReminder(){
        // 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 is computed in int arithmetic but stays below
        // Integer.MAX_VALUE (2,147,483,647), so it does not overflow before it is added to the
        // long time.
        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putLong(PREFS_TOKEN_NEXT_REGISTRATION_DISPLAY, new Date().getTime() + 14 * 24 * 60 * 60 * 1000).apply();
    }

    public void onTeaserTapped(View view) {
        FirebaseAnalyticsHelper.logActionButtonClick(getApplicationContext(), "Feature Box geklickt");
        // Null until the first startpage response; after that, optString turns a missing key into
        // an empty string. Neither opens anything.
        if(!Util.isEmpty(mApp.teaserUrl)) {
            String url = mApp.teaserUrl;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            Log.w(TAG, "No Teaser-URL available, thus we do nothing although teaser-image is tapped");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row position indexes App.topStuff through the adapter, so the item is the one the
        // row displays.
        Object item = mListAdapter.getItem(position);

        Intent intent = null;
        // The model is passed as its JSON string under a key that depends on its type; items of
        // any other type open nothing.
        if(item instanceof Benefit) {
            intent = new Intent(this, BenefitDetailsActivity.class);
            intent.putExtra("com.selrezo.rmclub.BENEFIT", ((AbstractModel)item).toJSONObject().toString());
        } else if(item instanceof Event) {
            intent = new Intent(this, EventDetailsActivity.class);
            intent.putExtra("com.selrezo.rmclub.EVENT", ((AbstractModel)item).toJSONObject().toString());
        }

        if(intent != null)  {
            startActivity(intent);
            // The slide animation is applied only when a detail screen was started.
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void populateViews() {
        if(mApp.teaserImage != null) {
            this.mTeaserImageView.setImageDrawable(mApp.teaserImage);
        }

        this.mListAdapter.refresh();
    }

    private void fetchStartPageContent() {
        // After the first successful load the drawable is cached in App, so later resumes reuse it
        // and skip the download.
        if(mApp.teaserImage == null) {
            Callback callback = new Callback() {
                @Override
                public void onSuccess() {
                    // Caches the drawable Picasso has just placed in the view; the start-page data
                    // is requested only after the image attempt, on both the success and error
                    // paths.
                    mApp.teaserImage = mTeaserImageView.getDrawable();
                    fetchStartPageInfos();
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "Error loading start page image", e);
                    // fetchStartPageInfos, called next, shows the progress indicator again at
                    // once.
                    setProgressVisible(false);

                    fetchStartPageInfos(); // although image couldn't be loaded, try to fetch start-page-info
                }
            };
            Util.loadPicassoImage(Util.buildServiceUri("zrw/services/startPageImage", "app_version", App.versionCode)).into(mTeaserImageView, callback);
        } else {
            mTeaserImageView.setImageDrawable(mApp.teaserImage);

            fetchStartPageInfos();
        }
    }

    private void fetchStartPageInfos() {
        Location lastKnownPosition = Util.getLastKnownPosition(this);

        RequestParams params = new RequestParams();
        // The server receives the last known position as lat and lng.
        params.put("lat", lastKnownPosition.getLatitude());
        params.put("lng", lastKnownPosition.getLongitude());

        String region = ((App)getApplication()).getRegionCode();

        params.put("app_version", App.versionCode);
		// The region parameter is sent only when the region code is not empty.
		if(!region.equals("")) {
			params.put("region", region);
		}

        setProgressVisible(true);

        mWebServiceClient.get("zrw/services/startpage", params, new MyResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optString yields an empty string for a missing key, so after any response these
                // fields are empty rather than null.
                mApp.bundesland = response.optString("bundesland");
                mApp.teaserText = response.optString("startPageText");
                mApp.teaserUrl = response.optString("startPageUrl");
				mApp.shopUrl = response.optString("shop");

                // optLong yields 0 when resetDate is missing or not numeric, which isResetNeeded
                // treats as no reset.
                long resetDate = response.optLong("resetDate");
                if(isResetNeeded(resetDate)) {
                    performVoucherReset();
                }

                // Cleared before refilling so the list mirrors only the latest response; the
                // adapter reads this same list, so it must be refreshed afterwards.
                mApp.topStuff.clear();
                JSONArray topStuffJSONArray = response.optJSONArray("topItems");
                if(topStuffJSONArray != null) {
                    for (int i = 0; i < topStuffJSONArray.length(); i++) {
                        JSONObject jsonObj = (JSONObject) topStuffJSONArray.opt(i);
                        if (jsonObj != null) {
                            // An eventId key marks an event; every other object is built as a
                            // Benefit.
                            if (jsonObj.has("eventId")) {
                                mApp.topStuff.add(new Event(jsonObj));
                            } else {
                                mApp.topStuff.add(new Benefit(jsonObj));
                            }
                        }
                    }
                }

                // refresh also re-reads the last known position, so distances match the data just
                // loaded.
                mListAdapter.refresh();
                setProgressVisible(false);
            }
        });
    }

    private void setProgressVisible(boolean visible) {
        // The indicator is looked up on each call, and the null check lets this work in a layout
        // without it.
        View v = findViewById(R.id.progress_indicator);
        if(v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Returns true when the server's reset date has passed and no reset was recorded after it.
     * Example: reset date 1 March, now 10 March; a last reset on 20 February gives true, one on 5
     * March gives false.
     */
    private boolean isResetNeeded(long resetDate) {
        if(resetDate == 0) { // service not returning any date, thus we don't do any reset
            return false;
        }

        Date resetDateObj = new Date(resetDate);
        Date now = new Date();

        if(resetDateObj.after(now)) { // reset-date not yet reached
            return false;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        long lastExecutedResetDate = prefs.getLong(PREFS_RESET_DATE, 0);
        if(lastExecutedResetDate == 0) { // no reset has been performed yet
            return true;
        }

        Date lastExecutedResetDateObj = new Date(lastExecutedResetDate);

        // Equal timestamps are not "after", so a last reset at exactly the reset date still gives
        // true.
        if(lastExecutedResetDateObj.after(resetDateObj)) { // last performed reset was after the current reset-date
            return false;
        }

        return true;
    }

    /**
     * Deletes every stored promo_code_ key and every all-digit key, then records the current time
     * so isResetNeeded can tell this reset has run.
     */
    private void performVoucherReset() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Keys are collected first and then removed through a single editor with one apply.
        ArrayList<String> keys = new ArrayList<>(prefs.getAll().keySet());
        ArrayList<String> keysToRemove = new ArrayList<>();
        for(String key : keys) {
            if(key.startsWith("promo_code_")) {
                keysToRemove.add(key);
            } else if(key.matches(NUMBER_PATTERN)) {
                keysToRemove.add(key);
            }
        }

        if(keysToRemove.size() > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String keyToRemove : keysToRemove) {
                editor.remove(keyToRemove);
            }
            editor.apply();
        }

        // Written even when nothing was removed; the current time is not earlier than resetDate,
        // so the same date triggers again only if the two are equal to the millisecond.
        prefs.edit().putLong(PREFS_RESET_DATE, System.currentTimeMillis()).apply();
    }

}
