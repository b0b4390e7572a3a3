/*
 * Application subclass that gathers process-wide state at startup: the application context, the
 * location service and the installed version. These are kept in static fields so other code can
 * reach them without a Context. Backend host, protocol and port come from system properties, with
 * production HTTPS defaults, and sit beside fixed service paths. requestLocationUpdates does
 * nothing until onCreate has set locationManager. Region lookups turn a stored country id or a
 * bank code prefix into codes, and the instance also carries shared screen data such as the teaser
 * and the current event filter.
 */
package com.selrezo.rmclub;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDexApplication;

import com.selrezo.rmclub.events.EventRecyclerViewAdapter;
import com.selrezo.rmclub.model.AbstractModel;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {

    private static final String TAG = "App";

    public static Context appContext;

    private static final String PROTOCOL_HTTPS = "https://";
    private static final String PROTOCOL_HTTP = "http://";
    private static final String SERVICE_HOST_PRODUCTION = "production.club-backend.example";
	private static final String SERVICE_HOST_STAGING = "staging.club-backend.example";
    private static final String SERVICE_HOST_TEST = "test.club-backend.example";


	/**
	 * System.getProperty falls back to the production host whenever "rmclub.service.host" is not
	 * set.
	 */
	public static final String SERVICE_HOST =
			System.getProperty("rmclub.service.host", SERVICE_HOST_PRODUCTION);

	public static final String SERVICE_HOST_LOCALHOST = "localhost";
	public static final String SERVICE_HOST_LOCALHOST_ANDROID_EMULATOR = "10.0.2.2";

    public static final String PROTOCOL = System.getProperty("rmclub.protocol", PROTOCOL_HTTPS);
    /**
     * Integer.getInteger yields -1 when the property is missing or cannot be parsed as an integer.
     */
    public static final int SERVICE_PORT = Integer.getInteger("rmclub.service.port", -1);
    public static final String STARTPAGEIMAGE_SERVICE = "zrw/services/startPageImage";
    public static final String STARTPAGE_SERVICE = "zrw/services/startpage";
    public static final String EVENTS_SERVICE = "zrw/services/events";
    public static final String BENEFITS_SERVICE = "zrw/services/benefits";
    public static final String VOUCHER_SERVICE = "zrw/services/vouchers";
    public static final String REDEEM_SERVICE = "zrw/services/redeem";
    public static final String REGISTER_SERVICE = "zrw/services/register";
    public static final String BANKINFO_SERVICE = "zrw/services/bankinfos";

    public static final String VERSION_CODE_PARAM = "app_version";

    public static final String ELBA_MOBIL_URL = "https://banking.bank.example/mobil";

    public Drawable teaserImage;
    public String teaserText, teaserUrl;
    public static String versionCode;
    public static String versionName;
    public static LocationManager locationManager;
    public List<AbstractModel> topStuff = new ArrayList<AbstractModel>();
    public String bundesland;
    public String shopUrl ="";

    private EventRecyclerViewAdapter.Filter mCurrentEventFilter;
    public static boolean showedPermissionDialog;


    @Override
    public void onCreate() {
        super.onCreate();


        // Static readers such as requestLocationUpdates see null for appContext and
        // locationManager until this point.
        appContext = getApplicationContext();
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        try {
            // versionCode becomes a string through concatenation, for example 42 becomes "42"; if
            // the package lookup throws, both version fields stay null.
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = ""+packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * One static listener instance is shared by register and remove calls, so removeUpdates
     * cancels exactly the registration made earlier; it only logs each new fix.
     */
    private static final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "new location:" + location.toString());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * With enable true it registers mLocationListener, and with false it unregisters it; it is a
     * no-op while locationManager is null.
     */
    public static void requestLocationUpdates(boolean enable) {
        if(locationManager != null) {

            if(enable) {
                // Either fine or coarse permission is enough; it returns early only when both are
                // denied.
                if(ActivityCompat.checkSelfPermission(appContext,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(appContext,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.w(TAG, "No location permission, not requesting location updates.");
                    return;
                }

                String provider;
                // From API level S onward the fused provider is used directly; older levels ask
                // for the best enabled provider with fine accuracy, which is null when none is
                // enabled.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    provider = LocationManager.FUSED_PROVIDER;
                } else {
                    Criteria criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);

                    provider = locationManager.getBestProvider(criteria, /* enabledOnly */ true);

                    if(provider == null) {
                        Log.w(TAG, "Could not get a location provider, not requesting location updates.");
                        return;
                    }
                }

                // Updates are requested no more often than every 60000 ms (one minute) and only
                // after at least 100 metres of movement.
                locationManager.requestLocationUpdates(provider, 60000L, 100.0f, mLocationListener);
            } else {
                locationManager.removeUpdates(mLocationListener);
            }
        }
    }

    /**
     * The country id is read from default shared preferences, and a missing key gives "", which
     * matches no case and returns "". Ids "7" and "12" both map to "R06".
     */
    public String getRegionCode() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String countryId = sharedPrefs.getString("token_user_country_id", "");

       switch (countryId) {
           case "5":
               return "R04";
           case "6":
               return "R05";
           case "7":
           case "12":
               return "R06";
           case "8":
               return "R02";
           case "9":
               return "R01";
           case "10":
               return "R07";
           case "11":
               return "R03";
           case "13":
               return "R08";
       }
       return "";
    }

    /**
     * Only the first two characters are compared, so a blz shorter than two characters throws
     * StringIndexOutOfBoundsException. The results are country ids that getRegionCode understands:
     * "38..." gives "9", which getRegionCode maps to "R01".
     */
    public String getRegionCodeForBLZ(String blz) {
       switch (blz.substring(0,2)) {
           case "32":
               return "7";
           case "33":
               return "5";
           case "34":
               return "11";
           case "35":
               return "8";
           case "36":
               return "10";
           case "37":
               return "13";
           case "38":
               return "9";
           case "39":
               return "6";
       }
       return "";
    }

    /**
     * The filter lives on the application instance, so it outlasts individual screens within the
     * process; it is null until first set.
     */
    public void setEventFilter(EventRecyclerViewAdapter.Filter filter) {
        mCurrentEventFilter = filter;
    }

    public EventRecyclerViewAdapter.Filter getEventFilter() {
        return mCurrentEventFilter;
    }

    public static final String PREFS_HINT_SHOWN_ELBA = "HINT_SHOWN_ELBA";
}
