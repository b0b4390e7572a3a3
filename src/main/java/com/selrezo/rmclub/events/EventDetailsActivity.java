/*
 * Shows one event read as JSON from the launching intent: its name, date, address and description,
 * and a teaser image loaded with Picasso. It also handles buying a ticket, showing a map and
 * sharing. The intent is the source of truth: onResume rebuilds mModel from it each time, and
 * updateEvent writes a fresher copy back into it. If the user was not registered at onCreate but
 * is registered on a later onResume, the event is fetched again from the events service and
 * matched by id.
 */
package com.selrezo.rmclub.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.common.AbstractDetailsActivity;
import com.selrezo.rmclub.common.MyResponseHandler;
import com.selrezo.rmclub.model.AbstractModel;
import com.selrezo.rmclub.model.Event;
import com.selrezo.rmclub.more.LoginCenterActivity;
import com.selrezo.rmclub.support.AppDialogFragment;
import com.selrezo.rmclub.support.FirebaseAnalyticsHelper;
import com.selrezo.rmclub.support.Util;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity showing the details of an {@link Event}.
 */
public class EventDetailsActivity extends AbstractDetailsActivity
{

	/**
	 * Holds the event as a JSON string; when both extras are present this one is read first.
	 */
	public static final String INTENT_EXTRA_EVENT = "com.selrezo.rmclub.EVENT";
	public static final String INTENT_EXTRA_EVENT_SERIALIZABLE = "com.selrezo.rmclub.EVENT.serializable";
	public static final String TAG = "EventDetailsActivity";

	private Event mModel;
	private TextView mNameView;
	private TextView mDateTimeView;
	private TextView mAddressView;
	private TextView mDescriptionView;
	private ImageView mTeaserImageView;
	private ProgressBar mTeaserProgressBar;

	private ProgressBar mUpdateProgressBar;

	/**
	 * mUserRegistered is set in onCreate() and only true if there was a user
	 * registered at that time. It is used in onResume() to determine whether we
	 * have to update the event from the webserver.
	 */
	private boolean mUserRegistered;

	@Override
	protected void onCreate (final Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_event_details);

		Util.applyCustomFont (this);

		mNameView = findViewById (R.id.name);
		mDateTimeView = findViewById (R.id.datetime);
		mAddressView = findViewById (R.id.address);
		mDescriptionView = findViewById (R.id.description);
		mTeaserImageView = findViewById (R.id.teaserImage);
		mTeaserProgressBar = findViewById (R.id.teaser_progress);
		mUpdateProgressBar = findViewById (R.id.progress_indicator);

