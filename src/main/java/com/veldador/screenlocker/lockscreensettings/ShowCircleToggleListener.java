package com.veldador.screenlocker.lockscreensettings;

import android.view.View;

/**
 * Class that listens for the user to click whether the circles of the pattern should be shown.
 */
final class ShowCircleToggleListener implements View.OnClickListener
{
	/**
	 * Variable to hold parent activity.
	 */
	final LockscreenPatternLineColorSettingActivity activity;

	/**
	 * Constructor.
	 * @param activity
	 * 		The parent activity.
	 */
	ShowCircleToggleListener(LockscreenPatternLineColorSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Flips the in-memory flag only. The buttons are refreshed after the flip, and preview
		// option 2 is the circle switch.
		activity.showCircles = !activity.showCircles;
		activity.refreshToggleButtons();
		activity.palletView.setOption(2, activity.showCircles);
	}
}
