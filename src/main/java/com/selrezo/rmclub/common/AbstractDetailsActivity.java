package com.selrezo.rmclub.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.model.AbstractModel;
import com.selrezo.rmclub.support.Util;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;

/**
 * @see AbstractModel
 * @see MyBaseActivity
 *
 */

public abstract class AbstractDetailsActivity extends MyBaseActivity {
    /**
     * Dialog id served by onCreateDialog. The constants below are the message codes sent to
     * mHandler, so each must stay distinct.
     */
    public static final int DIALOG_CONFIRM_FACEBOOK_SHARING = 1001;
    private static final int FACEBOOK_ERROR_DUPLICATE_POST = 1;
    private static final int FACEBOOK_ERROR_TOO_MANY_POSTS = 2;
    private static final int FACEBOOK_ERROR_DEFAULT = 3;
    private static final int FINISHED = 4;
    private static final int HIDE_PROGRESS = 99;

    /**
     * Use this to detect swipe gestures for this activity
     */
    protected GestureDetector mGestureDetector;

    // private Handler to display some temporary progress information
    // because posting to facebook is asynchronous
    private Handler mHandler;

    /**
     * The facebook object to interact with all things facebook
     */
    Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");


    /**
     * Hands the login result to the Facebook SDK so the authorization started in handleShare can
     * finish. When offline the result is not forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(isOnline()){
            facebook.authorizeCallback(requestCode, resultCode, data);
        }
    }

    // --- Methods to initialize this activity --------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touch handling below uses this detector, so subclasses must call super.onCreate before
        // any touch arrives.
        mGestureDetector = new GestureDetector(this, new SwipeGestureDetector());
    }

    // -- swipe handling --------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onLeftSwipe() {
        // nothing to do
    }

    /**
     * A right swipe closes the details screen.
     */
    private void onRightSwipe() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The view hierarchy gets the event first, then the detector sees it. The detector's
        // result, not the views', is returned.
        super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev);
    }

    // --- Button events ---------------------------------

    /**
     * initializes the given button with the given value. If the value is empty, then disable the button
     */
    protected void initButton(TextView button, String data) {
        // A null or empty value leaves the button disabled.
        button.setEnabled(!Util.isEmpty(data));
    }

    public void onCallTapped(View view) {
        String number = getModelFromIntent().getPhone();
        // Without a phone number the tap does nothing. Surrounding whitespace is trimmed so the
        // tel: URI stays valid.
        if (number != null) {
            String uri = "tel:" + number.trim();
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }

    public void onEmailTapped(View view) {
        String email = getModelFromIntent().getEmail();
        if (email != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + email.trim()));
            // Lets the user pick which mail app to use.
            startActivity(Intent.createChooser(intent, getText(R.string.title_chooser_sendmail)));
        }
    }

    public void onWebTapped(View view) {
        // The URL depends on the bundesland currently held by App. A null URL opens nothing.
        String url = getModelFromIntent().getBundeslandUrl(((App) getApplication()).bundesland);
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Unknown ids yield null. OK starts handleShare and cancel only closes the dialog.
        switch (id) {
            case DIALOG_CONFIRM_FACEBOOK_SHARING:
                dialog = builder.setTitle(null).setMessage("non-null")
                        .setPositiveButton(R.string.bt_ok, (dialogInterface, i) -> handleShare())
                        .setNegativeButton(R.string.bt_cancel, null).create();
                break;
            default:
                dialog = null;
        }
        return dialog;
    }


    public void onShareTapped(View view) {
        showDialog(DIALOG_CONFIRM_FACEBOOK_SHARING);
    }

    protected void handleShare() {
        // The Handler binds to the thread calling handleShare (the UI thread, via the dialog
        // button), so SDK callbacks reach the UI through it. It must exist before postOnWall(...)
        // runs, because FBRequestListener uses it.
        mHandler = new Handler(new MessageDelivererCallback());
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        String accessToken = prefs.getString("access_token", "");
        if (isOnline()) {

            // Restores the stored token and expiry. If nothing was saved they default to an empty
            // string and 0.
            facebook.setAccessToken(accessToken);
            facebook.setAccessExpires(prefs.getLong("expires_in", 0));
            // -1 forces the dialog based authorization
            facebook.authorize(this, new String[]{"email", "read_stream",
                    "publish_stream", "offline_access"}, -1, new Facebook.DialogListener() {

                @Override
                public void onFacebookError(FacebookError error) {
                    mHandler.sendEmptyMessage(FACEBOOK_ERROR_DEFAULT);
                }

                @Override
                public void onError(DialogError error) {
                    mHandler.sendEmptyMessage(FACEBOOK_ERROR_DEFAULT);
                }

                @Override
                public void onComplete(Bundle values) {
                    String newAccessToken = values.getString("access_token");
                    long expiresIn;
                    try {
                        // A missing or non-numeric expires_in is stored as 0.
                        expiresIn = Long.parseLong(values.getString("expires_in"));
                    } catch (Exception e) {
                        expiresIn = 0;
                    }
                    SharedPreferences.Editor editor = getPreferences(
                            MODE_PRIVATE).edit();
                    editor.putString("access_token", newAccessToken);
                    editor.putLong("expires_in", expiresIn);
                    // commit() writes synchronously, so the token is saved before posting starts.
                    editor.commit();
                    // The subclass builds the content and calls postOnWall(target, image, caption,
                    // name).
                    postOnWall();
                }

                @Override
                public void onCancel() {
                    // do nothing
                }
            });
        } else {
            Toast.makeText(this,
                    getText(R.string.msg_check_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Abstract method that should be overridden by an activity that uses this class to post a recommendation on facebook
     */
    public abstract void postOnWall();

    /**
     * Posts to the user's feed via me/feed. The progress indicator stays visible until
     * FBRequestListener reports back through mHandler.
     */
    public void postOnWall(String target, String image, String caption, String name) {
        if (isOnline()) {
            AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(facebook);
            Bundle params = new Bundle();
            showProgress(true);
            try {
                // The stored token is URL-decoded as UTF-8 before being sent.
                params.putString("access_token", URLDecoder.decode(
                        facebook.getAccessToken(), "UTF-8"));
                // When no image is given, the branch below overwrites this message with name and
                // caption.
                if (target != null) {
                    params.putString("message", target);
                }
                // If the image parameter is given, it is posted as link together with name and description.
                if (image != null && image.length() > 0) {
                    params.putString("link", image);
                    params.putString("name", name);
                    params.putString("description", caption);
                } else {
                    // Otherwise, we put the name and caption to the message
                    params.putString("message", name + "\n" + caption);
                }
                // The result arrives in FBRequestListener. The state object is not read there.
                asyncRunner.request("me/feed", params, "POST",
                        new FBRequestListener(), new Object());
            } catch (Exception e) {
                e.printStackTrace();
                // If the request could not be started, no callback will hide the progress, so it
                // is hidden here.
                showProgress(false);
            }
        } else {
            Toast.makeText(this,
                    getText(R.string.msg_check_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the results of posting to facebook on the UI thread
     */
    private class MessageDelivererCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Messages run in the order sent, so HIDE_PROGRESS, which is always sent first, clears
            // the indicator before the toast appears.
            switch (msg.what) {
                case HIDE_PROGRESS:
                    showProgress(false);
                    break;
                case FINISHED:
                    // show message to say that the message was successfully posted
                    Toast.makeText(AbstractDetailsActivity.this, "Deine Empfehlung wurde gepostet.", Toast.LENGTH_SHORT).show();
                    break;
                case FACEBOOK_ERROR_TOO_MANY_POSTS:
                    Toast.makeText(AbstractDetailsActivity.this, getText(R.string.msgTooManyPostsPosted), Toast.LENGTH_SHORT).show();
                    break;
                case FACEBOOK_ERROR_DUPLICATE_POST:
                    Toast.makeText(AbstractDetailsActivity.this, getText(R.string.msgMessageAlreadyPosted), Toast.LENGTH_SHORT).show();
                    break;
                case FACEBOOK_ERROR_DEFAULT:
                    Toast.makeText(AbstractDetailsActivity.this, getText(R.string.msgErrorOnFacebookPost), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Returning false also lets Handler.handleMessage run.
            return false;
        }
    }


    /**
     * Class to listen to facebook callbacks when we post on the user's wall
     */
    public class FBRequestListener implements AsyncFacebookRunner.RequestListener {

        @Override
        public void onComplete(String response, Object state) {
            mHandler.sendEmptyMessage(HIDE_PROGRESS);
            // The codes are matched as substrings anywhere in the response, and only together with
            // "error". The specific codes must be checked before the generic error branch, which
            // catches every other error.
            if (response.contains("error") && response.contains("341")) {
                mHandler.sendEmptyMessage(FACEBOOK_ERROR_TOO_MANY_POSTS);
            } else if (response.contains("error") && response.contains("506")) {
                mHandler.sendEmptyMessage(FACEBOOK_ERROR_DUPLICATE_POST);
            } else if (response.contains("error")) {
                mHandler.sendEmptyMessage(FACEBOOK_ERROR_DEFAULT);
            } else {
                mHandler.sendEmptyMessage(FINISHED);
            }
        }

        @Override
        public void onIOException(IOException e, Object state) {
            // Every failure path hides the progress first and then reports the generic error.
            mHandler.sendEmptyMessage(HIDE_PROGRESS);
            mHandler.sendEmptyMessage(FACEBOOK_ERROR_DEFAULT);
        }

        @Override
        public void onFileNotFoundException(FileNotFoundException e,
                                            Object state) {
            mHandler.sendEmptyMessage(HIDE_PROGRESS);
            mHandler.sendEmptyMessage(FACEBOOK_ERROR_DEFAULT);
        }

        @Override
        public void onMalformedURLException(MalformedURLException e,
                                            Object state) {
            mHandler.sendEmptyMessage(HIDE_PROGRESS);
            mHandler.sendEmptyMessage(FACEBOOK_ERROR_DEFAULT);
        }

        @Override
        public void onFacebookError(FacebookError e, Object state) {
            mHandler.sendEmptyMessage(HIDE_PROGRESS);
            mHandler.sendEmptyMessage(FACEBOOK_ERROR_DEFAULT);
        }

    }

    /**
     * Detects horizontal swipes; a right swipe closes the details
     */
    private class SwipeGestureDetector extends
            GestureDetector.SimpleOnGestureListener {

        /**
         * Distances are in pixels and velocity is in pixels per second.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 200;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try {
                float diffY = Math.abs(e1.getY() - e2.getY());
                // A positive diffX means the finger moved left. For example, x going from 400 to
                // 250 gives 150 > 120. That counts as a left swipe only if |velocityX| > 200 and
                // vertical drift is at most 200.
                float diffX = e1.getX() - e2.getX();
                if (diffY > SWIPE_MAX_OFF_PATH) {
                    return false;
                }
                // Left swipe
                if (diffX > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    AbstractDetailsActivity.this.onLeftSwipe();
                }
                // Right swipe
                else if (-diffX > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    AbstractDetailsActivity.this.onRightSwipe();
                }
            } catch (Exception e) {
                Log.e("YourActivity", "Error on gestures");
            }
            // Always returns false, so a fling is never reported as consumed.
            return false;
        }
    }

    /**
     * Show or hide the progress indicator
     *
     * @param visible
     */
    private void showProgress(boolean visible) {
        // The modal background is toggled with the indicator. INVISIBLE keeps the layout space.
        // Both views must exist in every subclass layout.
        findViewById(R.id.progress_indicator).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.modal_background).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * @return True if the user is currently connected to the internet
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // test for connection
        if (cm.getActiveNetworkInfo() != null) {
            // No active network means offline. A connection still being set up counts as online.
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Derived classes should override this method to fetch the data from the current intent.
     *
     * @return The model shown by this activity
     */
    public abstract AbstractModel getModelFromIntent();
}
