/*
 * Shows the AM or PM marker beside the lock screen clock. Its constructor reads the label and both
 * marker strings through ClockView's static root view and activity, so a ClockView must have set
 * those first. ClockView then calls the two update methods, and each one reads its hide or color
 * preference again on every call.
 */
package com.veldador.screenlocker.preferences;

import android.view.View;
import android.widget.TextView;

import com.veldador.screenlocker.R;

/**
 * ClockView helper object AmPmView
 */
final class AmPmView {
    /**
     * Null when the layout has no such view, and both update methods check for that before using
     * it.
     */
    private TextView ampmLabel;
    private String amText;
    private String pmText;
    final ClockView clock;

    // ***********************************************************************************************
    // Constructor                                                                                   *
	// ***********************************************************************************************
    
    AmPmView(ClockView clock) {
        this.clock = clock;
        this.ampmLabel = (TextView) ClockView.rootView.findViewById(R.id.lockscreen_activity_ampm_TEXTVIEW);
        this.amText = ClockView.activity.getString(R.string.COMMON_AM);
        this.pmText = ClockView.activity.getString(R.string.COMMON_PM);
    }

    final void updateAmPmVisibility() {
        if (this.ampmLabel != null) {
        	boolean isHideAmPM = PreferenceHelper.getBoolean(ClockView.appContext, "key_lock_screen_decoration_ampm_is_hide", false);
    		
            // INVISIBLE keeps the label's space in the layout, so hiding it does not shift the
            // clock.
            ampmLabel.setVisibility(isHideAmPM ? View.INVISIBLE : View.VISIBLE);
        }
    }

    final void updateAmPmText(boolean isAm) {
        if (this.ampmLabel != null) {
            this.ampmLabel.setText(isAm ? this.amText : this.pmText);
            // ARGB color int, and 0xffffffff (opaque white) is used when none is saved.
            int color = PreferenceHelper.getInt(ClockView.appContext, "key_lock_screen_decoration_ampm_color", 0xffffffff);
			this.ampmLabel.setTextColor(color);
        }
    }
}
