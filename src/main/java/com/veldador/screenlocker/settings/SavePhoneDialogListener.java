/*
 * Confirm handler of the lost-phone dialog. It copies the text from the field that
 * LostPhoneDialogListener gave the fragment when it built the dialog, and saves it under
 * key_lock_screen_phone.
 */
package com.veldador.screenlocker.settings;

import android.content.DialogInterface;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class SavePhoneDialogListener implements DialogInterface.OnClickListener {
    final LostPhoneDialogListener owner;

    SavePhoneDialogListener(LostPhoneDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String phone = this.owner.fragment.lossOfContactDescription.getText().toString();
        PreferenceHelper.putString(this.owner.fragment.getActivity(), "key_lock_screen_phone", phone);
    }
}
