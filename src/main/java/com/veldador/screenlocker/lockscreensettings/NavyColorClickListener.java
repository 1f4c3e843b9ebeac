/*
 * Click handler that makes the background the color target, paints the background button with a
 * fixed color and disables the palette seek bar, so that color stays in place of a palette choice.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.graphics.Color;
import android.view.View;

final class NavyColorClickListener implements View.OnClickListener {

    final LockscreenPatternLineColorSettingActivity activity;

    NavyColorClickListener(LockscreenPatternLineColorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 4 selects the background as the target to recolor.
        LockscreenPatternLineColorSettingActivity.selectColorTarget(activity, 4);
        activity.backgroundColorButton.setBackgroundColor(Color.parseColor("#000080"));
        activity.palletSeekBar.setEnabled(false);
    }
}
