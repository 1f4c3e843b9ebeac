/*
 * Click handler for the pattern type screen that passes each click to the activity's
 * confirmPatternSize and ignores which view was clicked.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.view.View;

final class TypePatternClickListener implements View.OnClickListener {

    final LockscreenTypePatternActivity activity;

    TypePatternClickListener(LockscreenTypePatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The whole click is handled by confirmPatternSize.
        activity.confirmPatternSize();
    }
}
