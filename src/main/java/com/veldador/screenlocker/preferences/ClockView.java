/*
 * Drives the lock screen's time, date and AM/PM texts from preferences and the system clock. The
 * constructor stores the activity, context and root view in static fields that AmPmView,
 * SettingsObserver and TimeChangeReceiver read, so each new ClockView overwrites what they see. It
 * then registers a TimeChangeReceiver for minute ticks, time changes and zone changes, and a
 * SettingsObserver for system settings. Both hold this clock only weakly and call back into
 * updateTime and updateTimeFormat.
 */
package com.veldador.screenlocker.preferences;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.veldador.screenlocker.R;

import java.util.Calendar;
import java.util.Date;

/**
 * ClockView 
 * customizable clock, date and am/pm display for the lock screen
 */
public final class ClockView{

    // ***********************************************************************************************
    // Object Member                                                                                 *
	// ***********************************************************************************************
	

	
	private TextView		timeView;
	private TextView		dateView;
	private TextView		alarmView;

	/**
	 * Package-private so UpdateTimeTask can swap in a fresh instance after a time zone change, and
	 * updateTime resets its millis on every call.
	 */
	Calendar 				calendar;
	/**
	 * Either "kk:mm" (24-hour, hour 1–24) or "h:mm" (12-hour, no leading zero), so 14:05 shows as
	 * "14:05" or "2:05".
	 */
	private String 			timeFormat;
	private AmPmView 		ampmView;
	
	/**
	 * Bound to the looper of the thread that builds the ClockView, and TimeChangeReceiver posts
	 * its UpdateTimeTask here.
	 */
	final Handler handler = new Handler();
	public BroadcastReceiver timeReceiver = null;
	public ContentObserver settingsObserver = null;
	

    // ***********************************************************************************************
    // Constructor                                                                                   *
	// ***********************************************************************************************

    /**
     * Constructor
     */
	
	 static Context appContext;
	 static Activity activity;
	 static View rootView;
	 
    public ClockView(Activity mainActivity, Context context, View _rootView) {

    	// These statics must be set before AmPmView is created below, since its constructor reads
    	// them.
    	appContext = context;
    	activity = mainActivity;
    	rootView = _rootView;
        
 		
 		dateView = (TextView) rootView.findViewById(R.id.lockscreen_activity_date_TEXTVIEW);
 		dateView.setTextColor(PreferenceHelper.getInt(appContext, "key_lock_screen_decoration_date_color", 0xffffffff));
 		boolean isHideDate = PreferenceHelper.getBoolean(appContext, "key_lock_screen_decoration_date_is_hide", true);
 		dateView.setVisibility(isHideDate ? View.VISIBLE : View.INVISIBLE);
 		timeView = (TextView) rootView.findViewById(R.id.lockscreen_activity_time_TEXTVIEW);
 		timeView.setTextColor(PreferenceHelper.getInt(appContext, "key_lock_screen_decoration_time_color", 0xffffffff));
 		boolean isHideTime = PreferenceHelper.getBoolean(appContext, "key_lock_screen_decoration_time_is_hide", true);
 		timeView.setVisibility(isHideTime ? View.VISIBLE : View.INVISIBLE);
          // Must exist before updateTimeFormat runs, because that method calls
          // updateAmPmVisibility on it.
          ampmView = new AmPmView(this);
          calendar = Calendar.getInstance();
          updateTimeFormat();
          
          // update clock
          Log.d("MainActivity", "registerComponent()");
          if (timeReceiver == null) {
              timeReceiver = new TimeChangeReceiver(this);
              IntentFilter filter = new IntentFilter();
              
              // ACTION_TIME_TICK arrives once a minute and can only be received by a receiver
              // registered in code, not one declared in the manifest.
              filter.addAction(Intent.ACTION_TIME_TICK);
              filter.addAction(Intent.ACTION_TIME_CHANGED);
              filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
              appContext.registerReceiver(timeReceiver, filter);
          }
          if (settingsObserver == null) {
              settingsObserver = new SettingsObserver(this);
              // With notifyForDescendants true, a change to any system setting, including the
              // 12/24-hour choice, triggers onChange.
              appContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                      settingsObserver);
          }
          // Draws the time at once instead of waiting up to a minute for the first tick.
          updateTime();
          
          // update date
 			if (dateView != null) {
 				// The pattern gives the abbreviated weekday, abbreviated month and day of month.
 				// It is set only here, and the receivers refresh only the time.
 				dateView.setText(DateFormat.format("EEE, MMM d", new Date()));
 			}
 			// update alarm
 			if (alarmView != null) {
 				String timeString = Settings.System.getString(activity.getContentResolver(),
 						Settings.System.NEXT_ALARM_FORMATTED);
 				timeString = timeString.isEmpty() ? "No Alarm" : timeString;
 				alarmView.setText(timeString);
 			}
    }

    /**
     * Sets the calendar to now, formats it with the current pattern and tells the AM/PM view which
     * half of the day it is. For example, 14:05 in 12-hour mode reads "2:05" with PM.
     */
    final void updateTime() {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence timeText = DateFormat.format(this.timeFormat, this.calendar);
        timeView.setText(timeText);
        this.ampmView.updateAmPmText(this.calendar.get(Calendar.AM_PM) == Calendar.AM);
    }

    final void updateTimeFormat() {
        // Read again on each call, so a change to the system 12/24-hour setting that
        // SettingsObserver reports takes effect.
        this.timeFormat = DateFormat.is24HourFormat(appContext) ? "kk:mm" : "h:mm";
        this.timeFormat.equals("h:mm");
        this.ampmView.updateAmPmVisibility();
    }

}
