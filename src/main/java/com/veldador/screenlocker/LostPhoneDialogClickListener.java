/*
 * On click, builds and shows the lost-phone contact dialog from its layout. Its confirm button
 * saves the entered text, and its cancel button does nothing.
 */
package com.veldador.screenlocker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

final class LostPhoneDialogClickListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    LostPhoneDialogClickListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(main.context);
        LayoutInflater inflater = LayoutInflater.from(main.context);
        View layout = inflater.inflate(R.layout.lockscreen_lossofcontact_setting_dialog,null);
        builder.setTitle(R.string.MAIN_SETTING_CATEGORY_II_LOCKSCREEN_LOST_PHONE_NUM_TITLE_SETNONE);
        builder.setView(layout);
        // The edit field is kept on the main screen so the confirm listener can reach it. Each
        // click replaces it with the field of the newly inflated dialog.
        main.lossOfContactDescription = (TextView) layout.findViewById(R.id.lockscreen_lossofcontact_setting_dialog_loc_EDITTEXT);
        // Plain text input allows any characters, not only digits.
        main.lossOfContactDescription.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setPositiveButton(R.string.tab_confirm, new LostPhoneConfirmListener(this));
        builder.setNegativeButton(R.string.tab_cancel, new DialogCancelListener(this));
        Dialog dialog = builder.create();
        dialog.show();
	}

}
