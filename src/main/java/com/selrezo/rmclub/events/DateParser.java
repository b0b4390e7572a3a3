package com.selrezo.rmclub.events;

import android.widget.TextView;

import com.selrezo.rmclub.support.Util;

import java.text.ParseException;
import java.util.Date;

public class DateParser
{
	/**
	 * Parses the text inside the given TextView. The hint is removed from the text before it gets parsed. The text is
	 * expected to be in the format of {@link Util#PICKER_DATE_FORMAT}.
	 *
	 * @param textView A non-null TextView holding text in {@link Util#PICKER_DATE_FORMAT} format.
	 * @return The parsed date
	 * @throws ParseException If the text in the TextView was in an unexpected format.
	 */
	public static Date parsePickerDate (final TextView textView)
		throws ParseException
	{
		// The field may show the hint alongside the date, so the hint is stripped and the rest
		// trimmed before parsing against the picker format.
		String formattedDate = textView.getText ().toString ().replace (textView.getHint (), "")
										.trim ();
		return Util.PICKER_DATE_FORMAT.parse (formattedDate);
	}

}
