/*
 * Opens the app-selection screen from its settings row. It adds FLAG_ACTIVITY_NEW_TASK and calls
 * plain startActivity on the fragment, so no result comes back here.
 */
package com.veldador.screenlocker.settings;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.applocker.ApplockSelectAPPActivity;

final class AppLockClickListener implements View.OnClickListener {
	final SettingsFragment fragment;

	AppLockClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ApplockSelectAPPActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.startActivity(intent);
	}

}
