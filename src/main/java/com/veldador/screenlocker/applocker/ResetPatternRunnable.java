/*
 * Runs on the UI thread after WrongPatternThread's wait. It clears the drawn pattern, sets the
 * display mode back to CORRECT and toggles the flipped state again, undoing the toggle made when
 * the wait began.
 */
package com.veldador.screenlocker.applocker;

import com.veldador.screenlocker.view.PatternDisplayMode;

final class ResetPatternRunnable
    implements Runnable
{
    final WrongPatternThread thread;

    ResetPatternRunnable(WrongPatternThread wrongpatternthread)
    {
        thread = wrongpatternthread;
    }

    @Override
    public final void run()
    {
        thread.listener.activity.patternView.clearPattern();
        thread.listener.activity.patternView.setDisplayMode(PatternDisplayMode.CORRECT);
        thread.listener.activity.patternView.toggleFlipped();
    }
}
