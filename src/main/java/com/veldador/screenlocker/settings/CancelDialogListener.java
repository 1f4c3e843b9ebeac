/*
 * Handles the negative button of the lost-phone number dialog; its click runs no code and stores
 * nothing.
 */
package com.veldador.screenlocker.settings;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final LostPhoneDialogListener owner;

    CancelDialogListener(LostPhoneDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
