// Stand-in for the old Facebook Android SDK (not served; a sign-in service, see README).
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
