/*
 * Flips the clear-last preference on each row tap. It reads the stored value (default false, as in
 * SettingsFragment), inverts it, and writes the result to the checkbox and back to preferences.
 */
package com.veldador.screenlocker.settings;

import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class ClearLastToggleListener implements android.view.View.OnClickListener {
	final SettingsFragment fragment;

	ClearLastToggleListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		boolean isOn = !PreferenceHelper.getBoolean(fragment.getActivity(),
				"key_lock_screen_pattern_clear_last", false);
		fragment.clearLastCheckBox.setChecked(isOn);
		PreferenceHelper.putBoolean(fragment.getActivity(),
				"key_lock_screen_pattern_clear_last", isOn);
	}
}
