/*
 * Broadcast receiver tied to one lock screen activity. Any intent it receives finishes that
 * activity, whatever the intent's action or extras.
 */
package com.veldador.screenlocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Finishes the lock screen when its broadcast is received. */
final class ScreenLockerFinishReceiver extends BroadcastReceiver
{
    /** Reference to lockscreen activity. */
    ScreenLockerActivity activity;


    ScreenLockerFinishReceiver(final ScreenLockerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        // The context and intent arguments are not read; only the stored activity reference is
        // used.
        activity.finish();
        Log.i("ttg_ScreenLockerActivity", "kill the lock screen 7777777777777777777777777777777777777777777777");
    }
}
