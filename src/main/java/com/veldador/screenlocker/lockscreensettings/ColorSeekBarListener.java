package com.veldador.screenlocker.lockscreensettings;

import android.widget.SeekBar;

/**
 * Class that listens for changes to the color seeker bar.
 */
final class ColorSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	/**
	 * Variable to hold on to the parent activity.
	 */
	final LockscreenPatternLineColorSettingActivity activity;

	/**
	 * Constructor
	 * @param activity The parent activity.
	 */
	ColorSeekBarListener(LockscreenPatternLineColorSettingActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Also fires for programmatic setProgress calls, such as those in the color click listeners,
	 * which then rewrite the same value.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// 1: pattern line, 2: dot, 3: grid line
		switch (activity.selectedTarget)
		{
			// The value goes to whichever field matches the selected target.
			case 1:
				activity.patternLineThickness = progress;
				break;
			case 2:
				activity.dotThickness = progress;
				break;
			case 3:
				activity.gridLineThickness = progress;
		}
		// Sent for any target, including values outside 1 to 3 for which no field changed above.
		activity.palletView.setThickness(activity.selectedTarget, progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar){}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar){}
}
