/*
 * Click handler that leaves the style screen by calling the activity's openMainScreen, without
 * writing any settings itself.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.view.View;

final class ResetPatternClickListener implements View.OnClickListener {

    final LockscreenPatternLineColorSettingActivity activity;

    ResetPatternClickListener(LockscreenPatternLineColorSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openMainScreen();
    }
}
