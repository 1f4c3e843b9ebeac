package com.veldador.screenlocker.lockscreensettings;

import android.graphics.Color;
import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Class to implement the dot click listener.
 */
final class DotColorClickListener implements View.OnClickListener
{
	/**
	 * The parent activity.
	 */
	final LockscreenPatternLineColorSettingActivity activity;

	/**
	 * Constructor.
	 * @param activity
	 * 		The parent activity
	 */
	DotColorClickListener(LockscreenPatternLineColorSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		LockscreenPatternLineColorSettingActivity.selectColorTarget(activity, 2);
		// Set after selectColorTarget so this is the last background applied to the button.
		activity.dotColorButton.setBackgroundColor(Color.parseColor("#000080"));
		activity.palletSeekBar.setEnabled(true);
		// A negative thickness counts as not yet loaded, so the stored value is used instead, 3
		// when unset.
		if (activity.dotThickness >= 0)
			activity.palletSeekBar.setProgress(activity.dotThickness);
		else
			activity.palletSeekBar.setProgress(PreferenceHelper.getInt(activity.context, "key_lock_screen_pattern_dot_thickness", 3));
	}
}
