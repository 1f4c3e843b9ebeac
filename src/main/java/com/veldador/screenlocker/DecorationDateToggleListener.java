/*
 * Flips the stored hide-date preference on each click and mirrors it in the checkbox. The same
 * hidden state is written to the time preference, and the opposite value to the am/pm preference.
 */
package com.veldador.screenlocker;

import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class DecorationDateToggleListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    DecorationDateToggleListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
		boolean hidedate;
		// A missing value counts as hidden, so the first click stores false: date and time shown,
		// am/pm flag true.
		if(!PreferenceHelper.getBoolean(main.context, "key_lock_screen_decoration_date_is_hide", true)) hidedate = true; else hidedate = false;
		main.hideDateCheckBox.setChecked(hidedate);
		PreferenceHelper.putBoolean(main.context, "key_lock_screen_decoration_date_is_hide", hidedate);
		PreferenceHelper.putBoolean(main.context, "key_lock_screen_decoration_time_is_hide", hidedate);
		PreferenceHelper.putBoolean(main.context, "key_lock_screen_decoration_ampm_is_hide", !hidedate);
	}

}
