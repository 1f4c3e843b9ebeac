/*
 * Toggles the date decoration flag, writes the same value to the time flag, and stores the AM/PM
 * flag as their opposite.
 */
package com.veldador.screenlocker.settings;

import android.content.Context;
import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Flips the stored date-hidden flag. The first click hides the date, since the flag defaults to
 * true.
 */
final class DateToggleListener implements View.OnClickListener {
    final SettingsFragment fragment;

    DateToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Starts as hidden and is cleared below when date and time are hidden, so it always ends
        // as the opposite of hide.
        boolean ampmHidden = true;
        // With nothing stored the read yields true, so hide is false; each later click inverts the
        // stored value.
        boolean hide = PreferenceHelper.getBoolean(this.fragment.getActivity(), "key_lock_screen_decoration_date_is_hide", true) ? false : true;
        this.fragment.hideDateCheckBox.setChecked(hide);
        PreferenceHelper.putBoolean(this.fragment.getActivity(), "key_lock_screen_decoration_date_is_hide", hide);
        PreferenceHelper.putBoolean(this.fragment.getActivity(), "key_lock_screen_decoration_time_is_hide", hide);
        Context context = this.fragment.getActivity();
        if(hide) {
            ampmHidden = false;
        }

        PreferenceHelper.putBoolean(context, "key_lock_screen_decoration_ampm_is_hide", ampmHidden);
    }
}
