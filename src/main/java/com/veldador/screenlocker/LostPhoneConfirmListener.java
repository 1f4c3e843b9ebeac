/*
 * When the confirm button is pressed, saves the text typed into the lost-phone dialog as the
 * lock-screen phone preference.
 */
package com.veldador.screenlocker;

import android.content.DialogInterface;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class LostPhoneConfirmListener implements DialogInterface.OnClickListener {
	
	final LostPhoneDialogClickListener dialogListener;
    
    LostPhoneConfirmListener(LostPhoneDialogClickListener dialoglistener) {
		dialogListener = dialoglistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // Reads the field that the dialog's click listener stored on the main screen, so it
        // depends on that dialog having been built first.
        String str = dialogListener.main.lossOfContactDescription.getText().toString();
        PreferenceHelper.putString(dialogListener.main.context, "key_lock_screen_phone", str);
	}

}
