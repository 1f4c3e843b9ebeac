package com.veldador.screenlocker.settings;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.PatternBackupPINSettingActivity;

/**
 * Opens the backup PIN setting screen as a new task, started through the fragment's startActivity(Intent).
 */
final class PinBackupClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    PinBackupClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), PatternBackupPINSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.fragment.startActivity(intent);
    }
}
