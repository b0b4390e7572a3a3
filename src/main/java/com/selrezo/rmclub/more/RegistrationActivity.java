/*
 * Lets the user register a membership token for a region with the web service. The register button
 * is enabled only while the token field has text and a region other than the first spinner entry
 * is chosen. A tap maps the spinner position to a region id and sends both values in a GET
 * request. A "registered" reply stores the token, the region and a one-year expiry in the default
 * shared preferences, locks the form, drops three cached event lists from RefreshTracker and shows
 * a dialog whose OK button returns RESULT_OK. Any other reply shows a token dialog or a failure
 * dialog.
 */
package com.selrezo.rmclub.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.MyBaseActivity;
import com.selrezo.rmclub.common.MyResponseHandler;
import com.selrezo.rmclub.support.RefreshTracker;
import com.selrezo.rmclub.support.Util;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class RegistrationActivity extends MyBaseActivity {

    /**
     * Ids for the activity-managed dialogs that onCreateDialog builds and showDialog displays.
     */
    public static final int DIALOG_USER_REGISTERED = 1;
    public static final int DIALOG_TOKEN_INVALID = 2;
    public static final int DIALOG_REGISTRATION_FAILED = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);
        Util.applyCustomFont(this);

        ((TextView) findViewById(R.id.ff_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Spinner position 0 counts as no region chosen, so both conditions must hold. The
                // spinner listener below repeats the same rule because each listener sees only its
                // own input change.
                if (!TextUtils.isEmpty(code) && ((Spinner) findViewById(R.id.ff_region)).getSelectedItemPosition() != 0) {
                    findViewById(R.id.bt_register).setEnabled(true);
                } else {
                    findViewById(R.id.bt_register).setEnabled(false);
                }
            }
        });

        ((Spinner) findViewById(R.id.ff_region)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the current token so that a region change alone can enable or disable the
                // button. For example, an empty token with position 2 stays disabled.
                String code = ((TextView) findViewById(R.id.ff_text)).getEditableText().toString();
                if (!TextUtils.isEmpty(code) && position != 0) {
                    findViewById(R.id.bt_register).setEnabled(true);
                } else {
                    findViewById(R.id.bt_register).setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void onMoreInfosTapped(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.memberclub.example/appfreischaltung"));
        startActivity(intent);
    }

    public void onRegisterTapped(View v) {

        final String token = ((TextView) findViewById(R.id.ff_text)).getText().toString();
        int pos = ((Spinner) findViewById(R.id.ff_region)).getSelectedItemPosition();
        // The spinner position indexes the region id array directly, so the resource array needs
        // an entry for every spinner position, in the same order.
        final int country = getResources().getIntArray(R.array.online_benefit_region_ids)[pos];

        // The id is sent as its decimal string, so 3 becomes "3".
        register(token, "" + country);
    }

    private void register(final String token, final String country) {
        // Cancels requests still pending on the shared client before the new one starts, so only
        // this registration's reply is expected.
        mWebServiceClient.cancelAllRequests();

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("countryId", country);
        mWebServiceClient.get("zrw/services/register", params, new MyResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String result = response.optString("result");

                // Any other result, including a missing one that optString turns into an empty
                // string, goes to the reason check below.
                if ("registered".equals(result)) {
                    showDialog(DIALOG_USER_REGISTERED);
                    // The expiry is now plus 365 calendar days, saved as epoch milliseconds next
                    // to the token and region id. apply writes asynchronously.
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    c.add(Calendar.DATE, 365);
                    Date expiration = c.getTime();
                    PreferenceManager.getDefaultSharedPreferences(RegistrationActivity.this).edit().putString("token_user_registration", token)
                            .putString("token_user_country_id", country)
                            .putLong("token_user_expiration_date", expiration.getTime())
                            .putBoolean("registration_locked", true).apply();
                    // Disables the inputs so the stored registration cannot be sent again from
                    // this screen.
                    findViewById(R.id.ff_region).setEnabled(false);
                    findViewById(R.id.bt_register).setEnabled(false);
                    findViewById(R.id.ff_text).setEnabled(false);

                    // Removing these trackers makes RefreshTracker.shouldRefresh return true for
                    // them next time, because a fresh tracker has no stored data, so the event
                    // lists reload after registration.
                    RefreshTracker.invalidateData("events_discounted");
                    RefreshTracker.invalidateData("events_highlights");
                    RefreshTracker.invalidateData("events_search");

                } else {
                    String reason = response.optString("reason");
                    // Only these three reasons show the token dialog. Any other reason, or none at
                    // all, is handled as a general failure.
                    if ("token_invalid".equals(reason) || "token_expired".equals(reason) || "token_in_use".equals(reason))
                        showDialog(DIALOG_TOKEN_INVALID);
                    else
                        onFailure();
                }
            }

            @Override
            public void onFailure() {
                showDialog(DIALOG_REGISTRATION_FAILED);
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case DIALOG_USER_REGISTERED:
                builder.setTitle(R.string.title_dialog_clearing).setMessage(R.string.msg_dialog_user_registered).setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            // Hands the launching intent back with RESULT_OK so the caller can
                            // react to the registration.
                            setResult(RESULT_OK, getIntent());
                            finish();
                        });
                return builder.create();
            case DIALOG_TOKEN_INVALID:
                builder.setTitle(R.string.title_dialog_clearing).setMessage(R.string.msg_dialog_token_unknown).setPositiveButton(android.R.string.ok,
                        null);
                return builder.create();
            case DIALOG_REGISTRATION_FAILED:
                builder.setTitle(R.string.title_dialog_clearing).setMessage(R.string.msg_dialog_registration_failed).setPositiveButton(android.R.string.ok,
                        null);
                return builder.create();
            default:
                break;
        }
        // Ids other than the three above get null.
        return null;
    }

}
