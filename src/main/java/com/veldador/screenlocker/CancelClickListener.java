/*
 * Cancel handler for the backup PIN screen: it calls exitPinSetting on the activity, then finishes
 * that activity so the screen closes.
 */
package com.veldador.screenlocker;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    PatternBackupPINSettingActivity activity;


    CancelClickListener(final PatternBackupPINSettingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Leaves the PIN setting and finishes the activity.
     */
    @Override
    public final void onClick(final View view)
    {
        activity.exitPinSetting();
        activity.finish();
    }
}
