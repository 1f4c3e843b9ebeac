/*
 * Flips the stored clear-last-pattern preference on each click and shows the new value in the
 * checkbox.
 */
package com.veldador.screenlocker;

import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class PatternClearToggleListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    PatternClearToggleListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	public final void onClick(View view) {
		boolean patternclearlast;
		// A missing value counts as false, so the first click stores true and checks the box.
		if(!PreferenceHelper.getBoolean(main.context, "key_lock_screen_pattern_clear_last", false)) patternclearlast = true; else patternclearlast = false;
		main.clearLastCheckBox.setChecked(patternclearlast);
		PreferenceHelper.putBoolean(main.context, "key_lock_screen_pattern_clear_last", patternclearlast);
	}

}
