// Stand-in for the old Facebook Android SDK (not served; a sign-in service, see README). authorize signs
// in locally at once: no dialog, no server.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    private static final long SESSION_SECONDS = 3600;

    private final String appId;
    private String accessToken;
    private long accessExpires;
    /** The local feed that AsyncFacebookRunner posts to. */
    final List<String> feed = new ArrayList<>();

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty()
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /**
     * The activity, permissions and activityCode are ignored here; the real authorize opens a
     * sign-in dialog or app that asks for the given permissions.
     */
    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        if (!isSessionValid()) {
            accessToken = appId + "-" + Long.toHexString(System.nanoTime());
            accessExpires = System.currentTimeMillis() + SESSION_SECONDS * 1000;
        }
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(SESSION_SECONDS));
        listener.onComplete(values);
    }

    /** The local sign-in answers at once, so there is no activity result to take. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
