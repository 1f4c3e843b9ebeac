/*
 * Flips the vibrate preference on each row tap. It reads the value with default true, as
 * SettingsFragment does, inverts it, shows it in the checkbox and saves it, so a first tap on an
 * unset key turns vibration off.
 */
package com.veldador.screenlocker.settings;

import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class VibrateToggleListener implements android.view.View.OnClickListener {
	final SettingsFragment fragment;

	VibrateToggleListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		boolean isOn = !PreferenceHelper.getBoolean(fragment.getActivity(),
				"key_lock_screen_pattern_vibrate", true);
		fragment.vibrateCheckBox.setChecked(isOn);
		PreferenceHelper.putBoolean(fragment.getActivity(),
				"key_lock_screen_pattern_vibrate", isOn);
	}
}
