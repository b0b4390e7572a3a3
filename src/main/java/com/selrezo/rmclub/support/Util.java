/*
 * Collects static helpers for the app's screens: fonts applied across a view tree, choosing a last
 * known device location, building service URIs, loading images through a shared Picasso whose HTTP
 * client adds a Basic Authorization header for the service host, formatting distances and dates,
 * and small keyboard, calendar, version and list-divider tasks. Most methods stand alone, and the
 * font, Picasso and date-format helpers keep process-wide static state. getPicasso must run before
 * any direct Picasso.get() call so that the authenticated instance becomes the singleton.
 */
package com.selrezo.rmclub.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.model.AbstractModel;
import com.selrezo.rmclub.model.Event;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.iharder.Base64;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Util {
    private static final String FALLBACK_PROVIDER = "FALLBACK_PROVIDER";
    private static final String OETICKET_PREFIX = "https://tickets.example/";

    /**
     * Tolerance used by hasZeroCoordinates to treat near-zero coordinates as missing.
     */
    private static final double DELTA = 1e-7;

    /**
     * These formatters are shared static instances with the German locale, and each uses the
     * default time zone in effect when the class is loaded.
     */
    public static final SimpleDateFormat READABLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
    public static final SimpleDateFormat READABLE_TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.GERMANY);
    public static final SimpleDateFormat PICKER_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);

    /**
     * Typefaces are created from assets on first use and then reused for every later TextView.
     */
    private static Typeface sCustomFontStandard;
    private static Typeface sCustomFontBold;
    /**
     * Set once the authenticated instance has been registered as the Picasso singleton, so
     * registration happens a single time per process.
     */
    private static boolean picassoInitialized = false;

    public static void applyCustomFont(Activity activity) {
        applyCustomFont(activity.findViewById(android.R.id.content).getRootView());
    }

    /**
     * Walks the view tree depth-first, so a ViewGroup's own typeface is never touched and only
     * leaf TextViews change. A TextView whose current typeface is bold gets the bold font, and any
     * other one, including one with a null typeface, gets the regular font.
     */
    public static void applyCustomFont(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v;
            for (int i = 0; i < parent.getChildCount(); i++) {
                applyCustomFont(parent.getChildAt(i));
            }
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getTypeface() != null && tv.getTypeface().isBold()) {
                if (sCustomFontBold == null) {
                    sCustomFontBold = Typeface.createFromAsset(App.appContext.getAssets(), "fonts/Roboto-Bold.ttf");
                }
                tv.setTypeface(sCustomFontBold);
            } else {
                if (sCustomFontStandard == null) {
                    sCustomFontStandard = Typeface.createFromAsset(App.appContext.getAssets(), "fonts/Roboto-Regular.ttf");
                }
                tv.setTypeface(sCustomFontStandard);
            }
        }
    }

    /**
     * @param activity The activity to use (required for permissions), can be null.
     * @return Can be provider GPS, NETWORK or FALLBACK_PROVIDER
     */
    public static Location getLastKnownPosition(Activity activity) {
        LocationManager locationManager = App.locationManager;

        // Default location = Vienna, city center
        Location fallbackLocation = new Location("network");
        // The fixed position, accuracy 999, time 0 and the FALLBACK_PROVIDER name let callers tell
        // this result apart from a real fix.
        fallbackLocation.setLatitude(48.218);
        fallbackLocation.setLongitude(16.372);
        fallbackLocation.setAccuracy(999);
        fallbackLocation.setTime(0);
        fallbackLocation.setProvider(FALLBACK_PROVIDER);

        // Location permission is required at this point
        if (activity == null || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return fallbackLocation;
        }

        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (networkLocation == null) {
            // Choose gps location (may be null too)
            return gpsLocation != null ? gpsLocation : fallbackLocation;
        } else if (gpsLocation == null) {
            return networkLocation;
        } else {
            // If both are not null, return the newer location
            return networkLocation.getTime() > gpsLocation.getTime() ? networkLocation : gpsLocation;
        }
    }

    public static LatLng locationToLatLng(Location location) {
        if (location == null) {
            // A null location maps to 0.0/0.0 instead of throwing.
            return new LatLng(0.0, 0.0);
        }
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * For oeTicket URLs, add Bundesland directly to URLs
     */
    public static String applyBundeslandToUrl(String bundesland, String url) {
        // Replaces the first path segment after the prefix with the given value, keeping the rest.
        // For prefix + "abc/event/1", indexOf gives 3, the substring starts at "/event/1", and the
        // result is prefix + bundesland + "/event/1". Without a slash, indexOf gives -1 and the
        // whole old segment is kept after the new one.
        if (url != null && url.startsWith(OETICKET_PREFIX)) {
            String path = url.replace(OETICKET_PREFIX, "");
            int index = path.indexOf("/");
            url = OETICKET_PREFIX + bundesland + url.substring(index + OETICKET_PREFIX.length());
        }
        return url;
    }

    public static Uri buildServiceUri(String servicePath, String... queryParameters) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(App.PROTOCOL.replace("://", ""));
        if (App.SERVICE_PORT != -1) {
            // The authority is passed encoded so the colon before the port is not escaped.
            builder.encodedAuthority(App.SERVICE_HOST + ":" + App.SERVICE_PORT);
        } else {
            builder.authority(App.SERVICE_HOST);
        }
        builder.appendEncodedPath(servicePath);
        // Query parameters alternate name and value and must come in an even count, because each
        // step reads the element after i.
        if (queryParameters != null) {
            for (int i = 0; i < queryParameters.length; i += 2) {
                builder.appendQueryParameter(queryParameters[i], queryParameters[i + 1]);
            }
        }
        return builder.build();
    }

    /*
     * IMAGES
     * */

    /**
     * Load image from uri with caching.
     * <p>
     * Authentication added for the service host
     */
    public static RequestCreator loadPicassoImage(Uri uri) {
        return getPicasso().load(uri);
    }

    public static RequestCreator loadPicassoImage(String uriString) {
        return getPicasso().load(uriString);
    }

    public static Picasso getPicasso() {
        // Registration runs once, since Picasso refuses to replace a singleton that already
        // exists. The listener logs each failed load with its URI.
        if (!picassoInitialized) {
            Picasso.setSingletonInstance(buildAuthenticatedPicassoInstance(App.appContext, (picassoInstance, uri, exception) -> Log.e("Util", "ImageLoadFailed: " + uri.toString(), exception)));
            picassoInitialized = true;
        }
        return Picasso.get();
    }

    /**
     * Picasso with authenticator on all service host uris.
     */
    public static Picasso buildAuthenticatedPicassoInstance(Context context, Picasso.Listener errorListener) {
        Picasso.Builder builder = new Picasso.Builder(context);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder builderRequest = chain.request().newBuilder();
                    if (App.SERVICE_HOST.equalsIgnoreCase(chain.request().url().host())) {
                        String authentication = "USERNAME:PASSWORD";
                        builderRequest.addHeader("Authorization", "Basic " + Base64.encodeBytes(authentication.getBytes()));
                    }
                    return chain.proceed(builderRequest.build());
                })
                .build();

        builder.downloader(new OkHttp3Downloader(client));
        if (errorListener != null) {
            builder.listener(errorListener);
        }
        return builder.build();
    }

    /**
     * Unauthenticated Picasso instance
     */
    public static Picasso buildPicassoInstance(Context context, Picasso.Listener errorListener) {
        // Same setup as the authenticated builder, but with a plain OkHttpClient that adds no
        // headers.
        Picasso.Builder builder = new Picasso.Builder(context);
        OkHttpClient client = new OkHttpClient();
        builder.downloader(new OkHttp3Downloader(client));
        if (errorListener != null) {
            builder.listener(errorListener);
        }
        return builder.build();
    }

    /*
     *  Misc
     */

    public static String getReadableDistance(Context context, Location currentLocation, AbstractModel model) {
        // The address check runs first, so a model without an address reads as nationwide even
        // when the current location is null.
        if (model != null && !model.hasAddress(context)) {
            return context.getString(R.string.lbl_nationwide);
        }

        if (currentLocation == null || model == null || model.getLatitude() == null || model.getLongitude() == null || hasZeroCoordinates(model)) {
            return context.getString(R.string.lbl_unknown_location);
        }
        float[] distances = new float[1];
        Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), model.getLatitude(), model.getLongitude(), distances);

        float distance = distances[0];
        // The thresholds pick the precision. For example, 25,000 m gives "25 km", 1,500 m gives
        // "1.5 km", 1,050 m gives "1 km", 456 m rounds to 46 tens and gives "460 m", and 42.4 m
        // gives "42 m". String.format uses the default locale, so the decimal separator follows
        // it.
        if (distance >= 20000) {
            return String.format("%.0f km", distance / 1000);
        } else if (distance >= 1100) {
            return String.format("%.1f km", distance / 1000);
        } else if (distance >= 1000) {
            return String.format("%.0f km", distance / 1000);
        } else if (distance >= 100) {
            return String.format("%d m", Math.round(distance / 10) * 10);
        } else {
            return String.format("%d m", Math.round(distance));
        }
    }

    private static boolean hasZeroCoordinates(AbstractModel model) {
        // Both coordinates within 1e-7 of zero count as "no position", which covers 0.0/0.0
        // placeholders.
        return Math.abs(model.getLatitude()) < DELTA && Math.abs(model.getLongitude()) < DELTA;
    }

    public static String getReadableDate(Context context, Date date) {
        return formatReadableDateTime(context, date, false, true);
    }

    public static String getReadableDateTime(Context context, Date date) {
        return formatReadableDateTime(context, date, true, true);
    }

    public static String getReadableDateTimeWithoutWords(Context context, Date date) {
        return formatReadableDateTime(context, date, true, false);
    }

    /**
     * For example, an event today at 18:30 with both flags set becomes the today label, then ",
     * 18:30 ", then the o'clock label. Without humanReadableDays the date is always written as
     * dd.MM.yyyy.
     */
    private static String formatReadableDateTime(Context context, Date date, boolean includeTime, boolean humanReadableDays) {
        StringBuilder builder = new StringBuilder();
        long daysFromNow = getDaysFromNow(date);
        if (daysFromNow == 0L && humanReadableDays) {
            builder.append(context.getText(R.string.lbl_today));
        } else if (daysFromNow == 1L && humanReadableDays) {
            builder.append(context.getText(R.string.lbl_tomorrow));
        } else {
            builder.append(READABLE_DATE_FORMAT.format(date));
        }
        if (includeTime) {
            builder.append(", ");
            builder.append(READABLE_TIME_FORMAT.format(date));
            builder.append(" ");
            builder.append(context.getText(R.string.lbl_oclock));
        }
        return builder.toString();
    }

    private static long getDaysFromNow(Date date) {
        // Both times are shifted by the default time zone's offset and cut to whole days, so day
        // boundaries fall at local midnight.
        TimeZone timeZone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        long currentTimeInDays = (now + timeZone.getOffset(now)) / DateUtils.DAY_IN_MILLIS;
        long targetTimeInDays = (date.getTime() + timeZone.getOffset(date.getTime())) / DateUtils.DAY_IN_MILLIS;
        // Past dates give negative values and so always fall through to the numeric date. For
        // example, a local time of 23:30 now and a target of 00:30 the next day give a difference
        // of 1, which is read as tomorrow.
        return targetTimeInDays - currentTimeInDays;
    }

    /**
     * Width and height are in pixels; the aspect ratio is not kept, e.g. 200x100 to 50x50 scales by
     * 0.25 and 0.5.
     */
    public static BitmapDrawable resizeBitmapDrawable(Context context, float width, float height, BitmapDrawable drawable) {
        Bitmap b = drawable.getBitmap();
        float widthScale = width / b.getWidth();
        float heightScale = height / b.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        // Filtering is enabled for smoother scaling, and the scaled bitmap is wrapped in a new
        // drawable.
        Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The view with inputId must be present in the activity's current layout, because its window
     * token is read directly.
     */
    public static void hideKeyboard(Activity activity, int inputId) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.findViewById(inputId).getWindowToken(), 0);

    }

    public static void showKeyboard(Activity activity, int inputId) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.findViewById(inputId), InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Opens the calendar app's insert screen prefilled with only a begin time. The HTML
     * description is reduced to plain text, and the event is marked busy. The user still confirms
     * the entry there.
     */
    public static void createCalendarEntry(Context context, Event event) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getDate().getTime())
                .putExtra(CalendarContract.Events.TITLE, event.getEventName())
                .putExtra(CalendarContract.Events.DESCRIPTION, Html.fromHtml(event.getDescLocal()).toString())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, event.buildAddress(context))
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        context.startActivity(intent);
    }

    /**
     * Returns "?.?" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String version;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "?.?";
        }
        return version;
    }

    /**
     * noPadding selects the full-width divider drawable. Each call adds another decoration, so
     * repeated calls on one list stack dividers.
     */
    public static void applyDecorator(RecyclerView recyclerView, Context context, boolean noPadding) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(noPadding ? R.drawable.list_item_divider_full : R.drawable.list_item_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }
}
