/*
 * Clear button handler, attached by PatternDrawListener on a first draw. It wipes the drawn
 * pattern and puts the buttons back as they were before drawing.
 */
package com.veldador.screenlocker;

import android.graphics.Color;
import android.view.View;

/** Listener for Reset button. */
final class PatternResetClickListener implements View.OnClickListener
{
    PatternDrawListener patternListener;


    PatternResetClickListener(final PatternDrawListener patternListener)
    {
        this.patternListener = patternListener;
    }

    @Override
    public final void onClick(final View view)
    {
    	
    	patternListener.activity.patternView.clearPattern();
    	// Continue is disabled and greyed, since no pattern is left to continue with.
    	patternListener.activity.continueButton.setEnabled(false);
    	patternListener.activity.continueButton.setTextColor(Color.parseColor("#FF999999"));
    	patternListener.activity.defaultButton.setVisibility(View.VISIBLE);
    	patternListener.activity.clearButton.setVisibility(View.GONE);
    }

}
