/*
 * Handles the cancel button of the lost-phone dialog by doing nothing, so the typed number is
 * thrown away.
 */
package com.veldador.screenlocker;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final LostPhoneDialogClickListener dialogListener;
    
    DialogCancelListener(LostPhoneDialogClickListener dialoglistener) {
		dialogListener = dialoglistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		
	}

}
