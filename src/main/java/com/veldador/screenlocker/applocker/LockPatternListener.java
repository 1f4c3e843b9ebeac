/*
 * Checks each pattern the user finishes drawing on the app lock screen. A pattern that passes the
 * partial check and then the full check against PatternPasswordStore is shown as correct and
 * unlocks. A pattern that fails the partial check counts as a wrong attempt, shows the error
 * banner with a timed hide, and starts WrongPatternThread to reset the view.
 */
package com.veldador.screenlocker.applocker;

import android.util.Log;
import android.view.View;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.PatternDisplayMode;
import com.veldador.screenlocker.view.PatternListener;

final class LockPatternListener
    implements PatternListener
{
    final ApplicationLockActivity activity;

    LockPatternListener(ApplicationLockActivity applicationlockactivity)
    {
        activity = applicationlockactivity;
    }

    @Override
    public final void onPasswordEntered(String password)
    {
        // A partial result of 0 leads to the full check; a full result other than 1 then does
        // nothing, neither unlocking nor counting an error.
        if (activity.patternVerifier.checkPartialPattern(password, true) == 0)
        {
            if (activity.patternVerifier.checkPattern(password, true) == 1)
            {
                Log.i("ttg_ApplicationLockActivity", "right pattern");
                activity.patternView.setDisplayMode(PatternDisplayMode.CORRECT);
                activity.unlock();
            }
        }
        else
        {
            Log.i("ttg_ApplicationLockActivity", "wrong pattern");
            // This static counter carries over between lock screens until unlock() sets it back to
            // 0.
            PreferenceHelper.wrongAttempts = 1 + PreferenceHelper.wrongAttempts;
            activity.patternView.setDisplayMode(PatternDisplayMode.WRONG);
            activity.patternInfoLayout.setVisibility(View.VISIBLE);
            activity.patternTitleView.setText(R.string.LOGIN_PATTERN_HELP_ERROR);
            // Removing a pending hide first means only the latest error's timer runs; e.g. two
            // wrong patterns 1 s apart hide the banner 3 s after the second.
            activity.handler.removeCallbacks(activity.hideInfoRunnable);
            String delayText = activity.getApplicationContext().getResources().getString(R.string.delay);
            String secondsText = activity.getApplicationContext().getResources().getString(R.string.seconds);
            // after 20 wrong attempts the pattern stays blocked for 30 seconds
            if (PreferenceHelper.wrongAttempts >= 20)
            {
                activity.delayMillis = 30000;
                activity.patternTitleView.setText(delayText + " 30 " + secondsText);
                activity.handler.postDelayed(activity.hideInfoRunnable, activity.delayMillis);
            }
            else
            {
                // Below 20 wrong attempts, the banner hides after a fixed 3 s.
                activity.handler.postDelayed(activity.hideInfoRunnable, 3000L);
            }
            (new WrongPatternThread(this)).start();
        }
    }

}
