/*
 * Sends analytics events to Firebase Analytics for event views, ticket purchases, benefit views,
 * code generation, button clicks, redeem clicks and screen visits. Each public method gets the
 * FirebaseAnalytics instance for the given context, builds a parameter bundle with one of the
 * private helpers and logs it under a fixed event name. The screen visit also sets the current
 * screen. No state is kept between calls except the shared name constants.
 */
package com.selrezo.rmclub.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.selrezo.rmclub.model.Benefit;
import com.selrezo.rmclub.model.Event;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsHelper {

    /**
     * These strings are the event names sent to analytics, so renaming one starts a separate event
     * series.
     */
    public static String ANALYTICS_ACTION_EVENT_OPEN = "open_event";
    public static String ANALYTICS_ACTION_BUY_EVENT_TICKET = "buy_event_ticket";
    public static String ANALYTICS_ACTION_BENEFIT_OPEN = "open_benefit";
    public static String ANALYTICS_ACTION_GENERATE_BENEFIT_CODE = "generate_benefit_code";
    public static String ANALYTICS_ACTION_BTN_CLICK = "button_click";
    public static String ANALYTICS_ACTION_REDEEM_CLICK = "redeem_click";

    /**
     * Event opens and ticket purchases send the same four event parameters and differ only in the
     * event name.
     */
    public static void logOpenEvent(Context context, Event event) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = getEventParams(event);
        firebaseAnalytics.logEvent(ANALYTICS_ACTION_EVENT_OPEN, params);
    }

    public static void logBuyEventTicket(Context context, Event event) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = getEventParams(event);
        firebaseAnalytics.logEvent(ANALYTICS_ACTION_BUY_EVENT_TICKET, params);
    }

    /**
     * Benefit opens and code generation both send the benefit id, name and online flag.
     */
    public static void logOpenBenefit(Context context, Benefit benefit) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = getBenefitParams(benefit);
        firebaseAnalytics.logEvent(ANALYTICS_ACTION_BENEFIT_OPEN, params);
    }

    public static void logGenerateBenefitCode(Context context, Benefit benefit) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = getBenefitParams(benefit);
        firebaseAnalytics.logEvent(ANALYTICS_ACTION_GENERATE_BENEFIT_CODE, params);
    }

    /**
     * Button clicks and redeem clicks carry only the caller's identifier, under the label
     * parameter.
     */
    public static void logActionButtonClick(Context context, String identifier) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = getLabelParams(identifier);
        firebaseAnalytics.logEvent(ANALYTICS_ACTION_BTN_CLICK, params);
    }

    public static void logRedeemClick(Context context, String identifier) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle params = getLabelParams(identifier);
        firebaseAnalytics.logEvent(ANALYTICS_ACTION_REDEEM_CLICK, params);
    }

    /**
     * Sets the current screen on the activity and also logs an explicit screen_view event with the
     * given name and the activity's class name relative to the app package.
     */
    public static void logScreenVisit(Context context, Activity activity, String screen) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String className = activity.getLocalClassName();
        firebaseAnalytics.setCurrentScreen(activity, screen, null);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, getScreenParams(screen, className));
    }

    /**
     * Uses Firebase's predefined screen name and screen class keys so the values land in the
     * standard screen fields.
     */
    private static Bundle getScreenParams(String screenName, String screenClass) {
        Bundle result = new Bundle();

        result.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        result.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass);

        return result;
    }

    private static Bundle getEventParams(Event event) {
        Bundle result = new Bundle();

        // The event id is sent as a long and the names as strings. A null name is stored as null
        // in the bundle.
        result.putLong("event_id", event.getEventId());
        result.putString("event_name", event.getEventName());
        result.putString("event_main_category_name", event.getMainCategoryName());
        result.putString("event_category_name", event.getCategoryName());

        return result;
    }

    private static Bundle getBenefitParams(Benefit benefit) {
        Bundle result = new Bundle();

        // benefit_id is a string parameter, unlike event_id, which is a long.
        result.putString("benefit_id", benefit.getId());
        result.putString("benefit_name", benefit.getName());
        result.putBoolean("online_benefit", benefit.isOnlineBenefit());

        return result;
    }

    private static Bundle getLabelParams(String label) {
        Bundle result = new Bundle();

        result.putString("label", label);

        return result;
    }
}
