package com.veldador.screenlocker.lockscreensettings;

import android.content.DialogInterface;

/**
 * Class to listen for when the user cancels a dialog.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * Variable to hold the calling {@code ResetDefaultClickListener}.
	 */
	@SuppressWarnings("unused")
	final ResetDefaultClickListener mOwner;

	/**
	 * Contructor
	 * @param owner
	 * 		The calling {@code ResetDefaultClickListener}.
	 */
	CancelDialogListener(ResetDefaultClickListener owner)
	{
		mOwner = owner;
	}

	/**
	 * Nothing to undo, because the reset runs only on OK; the dialog closes itself after a button
	 * press.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id){}
}
