/*
 * Does one clock refresh on the ClockView's handler. For a time zone change it first replaces the
 * clock's Calendar and then calls updateTime.
 */
package com.veldador.screenlocker.preferences;

import java.util.Calendar;

/**
 * Runnable posted by TimeChangeReceiver to refresh the ClockView
 */
final class UpdateTimeTask implements Runnable {
	final boolean isTimeZoneChanged;
	final ClockView clock;
	final TimeChangeReceiver receiver;

	// ***********************************************************************************************
	// Constructor                                                                                   *
	// ***********************************************************************************************
	UpdateTimeTask(TimeChangeReceiver timeChangeReceiver, boolean timezoneChanged, ClockView clockView) {
		receiver = timeChangeReceiver;
		isTimeZoneChanged = timezoneChanged;
		clock = clockView;
	}

	// ***********************************************************************************************
	// Methods                                                                                       *
	// ***********************************************************************************************
	@Override
	public final void run() {
		if (isTimeZoneChanged) {
			// Calendar.getInstance fixes the default zone when it is created. An old calendar set
			// to the same millis would still report the hour of the previous zone, for example an
			// hour behind after a move one zone east.
			clock.calendar = Calendar.getInstance();
		}
		clock.updateTime();
	}

}
