package com.veldador.screenlocker.lockscreensettings;

import android.view.View;

/**
 * Class that listens for the user to toggle whether the grid should be shown.
 */
final class ShowGridLineToggleListener implements View.OnClickListener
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
	ShowGridLineToggleListener(LockscreenPatternLineColorSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Flips the in-memory flag only. The buttons are refreshed after the flip, and preview
		// option 3 is the grid-line switch.
		activity.showGridLines = !activity.showGridLines;
		activity.refreshToggleButtons();
		activity.palletView.setOption(3, activity.showGridLines);
	}
}
