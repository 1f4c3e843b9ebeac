/*
 * Click handler that copies the activity's current pattern style fields into preferences through
 * PreferenceHelper, then shows a confirmation toast and returns to the main screen. Line, dot and
 * outline colors, the three thicknesses and the three visibility flags are written on every click.
 * The background color and background type are written only when the activity's backgroundChanged
 * flag is set. Values are read from the activity's fields at click time, so those fields must
 * already hold the user's choices.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;

final class SaveStyleClickListener implements View.OnClickListener {

    final LockscreenPatternLineColorSettingActivity activity;

    SaveStyleClickListener(LockscreenPatternLineColorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PreferenceHelper.putInt(
                activity.context, "key_lock_screen_passgo_line_color", activity.lineColor);
        PreferenceHelper.putInt(
                activity.context, "key_lock_screen_passgo_dot_color", activity.dotColor);
        PreferenceHelper.putInt(
                activity.context, "key_lock_screen_pattern_outline_color", activity.outlineColor);

        // Without the flag, the background keys are not touched and keep whatever value they held
        // before.
        if (activity.backgroundChanged) {
            Log.i("cc", "type chcanged for bg");
            PreferenceHelper.putInt(
                    activity.context, "key_lock_screen_back_ground_color", activity.backgroundColor);
            // Type 4 is stored with the color; it is the same number NavyColorClickListener passes
            // when it makes the background the target.
            PreferenceHelper.putInt(
                    activity.context, "key_lock_screen_background_type", 4);
        }
        // Thicknesses and flags are written whether or not they changed.
        PreferenceHelper.putInt(
                activity.context,
                "key_lock_screen_pattern_line_thickness",
                activity.patternLineThickness);
        PreferenceHelper.putInt(
                activity.context,
                "key_lock_screen_pattern_dot_thickness",
                activity.dotThickness);
        PreferenceHelper.putInt(
                activity.context,
                "key_lock_screen_grid_line_thickness",
                activity.gridLineThickness);
        PreferenceHelper.putBoolean(
                activity.context,
                "key_lock_screen_pattern_hide_line",
                activity.hideLine);
        PreferenceHelper.putBoolean(
                activity.context,
                "key_lock_screen_pattern_show_circle",
                activity.showCircles);
        PreferenceHelper.putBoolean(
                activity.context,
                "key_lock_screen_pattern_show_gridline",
                activity.showGridLines);

        Toast.makeText(
                activity.context,
                R.string.style_changed,
                Toast.LENGTH_SHORT).show();
        // Called only after every write above has been issued.
        activity.openMainScreen();
    }
}
