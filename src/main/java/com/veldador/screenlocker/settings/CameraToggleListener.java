package com.veldador.screenlocker.settings;

import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Flips the stored camera-hidden flag. Its default is true, so the first click stores false.
 */
final class CameraToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    CameraToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        boolean hide = PreferenceHelper.getBoolean(this.fragment.getActivity(), "key_lock_screen_decoration_camera_is_hide", true) ? false : true;
        // The check box shows the camera as visible, so it is the inverse of the stored flag.
        boolean checked = !hide ? true : false;
        this.fragment.hideCameraCheckBox.setChecked(checked);
        PreferenceHelper.putBoolean(this.fragment.getActivity(), "key_lock_screen_decoration_camera_is_hide", hide);
    }
}
