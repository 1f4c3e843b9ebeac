/*
 * Flips the stored hide-camera preference on each click. The checkbox shows the opposite of the
 * stored value, so a checked box means the camera is shown.
 */
package com.veldador.screenlocker;

import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class CameraHideToggleListener implements View.OnClickListener {

	final PassGoMain main;

    CameraHideToggleListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	public final void onClick(View v) {
		boolean hidecamera;
		// A missing value defaults to hidden, so the first click stores false and checks the box.
		if(!PreferenceHelper.getBoolean(main.context, "key_lock_screen_decoration_camera_is_hide", true)) hidecamera = true;else hidecamera = false;
		main.hideCameraCheckBox.setChecked(hidecamera ? false : true);
		PreferenceHelper.putBoolean(main.context, "key_lock_screen_decoration_camera_is_hide", hidecamera);
	}

}
