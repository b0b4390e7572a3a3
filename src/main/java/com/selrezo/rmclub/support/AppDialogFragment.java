/*
 * Builds one of two alert dialogs and forwards button taps to a listener passed at construction.
 * DIALOG_USER_NOT_REGISTERED shows registration texts with a register-now button and a later
 * button. Every other type shows the generic failure texts, and the later button is left out only
 * for SOMETHING_WENT_WRONG.
 */
package com.selrezo.rmclub.support;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.selrezo.rmclub.R;

public class AppDialogFragment extends DialogFragment {

	/**
	 * Called from the dialog's buttons. onDialogNegative is called only where a negative button is
	 * shown.
	 */
	public interface AppDialogListener {

		public void onDialogPositive();

		public void onDialogNegative();
	}

	public static final int DIALOG_USER_NOT_REGISTERED = 4;
	public static final int SOMETHING_WENT_WRONG = 5;

	private final int mDialogType;
	private final AppDialogListener mListener;

	/**
	 * Used by the system when it recreates the dialog, for example after a rotation. The listener
	 * is lost then, so onCreate closes the recreated dialog.
	 */
	public AppDialogFragment() {
		this(SOMETHING_WENT_WRONG, null);
	}

	public AppDialogFragment(int dialogType, AppDialogListener listener) {
		mDialogType = dialogType;
		mListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mListener == null) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Only SOMETHING_WENT_WRONG hides the negative button, so an unlisted type such as 7 gets
		// the failure texts plus a later button.
		boolean displayNegativeButton = (mDialogType != SOMETHING_WENT_WRONG);
		
		int title = 0;
		int message = 0;
		int positiveButton = 0;
		if(mDialogType == DIALOG_USER_NOT_REGISTERED) {
			title = R.string.title_dialog_clearing;
			message =  R.string.msg_dialog_registration2;
			positiveButton = R.string.bt_register_now;
			
		} else {
			title = R.string.title_dialog_fail;
			message = R.string.msg_dialog_fail;
			positiveButton = R.string.bt_ok;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Tapping either button also closes the dialog, which is the AlertDialog default.
		builder.setTitle(title).setMessage(message).setPositiveButton(positiveButton, (dialog, which) -> mListener.onDialogPositive());
		
		if (displayNegativeButton) {
			builder.setNegativeButton(R.string.bt_later, (dialog, which) -> mListener.onDialogNegative());
		}

		return builder.create();
	}

}
