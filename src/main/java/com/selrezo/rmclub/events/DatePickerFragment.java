/*
 * Shows a date picker dialog whose start date is read from a TextView in the hosting activity,
 * found through the "destId" argument, and passes the picked date and the dismissal on to
 * listeners set by the caller. Both listeners are optional and only receive events that fire after
 * they are set.
 */
package com.selrezo.rmclub.events;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment
								implements DatePickerDialog.OnDateSetListener
{
	private DialogInterface.OnDismissListener onDismissListener;
	private DatePickerDialog.OnDateSetListener onDateSetListener;

	@Override
	public Dialog onCreateDialog (final Bundle savedInstanceState)
	{
		Date date;
		// Any failure, such as a missing view id or text that DateParser cannot parse, falls back
		// to today's date so the dialog still opens.
		try
		{
			Bundle args = getArguments ();
			View rootView = requireActivity ().getWindow ().getDecorView ();
			if (args != null && rootView != null)
			{
				int viewId = args.getInt ("destId");
				TextView textView = rootView.findViewById (viewId);
				date = DateParser.parsePickerDate (textView);
			}
			else
			{
				date = new Date ();
			}
		}
		catch (Exception e)
		{
			date = new Date ();
		}

		Calendar calendar = Calendar.getInstance ();
		calendar.setTime (date);
		int year = calendar.get (Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed on
		// unchanged.
		int month = calendar.get (Calendar.MONTH);
		int day = calendar.get (Calendar.DAY_OF_MONTH);

		return new DatePickerDialog (getActivity (), this, year, month, day);
	}

	@Override
	public void onDateSet (final DatePicker view, final int year, final int month, final int dayOfMonth)
	{
		if (onDateSetListener != null)
			onDateSetListener.onDateSet (view, year, month, dayOfMonth);
	}

	@Override
	public void onDismiss (final DialogInterface dialog)
	{
		super.onDismiss (dialog);
		if (onDismissListener != null)
			onDismissListener.onDismiss (dialog);
	}

	public void setOnDismissListener (final DialogInterface.OnDismissListener onDismissListener)
	{
		this.onDismissListener = onDismissListener;
	}

	public void setOnDateSetListener (final DatePickerDialog.OnDateSetListener onDateSetListener)
	{
		this.onDateSetListener = onDateSetListener;
	}
}
