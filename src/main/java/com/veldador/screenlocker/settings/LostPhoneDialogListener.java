/*
 * Shows a dialog for entering the lost-phone contact number. The dialog's text field is handed to
 * the fragment so that SavePhoneDialogListener can read it when the confirm button is pressed.
 */
package com.veldador.screenlocker.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldador.screenlocker.R;

final class LostPhoneDialogListener implements View.OnClickListener {
    final SettingsFragment fragment;

    LostPhoneDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.fragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(this.fragment.getActivity());
        View dialogView = inflater.inflate(R.layout.lockscreen_lossofcontact_setting_dialog, null);
        builder.setTitle(R.string.MAIN_SETTING_CATEGORY_II_LOCKSCREEN_LOST_PHONE_NUM_TITLE_SETNONE);
        builder.setView(dialogView);
        // Must be set before the dialog is shown, because the confirm handler reads this field of
        // the fragment rather than the dialog view.
        this.fragment.lossOfContactDescription = ((TextView) dialogView.findViewById(R.id.lockscreen_lossofcontact_setting_dialog_loc_EDITTEXT));
        this.fragment.lossOfContactDescription.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setPositiveButton(R.string.tab_confirm, new SavePhoneDialogListener(this));
        builder.setNegativeButton(R.string.tab_cancel, new CancelDialogListener(this));
        builder.create().show();
    }
}
