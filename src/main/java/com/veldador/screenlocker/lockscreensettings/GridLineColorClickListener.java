package com.veldador.screenlocker.lockscreensettings;

import android.graphics.Color;
import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Class that listens for the user to click on the grid line color setting button.
 */

final class GridLineColorClickListener implements View.OnClickListener
{
	/**
	 * Variable to hold the parent activity.
	 */
	final LockscreenPatternLineColorSettingActivity activity;

	/**
	 * Constructor
	 * @param activity
	 * 		The parent activity.
	 */
	GridLineColorClickListener(LockscreenPatternLineColorSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		LockscreenPatternLineColorSettingActivity.selectColorTarget(activity, 3);
		// Set after selectColorTarget so this is the last background applied to the button.
		activity.gridColorButton.setBackgroundColor(Color.parseColor("#000080"));
		activity.palletSeekBar.setEnabled(true);
		// A negative thickness counts as not yet loaded, so the stored value is used instead, 1
		// when unset, thinner than the line and dot defaults.
		if (activity.gridLineThickness >= 0)
			activity.palletSeekBar.setProgress(activity.gridLineThickness);
		else
			activity.palletSeekBar.setProgress(PreferenceHelper.getInt(activity.context, "key_lock_screen_grid_line_thickness", 1));
	}
}
