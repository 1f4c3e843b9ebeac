/*
 * Receives the ScreenLockerService binding for ApplicationLockActivity and stores the binder, cast
 * to AppLockBinder, in the activity's lockService; a disconnect leaves the old reference in place.
 */
package com.veldador.screenlocker.applocker;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class LockServiceConnection
    implements ServiceConnection
{
    final ApplicationLockActivity activity;

    LockServiceConnection(ApplicationLockActivity applicationlockactivity)
    {
        activity = applicationlockactivity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.lockService = (AppLockBinder)ibinder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
    }
}
