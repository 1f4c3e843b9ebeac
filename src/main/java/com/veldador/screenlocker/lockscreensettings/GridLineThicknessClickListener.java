package com.veldador.screenlocker.lockscreensettings;

import android.view.View;

/**
 * Class to listen to clicks.
 */
final class GridLineThicknessClickListener implements View.OnClickListener
{
	/**
	 * Variable to hold the parent activity.
	 */
	final LockScreenGridLineThicknessSettingActivity activity;

	/**
	 * Constructor.
	 * @param activity
	 * 		The parent activity.
	 */
	GridLineThicknessClickListener(LockScreenGridLineThicknessSettingActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Persists the thickness chosen on the seek bar; until this click the value lives only in the
	 * activity.
	 */
	@Override
	public final void onClick(View v)
	{
		activity.saveGridLineThickness();
	}
}
