// Stand-in for the old Facebook Android SDK (not served; a sign-in service, see README). request posts to
// the Facebook object's local feed on a background thread; a message already in the feed is refused
// with error 506, as the real service does.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onFileNotFoundException(FileNotFoundException e, Object state);

        void onMalformedURLException(MalformedURLException e, Object state);

        void onFacebookError(FacebookError e, Object state);
    }

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
        new Thread(() -> {
            String token = parameters.getString("access_token");
            if (token == null || !token.equals(facebook.getAccessToken())) {
                listener.onComplete("{\"error\":{\"code\":190,\"message\":\"invalid access token\"}}", state);
                return;
            }
            // Only a POST to me/feed is served, and anything else ends in onFileNotFoundException;
            // the real runner sends any path and method to the Graph API.
            if (!"me/feed".equals(graphPath) || !"POST".equals(httpMethod)) {
                listener.onFileNotFoundException(new FileNotFoundException(graphPath), state);
                return;
            }
            String post = parameters.getString("message") + "|" + parameters.getString("link");
            String response;
            synchronized (facebook.feed) {
                if (facebook.feed.contains(post)) {
                    response = "{\"error\":{\"code\":506,\"message\":\"duplicate status message\"}}";
                } else {
                    facebook.feed.add(post);
                    response = "{\"id\":\"" + facebook.feed.size() + "\"}";
                }
            }
            listener.onComplete(response, state);
        }).start();
    }
}
