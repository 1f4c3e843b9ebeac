/*
 * Watches system settings for a ClockView and, on each change, reloads the time format and then
 * redraws the time. The clock is held weakly, and once it has been collected the next change
 * unregisters this observer through ClockView's static context.
 */
package com.veldador.screenlocker.preferences;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * ClockView helper object Settings Observer
 */
final class SettingsObserver extends ContentObserver {
    /**
     * Weak, so the registered observer does not keep the clock and its views alive.
     */
    private WeakReference clockRef;
    
    // ***********************************************************************************************
    // Constructor                                                                                   *
	// ***********************************************************************************************
    

    public SettingsObserver(ClockView clock) {
        // The handler belongs to the constructing thread, so onChange is delivered on that
        // thread's looper.
        super(new Handler());
        this.clockRef = new WeakReference(clock);
    }

    @Override
    public final void onChange(boolean selfChange) {
        ClockView clock = (ClockView) this.clockRef.get();
        if (clock != null) {
            // Format first, then time, so the redraw uses the new pattern.
            clock.updateTimeFormat();
            clock.updateTime();
            return;
        }
        try {
            ClockView.appContext.getContentResolver().unregisterContentObserver(this);
        } catch (RuntimeException e) {
        	
        }
    }
}
