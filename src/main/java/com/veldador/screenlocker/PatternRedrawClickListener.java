package com.veldador.screenlocker;

import android.view.View;

/** Listener for Continue button. */
final class PatternRedrawClickListener implements View.OnClickListener
{
    PatternDrawListener patternListener;


    PatternRedrawClickListener(final PatternDrawListener patternListener)
    {
        this.patternListener = patternListener;
    }

    @Override
    public final void onClick(final View view)
    {
    
    	// Swaps continue for confirm and turns rotation off. The toggle and done listeners set
    	// moveEnabled back to true.
    	patternListener.activity.processDrawnPattern();
    	patternListener.activity.continueButton.setVisibility(View.GONE);
    	patternListener.activity.confirmButton.setVisibility(View.VISIBLE);
    	patternListener.activity.defaultButton.setText(R.string.tab_back);
    	patternListener.activity.patternView.moveEnabled = false;//disable 
   
    }
}
