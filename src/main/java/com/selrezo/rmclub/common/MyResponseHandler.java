package com.selrezo.rmclub.common;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base response handler that logs failures.
 * Derived classes can override onFailure() to resolve the problem.
 */
public class MyResponseHandler extends JsonHttpResponseHandler {
    // All failure variants are routed to onFailure()
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // All three failure overloads route here, so subclasses override only the no-argument
        // onFailure. Status, headers and error body are dropped.
        onFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onFailure();
    }

    // Common failure callback without any response details
    public void onFailure() {
        // Just log the error locally for now. Up to derived class to resolve it
        Log.e("MyResponseHandler", "onFailure");
    }
}
