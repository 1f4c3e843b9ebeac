package com.veldador.screenlocker.lockscreensettings;

import android.util.Log;
import android.widget.SeekBar;

/**
 * Class to listen for the thickness change
 */
final class GridLineThicknessSeekListener
		implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Variable to store the parent activity.
	 */
	final LockScreenGridLineThicknessSettingActivity activity;

	/**
	 * Constructor
	 * @param activity
	 * 		The parent activity
	 */
	GridLineThicknessSeekListener(LockScreenGridLineThicknessSettingActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Only updates the activity's field; nothing is stored until GridLineThicknessClickListener
	 * calls saveGridLineThickness. Every step is logged.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		activity.gridLineThickness = progress;
		Log.i("ttg_LockScreenGridLineThicknessSettingActivity", "mGridLineThickness = " + activity.gridLineThickness);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar){}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar){}
}
