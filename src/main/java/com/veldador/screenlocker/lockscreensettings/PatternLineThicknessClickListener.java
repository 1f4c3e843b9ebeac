package com.veldador.screenlocker.lockscreensettings;

import android.view.View;

/**
 * Class to listen for clicks.
 */
final class PatternLineThicknessClickListener implements View.OnClickListener
{
	/**
	 * The parent activity.
	 */
	final LockScreenPatternLineThicknessSettingActivity activity;

	/**
	 * Constructor.
	 * @param activity
	 * 		The parent activity.
	 */
	PatternLineThicknessClickListener(LockScreenPatternLineThicknessSettingActivity activity)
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
		activity.savePatternLineThickness();
	}
}