		mUserRegistered = isUserRegistered ();
	}

	@Override
	protected void onStart ()
	{
		super.onStart ();
	}

	@Override
	protected void onResume ()
	{
		super.onResume ();

		// Reread on every resume, so an update stored in the intent by updateEvent is shown after
		// the next resume.
		mModel = getModelFromIntent ();

		loadTeaserImage ();
		mNameView.setText (mModel.getEventName ());
		mDateTimeView.setText (Util.getReadableDateTime (this, mModel.getDate ()));
		mAddressView.setText (mModel.buildAddress (this));
		// An empty local description shows a placeholder text in grey instead of the HTML-rendered
		// text in black.
		if (!Util.isEmpty (mModel.getDescLocal ()))
		{
			mDescriptionView.setText (Html.fromHtml (mModel.getDescLocal ()));
			mDescriptionView.setTextColor (getResources ().getColor (R.color.RaiffeisenTheme_Black));
		}
		else
		{
			mDescriptionView.setText (getText (R.string.msg_no_event_description));
			mDescriptionView.setTextColor (getResources ().getColor (R.color.RaiffeisenTheme_Grey));
		}

		FirebaseAnalyticsHelper.logOpenEvent (getApplicationContext (), mModel);

		// when the user goes to the login screen and after that returns here
		if (!mUserRegistered && isUserRegistered ())
		{
			// Set before fetching so that later resumes do not trigger the fetch again.
			mUserRegistered = true;
			updateEvent ();
		}
	}

	public void onBuyTicketTapped (final View v)
	{
		String laenderCode = ((App) getApplication ()).getRegionCode ();

		FirebaseAnalyticsHelper.logBuyEventTicket (getApplicationContext (), mModel);

		// affiliate links or a missing region code require the login dialog
		if (mModel.getUrl ().contains("?affiliate=RXX") || laenderCode.equals(""))
		{
			AppDialogFragment dialog = new AppDialogFragment (AppDialogFragment.DIALOG_USER_NOT_REGISTERED, new AppDialogFragment.AppDialogListener ()
			{

				@Override
				public void onDialogPositive ()
				{
					Intent intent = new Intent (EventDetailsActivity.this, LoginCenterActivity.class);
					startActivity (intent);
				}

				@Override
				public void onDialogNegative ()
				{
				}
			});
			dialog.show (getSupportFragmentManager (), null);
		}
		else
		{
			// Opens the event URL in whichever app handles ACTION_VIEW for it.
			startActivity (new Intent (Intent.ACTION_VIEW, Uri.parse (mModel.getUrl ())));
		}
	}

	public void onShowMapTapped (View v)
	{
		JSONObject modelObj = null;

		// The model is rebuilt from the intent rather than taken from mModel; because updateEvent
		// writes into the intent, this still holds the latest fetched data.
		AbstractModel model = getModelFromIntent ();
		if (model != null)
		{
			modelObj = model.toJSONObject ();
		}
		if (modelObj != null)
		{
			Intent mapsIntent = new Intent (this, EventsMapActivity.class);
			mapsIntent.putExtra ("model", modelObj.toString ());
			startActivity (mapsIntent);
		}
	}

	@Override
	public Event getModelFromIntent ()
	{
		// Returns null when the intent has neither extra or its JSON is malformed. A present key
		// whose value is null makes requireNonNull throw a NullPointerException, which the
		// JSONException handler does not catch.
		try
		{
			if (getIntent () != null)
			{
				if (getIntent ().hasExtra (INTENT_EXTRA_EVENT))
				{
					return new Event (new JSONObject (Objects.requireNonNull (getIntent ().getStringExtra (INTENT_EXTRA_EVENT))));
				}
				else if (getIntent ().hasExtra (INTENT_EXTRA_EVENT_SERIALIZABLE))
				{
					return new Event (new JSONObject (Objects.requireNonNull (getIntent ()
																					  .getStringExtra (INTENT_EXTRA_EVENT_SERIALIZABLE))));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace ();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog (final int id, final Dialog dialog)
	{
		super.onPrepareDialog (id, dialog);

		// Only DIALOG_CONFIRM_FACEBOOK_SHARING gets the confirmation message for sharing the event.
		if (id == DIALOG_CONFIRM_FACEBOOK_SHARING)
		{
			((AlertDialog) dialog).setMessage (getText (R.string.msg_dialog_confirm_facebook_sharing_event));
		}
	}

	@Override
	public void postOnWall ()
	{
		// The first argument is passed as null; the URL comes from the event for the app's current
		// bundesland value.
		postOnWall (null, mModel.getBundeslandUrl (((App) getApplication ()).bundesland), mModel.getDescLocal (), mModel.getEventName ());
	}

	private void loadTeaserImage ()
	{
		// A missing or empty image URL, or one containing "blank", skips loading and shows the
		// default teaser at once.
		if (mModel.getImageBig () == null || mModel.getImageBig ().isEmpty () || mModel.getImageBig ().contains ("blank"))
		{
			showTeaserDefault ();
			return;
		}

		mTeaserProgressBar.setVisibility (View.VISIBLE);
		// Load failures reach showTeaserDefault through both the listener on the Picasso instance
		// and the per-request onError, so either path hides the spinner and shows the default
		// image.
		Picasso picasso = Util.buildPicassoInstance (this, (p, uri, exception) -> showTeaserDefault ());
		picasso.load (mModel.getImageBig ()).fit ().centerCrop ().into (mTeaserImageView, new com.squareup.picasso.Callback ()
		{
			@Override
			public void onSuccess ()
			{
				mTeaserProgressBar.setVisibility (View.GONE);
			}

			@Override
			public void onError (final Exception e)
			{
				showTeaserDefault ();
			}
		});
	}

	private void showTeaserDefault ()
	{
		mTeaserProgressBar.setVisibility (View.GONE);
		mTeaserImageView.setImageDrawable (ContextCompat.getDrawable (this, R.drawable.teaser_background));
	}

	private boolean isUserRegistered ()
	{
		// Registration is judged only by whether the default shared preferences hold a non-null
		// "token_user_registration" value.
		return PreferenceManager.getDefaultSharedPreferences (this)
								.getString ("token_user_registration", null) != null;
	}

	private void updateEvent ()
	{
		setProgressVisible (true);

		final App app = (App) getApplication ();
		if (app == null)
			return;

		EventRecyclerViewAdapter.Filter filter = app.getEventFilter ();
		if (filter == null)
		{
			Log.e (TAG, "Can't update event, filter is null");
			onUpdateEventFailure ();
			return;
		}
		String laenderCode = app.getRegionCode ();
		// A non-empty region code replaces the filter's region before the request is built from
		// filter.asParams.
		if (!laenderCode.equals (""))
		{
			filter.region = laenderCode;
		}

		mWebServiceClient.get("zrw/services/events", filter.asParams (), new MyResponseHandler()
		{
			@Override
			public void onSuccess (final int statusCode, final Header[] headers, final JSONArray response)
			{
				// Scans the returned array for the first event whose id equals that of mModel and
				// stops there. Entries that are not objects or have no id are skipped, and with no
				// match mModel stays as it was.
				for (int i = 0; i < response.length (); i++)
				{
					JSONObject eventJson = response.optJSONObject (i);
					if (eventJson != null)
					{
						Event event = new Event (eventJson);
						Long id = event.getEventId ();

						if (id != null && id.equals (mModel.getEventId ()))
						{
							// Only mModel and the intent change here; the visible texts are set in
							// onResume, so they show the new data on the next resume.
							mModel = event;
							// onResume reads the event from the intent, so the update is kept there
							getIntent ().putExtra (INTENT_EXTRA_EVENT, eventJson.toString ());
							break;
						}
					}
				}
			}

			@Override
			public void onFailure ()
			{
				onUpdateEventFailure ();
			}

			@Override
			public void onFinish ()
			{
				// Runs after success or failure and hides the spinner; onFailure also shows a
				// toast.
				setProgressVisible (false);
			}
		});
	}

	private void onUpdateEventFailure ()
	{
		// Also used when the filter is missing; there no request is made and onFinish never runs,
		// so this hides the spinner itself.
		Toast.makeText (this, R.string.msg_event_update_failure, Toast.LENGTH_SHORT)
			 .show ();
		setProgressVisible (false);
	}

	private void setProgressVisible (final boolean visible)
	{
		mUpdateProgressBar.setVisibility (visible ? View.VISIBLE : View.GONE);
	}
}
