package com.veldador.screenlocker.lockscreensettings;

import android.util.Log;
import android.widget.SeekBar;

/**
 * Class to listen for the thickness change.
 */
final class PatternLineThicknessSeekListener implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Variable to hold the parent activity.
	 */
	final LockScreenPatternLineThicknessSettingActivity activity;

	/**
	 * Constructor.
	 * @param activity
	 * 		The parent activity.
	 */
	PatternLineThicknessSeekListener(LockScreenPatternLineThicknessSettingActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Only updates the activity's field; nothing is stored until PatternLineThicknessClickListener
	 * calls savePatternLineThickness. Every step is logged.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		activity.patternLineThickness = progress;
		Log.i("ttg_LockScreenPatternLineThicknessSettingActivity", "mPatternLineThickness = " + activity.patternLineThickness);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar){}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar){}
}
