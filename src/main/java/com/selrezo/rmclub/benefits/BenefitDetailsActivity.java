/*
 * Shows one benefit received as JSON through the intent and handles its redemption: contact
 * details, in-store vouchers with a ten-minute countdown, and online benefits whose promo code
 * comes from a web service. onResume rebuilds the whole screen each time from the intent and the
 * default shared preferences. Those preferences hold the registration token and its expiration
 * time, each benefit's promo code under a prefixed key, and a valid-until time stored under the
 * bare benefit id. The voucher countdown and the online countdown both read and write that bare-id
 * key. onPause cancels the running CountDownTimer and any pending request, so the next onResume
 * restarts from the stored times. Dialogs use the showDialog/onCreateDialog ids, and redeem fills
 * in the online-code views when the server returns a code.
 */
package com.selrezo.rmclub.benefits;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractDetailsActivity;
import com.selrezo.rmclub.common.MyResponseHandler;
import com.selrezo.rmclub.model.AbstractModel;
import com.selrezo.rmclub.model.Benefit;
import com.selrezo.rmclub.more.LoginCenterActivity;
import com.selrezo.rmclub.support.FirebaseAnalyticsHelper;
import com.selrezo.rmclub.support.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the shared details screen, which supplies the web service client, initButton,
 * postOnWall and the Facebook sharing dialog id used below.
 */
public class BenefitDetailsActivity extends AbstractDetailsActivity {

    public static final String TAG = "BenefitDetailsActivity";

    /**
     * Extra that holds the benefit as a JSON string; getModelFromIntent parses it into a Benefit
     * and returns null when it is missing or malformed.
     */
    public static final String INTENT_EXTRA_BENEFIT = "com.selrezo.rmclub.BENEFIT";

    /**
     * Boolean extra; when it is absent or false, the benefit is shown without voucher handling and
     * the voucher overlay is hidden.
     */
    public static final String INTENT_EXTRA_IS_VOUCHER = "com.selrezo.rmclub.VOUCHER";

    /**
     * Parsed again on every onResume, so it follows the current intent rather than state kept from
     * an earlier pass.
     */
    private Benefit mModel;

    private TextView mDescriptionView;

    private TextView mNameView;

    private TextView mAddressView;

    private TextView mMapView;

    private TextView mPhoneTextView;

    private Button mPhoneButton;

    private TextView mEmailTextView;

    private Button mEmailButton;

    private TextView mWebView;
    
    private Button mRegisterBenefit;

    private TextView mPromoCodeView;

    private ImageButton mBuyButtonView;

    private Button mUseVoucherView;

    private TextView mVoucherTextView;

    private ImageView mVoucherImage;

    private ImageView mVoucherImageOverlay;

    private Button mOnlineBenefitButton;

    private Button mCopyToClipboard;

    /**
     * Shared by the voucher countdown and the online promo-code countdown; onPause cancels it and
     * sets it to null.
     */
    private CountDownTimer mCounter;

    /**
     * The online promo code, read from preferences on resume or taken from the redeem response;
     * DIALOG_REDEEMED formats it into its message when that dialog is built.
     */
    private String mPromoCode;

    private ImageView mOrigin;

    /**
     * Starts closed; toggleBenefitDetailsVisibility flips it before applying it, so the first tap
     * opens the contact details.
     */
    private boolean mBenefitContactDetailsVisible = false;

    private RelativeLayout mBenefitDetailsHeader;

    private LinearLayout mBenefitDetailsContent;

    private RelativeLayout mAddressLayout;

    private RelativeLayout mCallLayout;

    private RelativeLayout mEmailLayout;

    private ImageView mChevronDetailsVisible;

    private TextView mBenefitType;

    private View mSeparator1;

    private View mSeparator2;

