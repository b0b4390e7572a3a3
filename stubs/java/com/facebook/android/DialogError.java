// Stand-in for the old Facebook Android SDK (not served; a sign-in service, see README).
package com.facebook.android;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
