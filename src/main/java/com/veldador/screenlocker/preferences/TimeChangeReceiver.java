/*
 * Receives the tick, time and zone broadcasts for a ClockView and posts each one to the clock's
 * handler as an UpdateTimeTask. Zone changes are flagged so the task rebuilds the calendar. Once
 * the weakly held clock is gone, the receiver unregisters itself through ClockView's static
 * context and ignores any RuntimeException, such as the one Android throws for a receiver that is
 * not registered.
 */
package com.veldador.screenlocker.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * ClockView helper object TimeChangeReceiver
 */
final class TimeChangeReceiver extends BroadcastReceiver {
    private WeakReference clockRef;

    // ***********************************************************************************************
    // Constructor                                                                                   *
	// ***********************************************************************************************    

    TimeChangeReceiver(ClockView clock) {
        this.clockRef = new WeakReference(clock);
    }
    
    // ***********************************************************************************************
	// Methods                                                                                       *
	// ***********************************************************************************************

    @Override
    public final void onReceive(Context context, Intent intent) {
        // True only for a zone change. Ticks and manual time changes need just the millis reset
        // that updateTime already does.
        boolean timezoneChanged = intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED);
        ClockView clock = (ClockView) this.clockRef.get();
        if (clock != null) {
            // Posting runs the redraw on the handler's thread rather than inside the broadcast
            // callback.
            clock.handler.post(new UpdateTimeTask(this, timezoneChanged, clock));
            return;
        }
        try {
            ClockView.appContext.unregisterReceiver(this);
        } catch (RuntimeException re) {
        	
        }
    }

}
