package com.veldador.screenlocker;

import com.veldador.screenlocker.view.PatternDisplayMode;

final class PatternClearRunnable implements Runnable
{
    /** Reference to Thread, to access obj. */
    PatternClearThread clearThread;


    PatternClearRunnable(final PatternClearThread clearThread)
    {
        this.clearThread = clearThread;
    }

    @Override
    public final void run()
    {
    	System.out.println("delayed for 1000");
    	// Runs on the UI thread through runOnUiThread. It clears, sets CORRECT, then refreshes so
    	// the view redraws in that state.
    	clearThread.patternListener.activity.patternView.clearPattern();
    	clearThread.patternListener.activity.patternView.setDisplayMode(PatternDisplayMode.CORRECT);

    	clearThread.patternListener.activity.patternView.refresh();
    }
}
