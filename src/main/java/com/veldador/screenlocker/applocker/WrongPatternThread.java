/*
 * Thread started after each wrong pattern: it toggles the pattern view's flipped state, sleeps for
 * the activity's current delayMillis, then posts ResetPatternRunnable to the UI thread.
 */
package com.veldador.screenlocker.applocker;

final class WrongPatternThread extends Thread
{
    final LockPatternListener listener;

    WrongPatternThread(LockPatternListener lockpatternlistener)
    {
        listener = lockpatternlistener;
    }

    @Override
    public final void run()
    {
        try
        {
            listener.activity.patternView.toggleFlipped();
            Thread.sleep(listener.activity.delayMillis);
        }
        catch(InterruptedException interruptedexception)
        {
            // An interrupt during the sleep returns early, so no reset is posted.
            return;
        }
        listener.activity.runOnUiThread(new ResetPatternRunnable(this));
    }
}