    /**
     * Prefix for a stored promo code; the full key appends the benefit id, so id 42 gives
     * "promo_code_42". The countdown's end time is kept separately under the bare key "42".
     */
    public static final String PROMO_CODE_PREFERENCE_KEY = "promo_code_";
    /**
     * These ids are passed to showDialog. onPrepareDialog also handles
     * DIALOG_CONFIRM_FACEBOOK_SHARING, so these values must stay distinct from it.
     */
    public static final int DIALOG_REDEEMED             = 1;
    public static final int DIALOG_TOKEN_INVALID        = 2;
    public static final int DIALOG_OUT_OF_CODES         = 3;
    public static final int DIALOG_USER_NOT_REGISTERED  = 4;
    public static final int DIALOG_USE_VOUCHER          = 5;
    public static final int DIALOG_CLIPBOARD            = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_benefit_details);

        Util.applyCustomFont(this);

        // Only looks up views; texts, visibility and listeners are set in onResume, which runs
        // after onCreate and again each time the screen returns to the foreground.
        mNameView = findViewById(R.id.name);
        mAddressView = findViewById(R.id.address);
        mDescriptionView = findViewById(R.id.description);
        mMapView = findViewById(R.id.bt_map);
        mPhoneTextView = findViewById(R.id.txt_call);
        mPhoneButton = findViewById(R.id.bt_call);
        mEmailTextView = findViewById(R.id.txt_email);
        mEmailButton = findViewById(R.id.bt_email);
        mWebView = findViewById(R.id.bt_web);
        mBuyButtonView = findViewById(R.id.bt_buy);
        mOnlineBenefitButton = findViewById(R.id.bt_online_benefit);
        mUseVoucherView  = findViewById(R.id.bt_use_voucher);
        mVoucherTextView = findViewById(R.id.tv_use_voucher);
        mVoucherImage = findViewById(R.id.voucher_image);
        mVoucherImageOverlay = findViewById(R.id.voucher_image_overlay);
        mPromoCodeView = findViewById(R.id.promo_code);
        mCopyToClipboard = findViewById(R.id.bt_copy_to_clipboard);
        mRegisterBenefit = findViewById(R.id.bt_register_benefit);
        mOrigin = findViewById(R.id.origin);
        mBenefitDetailsHeader = findViewById(R.id.rl_benefit_contact_details_header);
        mBenefitDetailsContent = findViewById(R.id.ll_benefit_contact_details);
        mAddressLayout = findViewById(R.id.rl_address);
        mCallLayout = findViewById(R.id.rl_call);
        mEmailLayout = findViewById(R.id.rl_email);
        mChevronDetailsVisible = findViewById(R.id.chevron_details_visibility);
        mBenefitType  = findViewById(R.id.tv_benefit_type);
        mSeparator1  = findViewById(R.id.separator1);
        mSeparator2  = findViewById(R.id.separator2);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops a timer from writing into a paused screen; setting the field to
        // null lets the replace check in onVoucherUsed skip a timer that was already stopped.
        if (mCounter != null) {
            mCounter.cancel();
            mCounter = null;
        }
        // Drops a pending redeem so its callback cannot open dialogs after the user has left the
        // screen.
        mWebServiceClient.cancelAllRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything below reads mModel, so the intent is required to carry a parsable benefit
        // extra.
        mModel = getModelFromIntent();
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Captured for the redeem listener further down; because onResume runs again on return
        // from the login screen, a newly stored token is picked up at that point.
        final String token = preferences.getString("token_user_registration", null);

        // Loaded first, so that a hardcoded image set later for an online benefit replaces it.
        loadVoucherImage(mModel.getVoucherImageUrl());
        if (isVoucher()) {
            // Multi vouchers only show a fixed text, with no stored time and no countdown.
            if (mModel.isMultiVoucher()) {
                mVoucherTextView.setVisibility(View.VISIBLE);
                mSeparator1.setVisibility(View.VISIBLE);
                mSeparator2.setVisibility(View.VISIBLE);
                mVoucherTextView.setText(R.string.voucher_multi_redeem);
            } else {
                // A stored valid-until time marks the voucher as used before; onVoucherUsed then
                // decides whether it is still counting down, has expired, or is old enough to be
                // redeemable again.
                if (isVoucherUsed()) {
                    mVoucherTextView.setVisibility(View.VISIBLE);
                    mSeparator1.setVisibility(View.VISIBLE);
                    mSeparator2.setVisibility(View.VISIBLE);
                    mVoucherTextView.setTextSize(16.0f);
                    mVoucherImageOverlay.setVisibility(View.GONE);
                    onVoucherUsed();
                } else {
                    // Registration is judged only by the stored expiration time, not by whether a
                    // token is present.
                    if (isRegistered()) {
                        onVoucherRedeemable();
                    } else {
                        // not redeemable, need to register
                        mRegisterBenefit.setVisibility(View.VISIBLE);
                        mRegisterBenefit.setOnClickListener((view) -> showDialog(DIALOG_USER_NOT_REGISTERED));
                    }
                }
            }
        } else {
            mVoucherImageOverlay.setVisibility(View.GONE);
        }

        mNameView.setText(mModel.getName());
        mDescriptionView.setText(mModel.getDescription());
        mAddressView.setText(mModel.buildAddress(this));
        mEmailTextView.setText(mModel.getEmail());
        mPhoneTextView.setText(mModel.getPhone());
        // Runs after the address, phone and email texts are set, and hides the rows whose value is
        // empty.
        initBenefitDetails();

        FirebaseAnalyticsHelper.logOpenBenefit(getApplicationContext(), mModel);

        // An online benefit ends up in one of three states: a stored single-redeem code, a stored
        // multi-redeem code with a 12-hour window, or no code yet, in which case the button asks
        // the server for one.
        if (mModel.isOnlineBenefit()) {
            mOrigin.setImageResource(R.drawable.ic_benefit_shop);
            mBenefitType.setText(getString(R.string.lbl_online_benefit));
            mOnlineBenefitButton.setVisibility(View.VISIBLE);
            mSeparator1.setVisibility(View.VISIBLE);
            mSeparator2.setVisibility(View.VISIBLE);
            // Null when no code was ever redeemed for this id, or after removePromoCodePreference
            // cleared it when the window expired.
            mPromoCode = preferences.getString(PROMO_CODE_PREFERENCE_KEY + mModel.getId(), null);
            // overwrite hardcoded image, if provided
            if (mModel.isBenefitWithHardcodedImage()) {
                mVoucherImage.setVisibility(View.VISIBLE);
                mVoucherImage.setImageResource(mModel.getHardcodedImage());
            }
            // A single-redeem code stays stored with no expiry, so it is copied to the clipboard
            // again on every resume and the generate button is swapped for a shop link.
            if (mPromoCode != null && !mModel.isMultiRedeem()) {
                final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context
                        .CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Promo-Code", mPromoCode);
                clipboard.setPrimaryClip(clipData);
                mCopyToClipboard.setVisibility(View.VISIBLE);
                mCopyToClipboard.setOnClickListener(view -> showDialog(DIALOG_CLIPBOARD));
                mPromoCodeView.setVisibility(View.VISIBLE);
                mPromoCodeView.setText(getString(R.string.msg_dialog_promo_code).concat
                        (mPromoCode));
                mOnlineBenefitButton.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.setText(R.string.bt_shop);
                mWebView.setOnClickListener(view -> {
                    String redemptionUrl = mModel.getRedemptionUrl();
                    if (redemptionUrl != null && redemptionUrl.length() > 0) {
                        Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                        websiteIntent.setData(Uri.parse(redemptionUrl));
                        startActivity(websiteIntent);
                    }
                });
            } else {
                // multi redeem benefits remain in the "session"
                if (mPromoCode != null && mModel.isMultiRedeem()) {
                    final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Promo-Code", mPromoCode);
                    clipboard.setPrimaryClip(clipData);
                    mCopyToClipboard.setVisibility(View.VISIBLE);
                    mCopyToClipboard.setOnClickListener(view -> showDialog(DIALOG_CLIPBOARD));
                    mPromoCodeView.setVisibility(View.VISIBLE);
                    String template = getString(R.string.msg_dialog_promo_code_format);
                    // The time argument shows the full 12-hour window until the countdown's ticks
                    // rewrite the text with the real remaining time.
                    String finalCode = String.format(Locale.GERMAN, template, mPromoCode, "12:00:00");
                    mPromoCodeView.setText(finalCode);
                    mOnlineBenefitButton.setText(R.string.bt_shop);
                    mOnlineBenefitButton.setOnClickListener(view -> {
                        String redemptionUrl = mModel.getRedemptionUrl();
                        if (redemptionUrl != null && redemptionUrl.length() > 0) {
                            Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                            websiteIntent.setData(Uri.parse(redemptionUrl));
                            startActivity(websiteIntent);
                        }
                    });
                    // Resumes from the stored end time; if that time has passed, the code is
                    // dropped and the button goes back to generating a new one.
                    startCountdownForOnlineBenefit();
                } else {
                    mOnlineBenefitButton.setOnClickListener(view -> {
                        // A null token means the user is not registered; otherwise the server is
                        // asked for a code for this benefit id.
                        if (token == null) {
                            showDialog(DIALOG_USER_NOT_REGISTERED);
                        } else {
                            redeem(token, "" + mModel.getId());
                        }
                    });
                }
            }
        } else {
            // Only the origin "eyca" gets its own icon; any other origin shows the default club
            // icon.
            if (mModel.getOrigin().equals("eyca")) {
                mOrigin.setImageResource(R.drawable.ic_benefit_eyc);
            } else {
                mOrigin.setImageResource(R.drawable.ic_benefit_r_club);
            }
            // Any non-null URL shows the buy button, and launchBrowser still ignores an empty one
            // when it is tapped.
            if (mModel.getRedemptionUrl() != null) {
                mSeparator1.setVisibility(View.VISIBLE);
                mSeparator2.setVisibility(View.VISIBLE);
                mBuyButtonView.setVisibility(View.VISIBLE);
                mBuyButtonView.setOnClickListener(view -> {
                    launchBrowser(mModel.getRedemptionUrl());
                });
            }
        }
    }

    private void onVoucherRedeemable() {
        // Clears both stored entries for this benefit, so isVoucherUsed returns false afterwards
        // and the next confirmed use starts a fresh ten-minute window.
        removePromoCodePreference();
        mVoucherImageOverlay.setVisibility(View.VISIBLE);
        mRegisterBenefit.setVisibility(View.GONE);
        mPromoCodeView.setVisibility(View.VISIBLE);
        mPromoCodeView.setText(R.string.voucher_single_redeem);
        mUseVoucherView.setVisibility(View.VISIBLE);
        mUseVoucherView.setOnClickListener((view) -> showDialog(DIALOG_USE_VOUCHER));
        mSeparator1.setVisibility(View.VISIBLE);
        mSeparator2.setVisibility(View.VISIBLE);
    }

    private void loadVoucherImage(final String voucherImageUrl) {
        // A null or empty URL, or any URL containing "blank", gets the local teaser background
        // with no network load.
        if (voucherImageUrl == null || voucherImageUrl.isEmpty() || voucherImageUrl.contains
                ("blank")) {
            mVoucherImage.setImageResource(R.drawable.teaser_background);
            return;
        }
        Util.loadPicassoImage(voucherImageUrl)
                .fit()
                .centerCrop()
                .into(mVoucherImage,
                        new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                // A failed load is only logged and ends with the same teaser
                                // background as a missing URL.
                                Log.d(TAG, "Failed to load image: " + voucherImageUrl, e);
                                mVoucherImage.setImageResource(R.drawable.teaser_background);
                            }
                        });
    }

    private void initBenefitDetails() {
        // initButton receives each contact value for its button; the address is built again below
        // to decide which rows and whether the header stay visible.
        initButton(mMapView, mModel.buildAddress(this));
        initButton(mPhoneButton, mModel.getPhone());
        initButton(mEmailButton, mModel.getEmail());
        // show header with chevron only if at least one contact info is set
        boolean hideDetails = true;
        boolean noAddress = false;
        boolean noEmail = false;
        boolean noPhone = false;
        String address = mModel.buildAddress(this);
        String phone = mModel.getPhone();
        String email = mModel.getEmail();
        if (address == null || address.isEmpty()) {
            noAddress = true;
        }
        if (phone == null || phone.isEmpty()) {
            noPhone = true;
        }
        if (email == null || email.isEmpty()) {
            noEmail = true;
        }
        // Example: an empty address, a phone number and a null email make hideDetails false; then
        // the address and email rows are hidden and only the call row stays.
        if (!noAddress) {
            hideDetails = false;
        }
        if (!noPhone) {
            hideDetails = false;
        }
        if (!noEmail) {
            hideDetails = false;
        }
        // hide map button if no address is set
        if (!mModel.hasAddress(this)) {
            Log.d(TAG, "Location is global - set MapButton to gone");
            mMapView.setVisibility(View.GONE);
        }
        if (hideDetails) {
            // no details available, hide everything
            mBenefitDetailsContent.setVisibility(View.GONE);
            mBenefitDetailsHeader.setVisibility(View.GONE);
        } else {
            if (noAddress) {
                mAddressLayout.setVisibility(View.GONE);
            }
            if (noPhone) {
                mCallLayout.setVisibility(View.GONE);
            }
            if (noEmail) {
                mEmailLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Controls the visibility of the contact details of the benefit. Open/closed depends on the
     * value of variable mBenefitContactDetailsVisible which is toggled after every click
     * Also starts an animation to rotate the chevron.
     */
    public void toggleBenefitDetailsVisibility(View view) {
        mBenefitContactDetailsVisible = !mBenefitContactDetailsVisible;
        if (mBenefitContactDetailsVisible) {
            mBenefitDetailsContent.setVisibility(View.VISIBLE);
        } else {
            mBenefitDetailsContent.setVisibility(View.GONE);
        }
        // rotation() animates to an absolute angle, so taps alternate between 90 and 0 degrees
        // instead of adding up.
        int degrees = mBenefitContactDetailsVisible ? 90 : 0;
        mChevronDetailsVisible.animate().rotation(degrees).setDuration(200).start();
    }

    private boolean isRegistered() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
                (getApplicationContext());
        // The default 0 is the epoch, which lies before now, so a missing expiration counts as not
        // registered.
        long expirationTimestamp = prefs.getLong("token_user_expiration_date", 0);
        Date expirationDate = new Date(expirationTimestamp);
        return expirationDate.after(new Date());
    }

    private boolean isVoucher() {
        if (getIntent() == null) {
            return false;
        }
        return getIntent().getBooleanExtra(INTENT_EXTRA_IS_VOUCHER, false);
    }

    private boolean isVoucherUsed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
                (getApplicationContext());
        // Any nonzero time under the bare id counts as used, including times that expired long
        // ago; onVoucherUsed sorts those out.
        long validUntil = prefs.getLong(String.valueOf(mModel.getId()), 0);
        return validUntil != 0;
    }

    private void onVoucherUsed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
                (getApplicationContext());
        long timeLeft;
        long validUntil = prefs.getLong(String.valueOf(mModel.getId()), 0);
        // Zero means no window is stored yet, so this call starts one; that is the path taken
        // after the use dialog is confirmed.
        if (validUntil == 0) {
            // first time redeeming, set expiration date
            Calendar now = Calendar.getInstance();
            now.add(Calendar.MINUTE, 10);
            Log.d(TAG, "Storing redeemed voucher to shared preferences: " + mModel.getId() + "," +
                    " valid until: " +
                    now.getTimeInMillis());
            prefs.edit().putLong(String.valueOf(mModel.getId()), now.getTimeInMillis()).apply();
            validUntil = now.getTimeInMillis();
            //set start of countdown
            FirebaseAnalyticsHelper.logGenerateBenefitCode(getApplicationContext(), mModel);
            // Equal to the ten minutes added above: 10 * 60 * 1000 = 600000 ms.
            timeLeft = 10 * 60 * 1000;
        } else {
            // This value is negative once the stored end time has passed.
            timeLeft = validUntil - Calendar.getInstance().getTimeInMillis();
            if (timeLeft > 0) {
                Log.d(TAG, "Voucher was redeemed, " + timeLeft / (1000 * 60) + " minutes remaining");
            }
        }
        // Final copy so the anonymous timer can read it in onFinish.
        final long validUntil2 = validUntil;
        if (timeLeft <= 0) {
            // check if expired for more than a year and make redeemable again
            Calendar now = Calendar.getInstance();
            now.add(Calendar.YEAR, -1);
            // Example: an end time two years ago lies before now minus one year, so the voucher
            // becomes redeemable again; one that ran out yesterday is shown as expired with that
            // time.
            if (validUntil2 < now.getTimeInMillis()) {
                onVoucherRedeemable();
            } else {
                // expired, but still marked as redeemed
                onVoucherExpired(validUntil2);
            }
        } else {
            Log.i(TAG, "Starting voucher countdown for benefit ID " + mModel.getId());
            // Ticks once per second. onPause cancels mCounter and onResume rebuilds it from the
            // stored time, so no timer writes to the views while the activity is paused. A timer
            // still running is cancelled before it is replaced.
            if (mCounter != null) {
                mCounter.cancel();
            }
            mCounter = new CountDownTimer(timeLeft, 1000) {
                public void onTick(long millisUntilFinished) {
                    // show countdown until we are ready to finish
                    long secondsInMillis = 1000;
                    long elapsedSeconds = millisUntilFinished / secondsInMillis;
                    // Example with 425000 ms left: 425 s, then 425 % 3600 / 60 = 7 minutes and 425
                    // % 60 = 5 seconds, shown as "07:05". Hours are not shown, which fits the
                    // ten-minute window.
                    long minutes = elapsedSeconds % 3600 / 60;
                    long seconds = elapsedSeconds % 60;
                    String timeLeftFormatted = String.format(Locale.US, "%02d:%02d", minutes,
                            seconds);
                    mVoucherTextView.setGravity(Gravity.CENTER);
                    mVoucherTextView.setText(timeLeftFormatted);
                }

                public void onFinish() {
                    // Receives the same stored end time that the expired branch above uses.
                    onVoucherExpired(validUntil2);
                }
            }.start();
        }
    }

    private void onVoucherExpired(long validUntil2) {
        Date redeemedAt;
        redeemedAt = new Date(validUntil2);
        Log.d(TAG, "Voucher expired for ID " + mModel.getId() + ", redeemed at " + redeemedAt);
        mVoucherTextView.setTextSize(14.0f);
        mVoucherTextView.setGravity(Gravity.START);
        // Puts the stored end time into the countdown-finished text, shrinks and left-aligns that
        // text, then shows the overlay again.
        mVoucherTextView.setText(getString(R.string.bt_countdown_finished, Util
                .getReadableDateTimeWithoutWords(this, redeemedAt)));
        mVoucherImageOverlay.setVisibility(View.VISIBLE);
    }

    public void onShowMapTapped(View view) {
        // Parses the intent again instead of using mModel; no map opens when the extra is missing
        // or toJSONObject returns null.
        AbstractModel model = getModelFromIntent();
        JSONObject jsonModel = null;
        if (model != null) {
            jsonModel = model.toJSONObject();
        }
        if (jsonModel != null) {
            Intent intent = new Intent(this, BenefitsMapActivity.class);
            // BenefitsMapActivity receives the model as a JSON string under the key "model".
            intent.putExtra("model", jsonModel.toString());
            startActivity(intent);
        }
    }

    @Override
    public Benefit getModelFromIntent() {
        try {
            final String benefitExtra = getIntent().getStringExtra(INTENT_EXTRA_BENEFIT);
            if (benefitExtra == null) {
                Log.w(TAG, "No benefitExtra found in intent");
                return null;
            } else {
                return new Benefit(new JSONObject(benefitExtra));
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and the method then falls through to return null, as
            // it does for a missing extra.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // facebook sharing confirmation dialog
        if (id == DIALOG_CONFIRM_FACEBOOK_SHARING) {
            final AlertDialog alert = (AlertDialog) dialog;
            alert.setMessage(this.getText(R.string.msg_dialog_confirm_facebook_sharing_benefit));
        }
    }

    @Override
    public void postOnWall() {
        // Inherited share call, given no first argument, followed by the benefit URL, description
        // and name.
        postOnWall(null, mModel.getUrl(), mModel.getDescription(), mModel.getName());
    }

    /**
     * Android calls onCreateDialog once per id and reuses the built dialog on later showDialog
     * calls. Texts and calls made here therefore take effect when the dialog is first shown, while
     * per-show changes belong in onPrepareDialog, as done for DIALOG_CONFIRM_FACEBOOK_SHARING.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Dialog dialog;
        String msg;

        switch (id) {
            case DIALOG_TOKEN_INVALID:
                builder
                        .setTitle(R.string.title_dialog_clearing)
                        .setMessage(R.string.msg_dialog_token_invalid)
                        .setPositiveButton(R.string.bt_register_renew,
                                (dialogInterface, which) -> {
                                    final Intent intent = new Intent(this, LoginCenterActivity
                                            .class);
                                    SharedPreferences preferences = PreferenceManager
                                            .getDefaultSharedPreferences(BenefitDetailsActivity.this);
                                    // Clears the stored token and the registration lock before
                                    // opening login, so the user can register again and the next
                                    // onResume sees no token until a new one is stored.
                                    preferences.edit()
                                            .putString("token_user_registration", null)
                                            .putBoolean("registration_locked", false).apply();
                                    startActivity(intent);
                                }
                        )
                        .setNegativeButton(R.string.bt_later, null);
                dialog = builder.create();
                break;

            case DIALOG_REDEEMED:
                String template = getString(R.string.msg_dialog_redeem_benefit);
                // mPromoCode is read while the dialog is built, which redeem forces by removing
                // the dialog before showing it.
                msg = String.format(Locale.GERMAN, template, mPromoCode);
                builder
                        .setTitle(R.string.title_dialog_redeem)
                        .setMessage(msg)
                        .setNegativeButton(android.R.string.ok, (dialogInterface, which) -> {
                        })
                        .setPositiveButton(R.string.bt_shop, (dialogInterface, which) -> {
                            String redemptionUrl = mModel.getRedemptionUrl();
                            if (redemptionUrl != null && redemptionUrl.length() > 0) {
                                Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                                websiteIntent.setData(Uri.parse(redemptionUrl));
                                startActivity(websiteIntent);
                            }
                        });
                // Logged while the dialog is built, so it runs once for each
                // removeDialog/showDialog pair in redeem.
                FirebaseAnalyticsHelper.logRedeemClick(getApplicationContext(), mModel.getName());
                dialog = builder.create();
                break;
            case DIALOG_OUT_OF_CODES:
                builder
                        .setTitle(R.string.title_dialog_redeem)
                        .setMessage(R.string.msg_dialog_out_of_codes)
                        .setPositiveButton(android.R.string.ok, null);
                dialog = builder.create();
                break;
            case DIALOG_USER_NOT_REGISTERED:
                builder
                        .setTitle(R.string.title_dialog_clearing)
                        .setMessage(R.string.msg_dialog_registration2)
                        .setPositiveButton(R.string.bt_register_now,
                                (dialogInterface, which) -> {
                                    startActivity(new Intent(this, LoginCenterActivity.class));
                                })
                        .setNegativeButton(R.string.bt_later, null);
                dialog = builder.create();
                break;
            case DIALOG_USE_VOUCHER:
                builder
                        .setTitle(R.string.title_dialog_use_voucher)
                        .setMessage(R.string.msg_dialog_use_voucher)
                        .setPositiveButton(R.string.bt_ok, (dialogInterface, which) -> {
                            // The use button is only made visible by onVoucherRedeemable, which
                            // cleared the stored time, so onVoucherUsed takes its first-time path
                            // here: it stores now plus ten minutes, logs code generation and
                            // starts the countdown.
                            onVoucherUsed();
                            mPromoCodeView.setVisibility(View.GONE);
                            mVoucherTextView.setTextSize(16.0f);
                            mUseVoucherView.setVisibility(View.GONE);
                            mVoucherTextView.setVisibility(View.VISIBLE);
                            mVoucherImageOverlay.setVisibility(View.GONE);
                            mSeparator1.setVisibility(View.VISIBLE);
                            mSeparator2.setVisibility(View.VISIBLE);
                        })
                        .setNegativeButton(R.string.bt_later, null);
                dialog = builder.create();
                break;
            case DIALOG_CLIPBOARD:
                builder
                        .setMessage(R.string.msg_dialog_clipboard_copy)
                        .setPositiveButton(R.string.bt_ok, null);
                dialog = builder.create();
                break;
            default:
                dialog = null;
        }

        return dialog;
    }

    private void redeem(final String token, final String benefitId) {
        // Cancels any request still pending on the shared client, so repeated taps leave only the
        // latest redeem in flight.
        mWebServiceClient.cancelAllRequests();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("benefitId", benefitId);
        // The GET on the inherited client sends token and benefitId as query parameters, and the
        // handler below runs once a JSON reply arrives.
        mWebServiceClient.get("zrw/services/redeem", params, new MyResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                try {
                    // Any result other than "redeemed" is read as a failure that carries a
                    // "reason" field; a missing field throws JSONException, which the catch below
                    // handles.
                    if (jsonObject.getString("result").equals("redeemed")) {
                        mPromoCode = jsonObject.getString("promo_code");
                        final SharedPreferences preferences = PreferenceManager
                                .getDefaultSharedPreferences(BenefitDetailsActivity.this);
                        // Stored so that onResume can restore the code after the user leaves the
                        // screen and comes back.
                        preferences.edit()
                                .putString(PROMO_CODE_PREFERENCE_KEY + mModel.getId(),
                                        mPromoCode)
                                .apply();
                        final ClipboardManager clipboard = (ClipboardManager)
                                getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Promo-Code", mPromoCode);
                        clipboard.setPrimaryClip(clipData);
                        // rebuilt for each code, so it shows this one and logs this redeem
                        removeDialog(DIALOG_REDEEMED);
                        showDialog(DIALOG_REDEEMED);
                        mCopyToClipboard.setVisibility(View.VISIBLE);
                        mCopyToClipboard.setOnClickListener(v -> showDialog(DIALOG_CLIPBOARD));
                        mPromoCodeView.setVisibility(View.VISIBLE);
                        // Multi-redeem codes get the 12-hour countdown, which stores its end time
                        // under the bare id on its first call; single-redeem codes are shown with
                        // no timer.
                        if (mModel.isMultiRedeem()) {
                            String template = getString(R.string.msg_dialog_promo_code_format);
                            String finalCode = String.format(Locale.GERMAN, template, mPromoCode,
                                    "12:00:00");
                            mPromoCodeView.setText(finalCode);
                            startCountdownForOnlineBenefit();
                        } else {
                            mPromoCodeView.setText(getString(R.string.msg_dialog_promo_code).concat(mPromoCode));
                        }
                        // The generate button is hidden and the shop link takes its place, the
                        // same layout onResume builds for a stored single-redeem code.
                        mOnlineBenefitButton.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.setText(R.string.bt_shop);
                        mWebView.setOnClickListener(view -> {
                            String redemptionUrl = mModel.getRedemptionUrl();
                            if (redemptionUrl != null && redemptionUrl.length() > 0) {
                                Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                                websiteIntent.setData(Uri.parse(redemptionUrl));
                                startActivity(websiteIntent);
                            }
                        });
                    } else {
                        String reason = jsonObject.getString("reason");
                        // Any reason other than these two leaves the screen as it is, with no
                        // dialog.
                        if (reason.equals("token_invalid")) {
                            showDialog(DIALOG_TOKEN_INVALID);
                        } else if (reason.equals("out_of_codes")) {
                            showDialog(DIALOG_OUT_OF_CODES);
                        }
                    }
                } catch (Exception e) {
                    // Parsing or view errors are printed and swallowed, and the views keep
                    // whatever state they had reached.
                    e.printStackTrace();
                }
            }
        });

    }

    private void startCountdownForOnlineBenefit() {
        // Uses the same bare-id key as the voucher countdown; the first call with no stored time
        // starts a 12-hour window from now.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
                (getApplicationContext());
        long timeLeft;
        long validUntil = prefs.getLong(String.valueOf(mModel.getId()), 0);
        if (validUntil == 0) {
            // first time redeeming, set validUntil date
            Calendar now = Calendar.getInstance();
            now.add(Calendar.HOUR, 12);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(String.valueOf(mModel.getId()), now.getTimeInMillis());
            editor.apply();
            // 12 * 60 * 60 * 1000 = 43200000 ms, matching the 12 hours added above.
            timeLeft = 12 * 60 * 60 * 1000;
        } else {
            timeLeft = validUntil - Calendar.getInstance().getTimeInMillis();
        }
        if (timeLeft <= 0) {
            // expired
            removePromoCodePreference();
            mCopyToClipboard.setVisibility(View.GONE);
            mPromoCodeView.setVisibility(View.GONE);
            mOnlineBenefitButton.setText(R.string.bt_generate_code);
            mOnlineBenefitButton.setOnClickListener(view -> {
                final SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(BenefitDetailsActivity.this);
                // Reads the token at click time, while the onResume listener uses the token
                // captured when the screen resumed.
                String token = preferences.getString("token_user_registration", null);
                if (token == null) {
                    showDialog(DIALOG_USER_NOT_REGISTERED);
                } else {
                    redeem(token, "" + mModel.getId());
                }
            });
        } else {
            // still valid
            mCounter = new CountDownTimer(timeLeft, 1000) {
                public void onTick(long millisUntilFinished) {
                    // show countdown until we are ready to finish
                    long secondsInMillis = 1000;
                    long elapsedSeconds = millisUntilFinished / secondsInMillis;
                    // Example with 43199000 ms left: 43199 s gives 11 hours, 43199 % 3600 / 60 =
                    // 59 minutes and 43199 % 60 = 59 seconds, shown as "11:59:59".
                    long hours = elapsedSeconds / 3600;
                    long minutes = elapsedSeconds % 3600 / 60;
                    long seconds = elapsedSeconds % 60;
                    String timeLeftFormatted = String.format(Locale.US,
                            "%02d:%02d:%02d", hours, minutes, seconds);
                    String template = getString(R.string.msg_dialog_promo_code_format);
                    // Rebuilds the whole promo text on each tick from the current code and the
                    // remaining time.
                    String finalCode = String.format(Locale.GERMAN, template, mPromoCode, timeLeftFormatted);
                    mPromoCodeView.setText(finalCode);
                }

                public void onFinish() {
                    removePromoCodePreference();
                    mCopyToClipboard.setVisibility(View.GONE);
                    mPromoCodeView.setVisibility(View.GONE);
                    mOnlineBenefitButton.setText(R.string.bt_generate_code);
                    // Made visible again because the redeem success path hid this button.
                    mOnlineBenefitButton.setVisibility(View.VISIBLE);
                    mOnlineBenefitButton.setOnClickListener(view -> {
                        final SharedPreferences preferences = PreferenceManager
                                .getDefaultSharedPreferences(BenefitDetailsActivity.this);
                        String token = preferences.getString("token_user_registration", null);
                        if (token == null) {
                            showDialog(DIALOG_USER_NOT_REGISTERED);
                        } else {
                            redeem(token, "" + mModel.getId());
                        }
                    });
                }
            }.start();
        }
    }

    private void removePromoCodePreference() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences
                (getApplicationContext());
        // Removes both the promo code and the valid-until time for this benefit, which resets a
        // voucher or an online code to its unused state.
        prefs.edit().remove(PROMO_CODE_PREFERENCE_KEY + mModel.getId())
                .remove(String.valueOf(mModel.getId()))
                .apply();
    }

    private void launchBrowser(String url) {
        // A null or empty URL is ignored; any other URL goes to the system as an ACTION_VIEW
        // intent.
        if (url != null && url.length() > 0) {
            Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
            websiteIntent.setData(Uri.parse(url));
            startActivity(websiteIntent);
        }
    }
}
