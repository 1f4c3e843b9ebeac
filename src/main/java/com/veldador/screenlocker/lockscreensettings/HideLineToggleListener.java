package com.veldador.screenlocker.lockscreensettings;

import android.view.View;

/**
 * Class to listen for the user to toggle whether the pattern line is drawn.
 */
final class HideLineToggleListener implements View.OnClickListener
{
	/**
	 * Variable that holds the parent activity.
	 */
	final LockscreenPatternLineColorSettingActivity activity;

	/**
	 * Constructor.
	 * @param activity
	 * 		The parent activity
	 */
	HideLineToggleListener(LockscreenPatternLineColorSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Flips the in-memory flag only. The buttons are refreshed after the flip, and preview
		// option 1 is the hide-line switch.
		activity.hideLine = !activity.hideLine;
		activity.refreshToggleButtons();
		activity.palletView.setOption(1, activity.hideLine);
	}
}
