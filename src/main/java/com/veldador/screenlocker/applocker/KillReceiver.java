/*
 * Handles the kill broadcast registered by ApplicationLockActivity. It releases the guarded
 * package through the service binder, clears the app-lock-active preference and closes the
 * activity, without resetting the attempt counters as unlock() does.
 */
package com.veldador.screenlocker.applocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class KillReceiver extends BroadcastReceiver
{
    final ApplicationLockActivity activity;

    KillReceiver(ApplicationLockActivity applicationlockactivity)
    {
        activity = applicationlockactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.lockService.unlockApp(activity.packName);
        PreferenceHelper.putBoolean(activity.getBaseContext(), PreferenceHelper.keyAppLockActive, false);
        activity.finish();
    }
}
