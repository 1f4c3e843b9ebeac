/*
 * Click handler that calls the activity's savePin directly, without the four-character check that
 * PinSubmitClickListener makes first.
 */
package com.veldador.screenlocker;

import android.view.View;

final class PinClearClickListener implements View.OnClickListener
{
    PatternBackupPINSettingActivity activity;


    PinClearClickListener(final PatternBackupPINSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.savePin();
    }
}
