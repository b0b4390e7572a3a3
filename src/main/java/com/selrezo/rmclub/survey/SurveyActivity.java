/*
 * Shows a survey page in a WebView. On every resume, a launch flagged as coming from a push
 * notification first saves the survey label, id and expiry to the default shared preferences. The
 * page URL is then built from the stored id, so later launches without the flag reopen the last
 * saved survey.
 */
package com.selrezo.rmclub.survey;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebView;

import com.selrezo.rmclub.R;

public class SurveyActivity extends Activity {
	private static final String TAG = "Survey";

	public static final String INVOKED_BY_PUSH = "invokedByPushNotification";
	public static final String SURVEY_LABEL_KEY = "survey_label";
	public static final String SURVEY_ID_KEY = "survey_id";
	public static final String SURVEY_EXPIRES_KEY = "survey_expires";
	public static final String SURVEY_URL = "http://surveys.example/surveypass.action?s=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// getIntent keeps returning the launching intent, so these extras are saved again on each
		// resume; a missing flag counts as false.
		if (intent.getBooleanExtra(INVOKED_BY_PUSH, false)) {
			String surveyId = intent.getStringExtra(SURVEY_ID_KEY);
			String surveyExpires = intent.getStringExtra(SURVEY_EXPIRES_KEY);
			String surveyLabel = intent.getStringExtra(SURVEY_LABEL_KEY);
			if (surveyLabel == null || surveyLabel.trim().length() == 0) surveyLabel = "Aktuelle|Umfrage";
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			// commit writes synchronously, so the read below already sees the new id.
			editor.putString(SURVEY_LABEL_KEY, surveyLabel).putString(SURVEY_ID_KEY, surveyId).putString(SURVEY_EXPIRES_KEY, surveyExpires).commit();
		}
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		WebView view = findViewById(R.id.surveyView);
		// With no id ever stored, the default gives a URL ending in "s=-1"; Uri.encode
		// percent-escapes reserved characters in the id.
		String surveyUrl = SURVEY_URL+Uri.encode(pref.getString(SURVEY_ID_KEY, "-1"));
		Log.i(TAG, "Loading survey url "+surveyUrl);
		view.loadUrl(surveyUrl);
	}
}
