/*
 * Runs when the user confirms the reset dialog. It writes the default style to preferences,
 * reselects the pattern line target, then reloads every color, toggle and thickness from
 * preferences into the activity's fields and pushes them into palletView. The order matters:
 * preferences are read only after saveDefaultStyle has written them, and palletView is updated
 * last, from the fields just refreshed.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Toast;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Class that listens for the user hitting OK in a dialog for resetting to defaults.
 */
final class ResetDefaultOkListener implements DialogInterface.OnClickListener
{
	/**
	 * Variable to hold the calling {@code ResetDefaultClickListener}.
	 */
	final ResetDefaultClickListener owner;

	/**
	 * Constructor.
	 *
	 * @param owner The calling {@code ResetDefaultClickListener}.
	 */
	ResetDefaultOkListener(ResetDefaultClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		// The defaults must be written first, since all the reads below pick up whatever this call
		// stored.
		LockscreenPatternLineColorSettingActivity.saveDefaultStyle(owner.activity);
		// Target 1 is the pattern line, so after a reset the seek bar and highlight point at the
		// line, as a click on the line color button would.
		LockscreenPatternLineColorSettingActivity.selectColorTarget(owner.activity, 1);
		// Applied after selectColorTarget so this is the last background set on the button.
		owner.activity.lineColorButton.setBackgroundColor(Color.parseColor("#000080"));

		Toast.makeText(owner.activity.context, R.string.style_changed_to_default, Toast.LENGTH_SHORT).show();

		// The fallback colors and flags apply only when a key is absent.
		owner.activity.lineColor = PreferenceHelper.getInt(owner.activity.context, "key_lock_screen_passgo_line_color", Color.RED);
		owner.activity.dotColor = PreferenceHelper.getInt(owner.activity.context, "key_lock_screen_passgo_dot_color", Color.RED);
		owner.activity.outlineColor = PreferenceHelper.getInt(owner.activity.context, "key_lock_screen_pattern_outline_color", Color.WHITE);
		owner.activity.backgroundColor = PreferenceHelper.getInt(owner.activity.context, "key_lock_screen_back_ground_color", Color.GRAY);
		owner.activity.hideLine = PreferenceHelper.getBoolean(owner.activity.context, "key_lock_screen_pattern_hide_line", false);
		owner.activity.showCircles = PreferenceHelper.getBoolean(owner.activity.context, "key_lock_screen_pattern_show_circle", true);
		owner.activity.showGridLines = PreferenceHelper.getBoolean(owner.activity.context, "key_lock_screen_pattern_show_gridline", true);
		// Fills the three thickness fields that the setThickness calls below read.
		owner.activity.loadThicknessSettings();
		// Redraws the toggle buttons from the hideLine, showCircles and showGridLines values just
		// loaded.
		owner.activity.refreshToggleButtons();

		// update UI
		owner.activity.palletView.setTargetColor(1, owner.activity.lineColor);
		// Color targets are 1 line, 2 dot, 3 outline and 4 background.
		owner.activity.palletView.setTargetColor(2, owner.activity.dotColor);
		owner.activity.palletView.setTargetColor(3, owner.activity.outlineColor);
		owner.activity.palletView.setTargetColor(4, owner.activity.backgroundColor);
		// Thickness targets are 1 pattern line, 2 dot and 3 grid line, the same numbering the seek
		// bar listener uses.
		owner.activity.palletView.setThickness(1, owner.activity.patternLineThickness);
		owner.activity.palletView.setThickness(2, owner.activity.dotThickness);
		owner.activity.palletView.setThickness(3, owner.activity.gridLineThickness);
		// Options are 1 hide line, 2 show circles and 3 show grid lines, matching the toggle
		// listeners.
		owner.activity.palletView.setOption(1, owner.activity.hideLine);
		owner.activity.palletView.setOption(2, owner.activity.showCircles);
		owner.activity.palletView.setOption(3, owner.activity.showGridLines);
	}
}
