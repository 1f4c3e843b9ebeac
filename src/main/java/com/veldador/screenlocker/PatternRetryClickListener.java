package com.veldador.screenlocker;

import android.view.View;

/** Listener for the confirm button. */
final  class PatternRetryClickListener implements View.OnClickListener
{
    PatternDrawListener patternListener;


    PatternRetryClickListener(final PatternDrawListener patternListener)
    {
        this.patternListener = patternListener;
    }

    @Override
    public final void onClick(final View view)
    {
    
    	// Only calls processDrawnPattern. Button visibility and moveEnabled are left as they
    	// are.
    	patternListener.activity.processDrawnPattern();

    }
}
