/*
 * Opens the timer settings screen for a result. Request code 1 is never checked, because
 * SettingsFragment.onActivityResult reacts to result code 111 alone and refreshes the timer text.
 */
package com.veldador.screenlocker.settings;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.lockscreensettings.LockscreenPatternTimerSettingActivity;

final class TimerClickListener implements View.OnClickListener {
	final SettingsFragment fragment;

	TimerClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent timerSettingIntent = new Intent(fragment.getActivity(), LockscreenPatternTimerSettingActivity.class);
		fragment.startActivityForResult(timerSettingIntent, 1);
	}
}
