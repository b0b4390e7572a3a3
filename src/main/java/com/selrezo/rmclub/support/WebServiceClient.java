/*
 * Wraps an AsyncHttpClient that sends a fixed Basic Authorization header and a long timeout on
 * every request. get resolves relative paths against the configured protocol, host and optional
 * port before passing them, with params and handler, to the client. cancelAllRequests stops
 * requests still in flight.
 */
package com.selrezo.rmclub.support;

import com.selrezo.rmclub.App;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.iharder.Base64;

public class WebServiceClient {
    protected AsyncHttpClient mClient;

    public WebServiceClient() {
        super();
        mClient = new AsyncHttpClient();
        mClient.setTimeout(100000);
        // Any existing Authorization header is removed first so the client carries exactly one.
        mClient.removeHeader("Authorization");
        String authentication = "USERNAME:PASSWORD";
        mClient.addHeader("Authorization", "Basic " + Base64.encodeBytes(authentication.getBytes()));

    }

    public void cancelAllRequests() {
        mClient.cancelAllRequests(true);
    }

    /**
     * Creates a request
     */
    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        mClient.get(getAbsoluteUrl(url), params, responseHandler);
    }

    private String getAbsoluteUrl(String relativeUrl) {
        // Paths that already start with http: or https: pass through unchanged. Others are joined
        // with a slash, so "events" becomes protocol, host, an optional ":port", then "/events".
        if (!relativeUrl.startsWith("http:") && !relativeUrl.startsWith("https:")) {
            if (App.SERVICE_PORT == -1) {
                return App.PROTOCOL + App.SERVICE_HOST + "/" + relativeUrl;
            } else {
                return App.PROTOCOL + App.SERVICE_HOST + ":" + App.SERVICE_PORT + "/" + relativeUrl;
            }
        }
        return relativeUrl;
    }
}
