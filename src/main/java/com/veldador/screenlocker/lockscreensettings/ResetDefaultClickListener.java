package com.veldador.screenlocker.lockscreensettings;

import android.app.AlertDialog;
import android.view.View;

import com.veldador.screenlocker.R;

/**
 * Class that listens for the user's click on the reset defaults button.
 */
final class ResetDefaultClickListener implements View.OnClickListener
{
	/**
	 * Variable that holds the parent activity.
	 */
	final LockscreenPatternLineColorSettingActivity activity;

	/**
	 * Constructor.
	 * @param activity
	 * 		The parent activity.
	 */
	ResetDefaultClickListener(LockscreenPatternLineColorSettingActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Asks before resetting. The dialog is cancelable, so Cancel, Back or a touch outside close it
	 * with nothing reset; only OK reloads the values.
	 */
	@Override
	public final void onClick(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context).setMessage(R.string.change_to_default_question)
				.setIconAttribute(android.R.attr.alertDialogIcon).setCancelable(true)
				.setPositiveButton(android.R.string.ok, new ResetDefaultOkListener(this))
				.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
