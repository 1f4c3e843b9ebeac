/*
 * A runnable posted on the activity's handler; when its delay ends, it takes the pattern error
 * banner out of the layout with GONE, not just hiding it.
 */
package com.veldador.screenlocker.applocker;

import android.view.View;

final class HideInfoRunnable
    implements Runnable
{
    final ApplicationLockActivity activity;

    HideInfoRunnable(ApplicationLockActivity applicationlockactivity)
    {
        activity = applicationlockactivity;
    }

    @Override
    public final void run()
    {
        activity.patternInfoLayout.setVisibility(View.GONE);
    }
}
