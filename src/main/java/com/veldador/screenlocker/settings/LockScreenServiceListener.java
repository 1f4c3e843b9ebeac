/*
 * Handles the lock-screen service switch in the same way that AppLockSwitchListener handles the
 * app lock. It saves the state under key_lock_screen_service and updates the summary text and
 * colour. When on, it starts ScreenLockerService with FIRE_ALARM. When off, it stops the service
 * with CancelTimer, but only if key_app_lock_service is off too.
 */
package com.veldador.screenlocker.settings;

import android.graphics.Color;
import android.util.Log;
import android.widget.CompoundButton;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.ScreenLockerService;
import com.veldador.screenlocker.preferences.PreferenceHelper;

final class LockScreenServiceListener implements
		CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;

	LockScreenServiceListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		Log.i("PassGoLockerFragment", "<mLockScreenServiceSwitch:onCheckedChanged>isChecked = "
				+ isChecked);
		PreferenceHelper.putBoolean(fragment.getActivity(),
				"key_lock_screen_service", isChecked);
		if (isChecked) {
			// Reset the stored service flags before the service is started
			PreferenceHelper.putBoolean(fragment.getActivity(),
					PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false);
			PreferenceHelper.putBoolean(fragment.getActivity(),
					PreferenceHelper.KEY_CAMERA_LAUNCHED, false);
			PreferenceHelper.putBoolean(fragment.getActivity(),
					PreferenceHelper.keyAppLockActive, false);
			fragment.lockScreenServiceDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_ON);
			fragment.lockScreenServiceDescription.setTextColor(Color.parseColor("#ff15943e"));
			// The running check keeps FIRE_ALARM from being delivered again to a service that is
			// already up.
			if (!fragment.isServiceRunning(ScreenLockerService.class)) {
				Log.i("PassGoLockerFragment", "startService");
				fragment.screenLockerIntent.setAction("FIRE_ALARM");
				fragment.getActivity().startService(fragment.screenLockerIntent);
			}
		} else {
			fragment.lockScreenServiceDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_OFF);
			fragment.lockScreenServiceDescription.setTextColor(Color.parseColor("#ffff0000"));
			// The default false matches SettingsFragment's default for key_app_lock_service, so an
			// unset app-lock preference lets the service stop.
			boolean isOn = PreferenceHelper.getBoolean(fragment.getActivity(),
					"key_app_lock_service", false);
			// Stop the service only when the app lock does not need it either
			if (!isOn) {
				Log.i("PassGoLockerFragment", "stopService");
				// The shared screenLockerIntent keeps whichever action was set last, so every
				// start and stop sets its own action first.
				fragment.screenLockerIntent.setAction("CancelTimer");
				fragment.getActivity().stopService(fragment.screenLockerIntent);
			}
		}
	}
}
