package com.veldador.screenlocker;

import android.view.View;
import android.widget.Toast;

/**
 * Store user-entered x-digit PIN as an alternative password. If it's less than
 * x, it should not be stored.
 */
final class PinSubmitClickListener implements View.OnClickListener
{
    PatternBackupPINSettingActivity activity;


    PinSubmitClickListener(final PatternBackupPINSettingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * If PIN is long enough, store it and show the next layout. Show error otherwise.
     */
    @Override
    public final void onClick(final View view)
    {
        // At least 4 characters are needed: "123" shows the toast, and "1234" is saved. Saving
        // happens before the layout switch.
        if (activity.pinEdit.getText().toString().length() >= 4)
        {

        	activity.savePin();
        	activity.pinDoneLayout.setVisibility(View.VISIBLE);
        	activity.pinInputLayout.setVisibility(View.GONE);

        }
        else
        {
            Toast.makeText(activity.getApplicationContext(),
                           R.string.INPUT_PIN_LESS_THAN_FHOUR_TOAST,
                           Toast.LENGTH_SHORT).show();
        }
    }
}
