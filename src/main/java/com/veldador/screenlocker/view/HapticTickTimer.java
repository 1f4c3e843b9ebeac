/*
 * Countdown timer bound to a LockPatternView that ticks every 50 ms for up to 500 seconds. Each
 * tick adds one to the view's shared tickCount and periodically fires a haptic pulse. Finishing
 * only writes a log line.
 */
package com.veldador.screenlocker.view;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.HapticFeedbackConstants;

final class HapticTickTimer extends CountDownTimer {

    final LockPatternView view;

    HapticTickTimer(LockPatternView view) {
        super(500000, 50);
        this.view = view;
    }

    @Override
    public final void onFinish() {
        Log.i("seconds remaining: ", "done!");

    }

    @Override
    public final void onTick(long millisUntilFinished) {
        view.tickCount++;
        // The first pulse comes on tick 16, then on ticks 31, 46 and so on, which is every 15
        // ticks or 750 ms.
        if (view.tickCount > 10 && view.tickCount % 15 == 1) {
            // These flags make the pulse fire even when haptic feedback is off in the view or the
            // system settings.
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }
}
