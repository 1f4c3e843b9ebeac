package com.veldador.screenlocker.lockscreensettings;

import android.graphics.Color;
import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Class to handle pattern line click events.
 */
final class PatternLineColorClickListener implements View.OnClickListener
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
	PatternLineColorClickListener(LockscreenPatternLineColorSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		LockscreenPatternLineColorSettingActivity.selectColorTarget(activity, 1);
		// Set after selectColorTarget so this is the last background applied to the button.
		activity.lineColorButton.setBackgroundColor(Color.parseColor("#000080"));
		activity.palletSeekBar.setEnabled(true);
		// A negative thickness counts as not yet loaded, so the stored value is used instead, 3
		// when unset.
		if (activity.patternLineThickness >= 0)
			activity.palletSeekBar.setProgress(activity.patternLineThickness);
		else
			activity.palletSeekBar.setProgress(PreferenceHelper.getInt(activity.context, "key_lock_screen_pattern_line_thickness", 3));
	}
}
