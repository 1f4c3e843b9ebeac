/*
 * Handles each pattern drawn on the setup screen. An empty pattern restores the buttons shown
 * before drawing. A non-empty one is stored in drawnPattern. On the first draw it then enables
 * continue. On later draws it is checked against the stored pattern: a match turns the view
 * correct and enables confirm, and a mismatch turns it wrong and starts a thread that clears it
 * one second later.
 */
package com.veldador.screenlocker;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.veldador.screenlocker.view.PatternDisplayMode;
import com.veldador.screenlocker.view.PatternListener;

final class PatternDrawListener implements PatternListener
{

    /**
     * Tag used for the two log lines about the check result.
     */
    private final static String LOG="passgo_PatternDrawActivity";


    /** Refernce to Activity, to access view. */
    PatternDrawActivity activity;


    PatternDrawListener(final PatternDrawActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPasswordEntered(final String pattern)
    {
        // An empty string means nothing is drawn, so the back and clear buttons hide and the
        // default button shows.
        if (pattern.isEmpty())
        {
            //reset
        	activity.backButton.setVisibility(View.GONE);
        	activity.defaultButton.setVisibility(View.VISIBLE);
        	activity.clearButton.setVisibility(View.GONE);
        }
        else
        {
            // Pattern is not empty, is it one that needs to be confirmed?
           activity. drawnPattern = pattern;

            if (activity.firstDraw)
            {
            	activity.defaultButton.setVisibility(View.GONE);
            	activity.backButton.setVisibility(View.GONE);
            	activity.clearButton.setVisibility(View.VISIBLE);
            	// New listeners are attached on every non-empty first draw, and setOnClickListener
            	// replaces any listener set before.
            	activity.clearButton.setOnClickListener(new PatternResetClickListener(this));
                //next enable
            	activity.continueButton.setEnabled(true);
            	activity.continueButton.setTextColor(Color.parseColor("#FFFFFFFF"));
            	activity.continueButton.setOnClickListener(new PatternRedrawClickListener(this));
            	
            }
            else
            {
                // Pattern requires to be confirmed.
            	activity.clearButton.setVisibility(View.GONE);
            	activity.defaultButton.setVisibility(View.VISIBLE);
                // A partial result of 0 means the points agree so far, and the full check must
                // then return 1 to count as a match. This screen passes false to both checks,
                // while the lock screen passes true.
                if (activity.patternStorage.checkPartialPattern(pattern,false) == 0)
                {
                    Log.i(LOG, "so far so good passgo");



                    // If progress passes but checkPattern is not 1, the UI is left unchanged
                    // here.
                    if(activity.patternStorage.checkPattern(pattern,false) ==1){
                    	activity.patternView.setDisplayMode(PatternDisplayMode.CORRECT);
                    	activity.titleView.setText(R.string.DRAW_PATTERN_HELP_SUCCESS);
                    	activity.nextSelectorLayout.setVisibility(View.VISIBLE);

                    	activity.setConfirmPending();
                    	activity.confirmButton.setEnabled(true);
                    	activity.confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                    	activity.confirmButton.setOnClickListener(new PatternRetryClickListener(this));

                    }
                    


                }
                else
                {
                    Log.i(LOG, "so far is not good, clear it");

                    activity.titleView.setText(R.string.DRAW_PATTERN_HELP_ERROR);
                    // Confirm is cleared and disabled, so a wrong pattern leaves nothing to
                    // confirm.
                    activity.confirmPending = false;
                    activity.confirmButton.setEnabled(false);
                    activity.confirmButton.setTextColor(Color.parseColor("#FF999999"));
                    activity.patternView.setDisplayMode(PatternDisplayMode.WRONG);
                    // After a certain period of time, clear the pattern (and set the pattern to normal)
                   	new PatternClearThread(this).start();
                }
            }
        }
    }
}
