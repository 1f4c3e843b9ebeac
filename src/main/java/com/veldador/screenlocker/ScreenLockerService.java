package com.veldador.screenlocker;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.veldador.screenlocker.applocker.AppLockDao;
import com.veldador.screenlocker.applocker.ApplicationLockActivity;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import java.util.List;

public class ScreenLockerService extends Service {

	private SettingsObserver mSettingsObserver;

	private Intent mLockScreenIntent = null;

	Intent mAppLockIntent = null;

	private KeyguardManager mKeyguard = null;
	private KeyguardManager.KeyguardLock mLock = null;

	AlarmManager alarmManager;

	// App lock variables
	String topActivityClass = "";
	String topPackage = "";
	String CurrentPackageName = "";
	ActivityManager activityManager;
	AppLockDao applocker;
	List lockedApps;
	/**
	 * onCreate sets this just before starting TopAppMonitorThread, and onDestroy clears it.
	 */
	boolean running;

	Boolean mLockScreenActive = false;
	Boolean mAppLockEnabled = false;

	Boolean mServiceEnabled = true;

	Boolean mInCall = false;
	Boolean mCameraLaunched = false;

	private BroadcastReceiver mScreenReceiver = new ScreenStateReceiver(this);

	final PendingIntent createAlarmIntent() {
		// Every call builds an equal PendingIntent (request code 0, same class and action), so
		// cancelAlarm matches the one scheduleAlarm registered.
		return PendingIntent.getService(this, 0, new Intent(this, getClass()).setAction("FIRE_LCOK_SCREEN"), 0);
	}

	static String getForegroundProcessName(ActivityManager activityManager) {
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

		String currentRunningProcessName = "";

		if (procInfos != null) {
			// Takes the first entry of the running-process list, and returns "" when the list is
			// null.
			currentRunningProcessName = procInfos.get(0).processName;
		}
		return currentRunningProcessName;
	}

	public static void addUnlockedApp(String packageName) {
		// Recorded in the static collection shared through PreferenceHelper.
		PreferenceHelper.unlockedApps.add(packageName);
	}

	final void cancelAlarm() {
		// Cancel alarms
		alarmManager.cancel(createAlarmIntent());
		createAlarmIntent().cancel();

	}

	// Refreshes the foreground task info and the cached preference flags
	void updateForegroundState() {
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		// Fields fall back to "" when no task list is returned. Of the cached flags, only
		// mServiceEnabled defaults to true.
		topActivityClass = runningTasks != null ? runningTasks.get(0).topActivity.getClassName() : "";
		List<ActivityManager.RunningTaskInfo> runningPackageTasks = activityManager.getRunningTasks(1);
		topPackage = runningPackageTasks != null ? runningPackageTasks.get(0).topActivity.getPackageName() : "";
		CurrentPackageName = getForegroundProcessName(activityManager);
		mLockScreenActive = PreferenceHelper.getBoolean(getBaseContext(), PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false);
		mInCall = PreferenceHelper.getBoolean(getBaseContext(), PreferenceHelper.KEY_IN_CALL, false);
		mCameraLaunched = PreferenceHelper.getBoolean(getBaseContext(), PreferenceHelper.KEY_CAMERA_LAUNCHED, false);
		mAppLockEnabled = PreferenceHelper.getBoolean(getBaseContext(), "key_app_lock_service", false);
		mServiceEnabled = PreferenceHelper.getBoolean(getBaseContext(), "key_lock_screen_service", true);
	}

	final long getAlarmIntervalMillis() {
		// Converts the stored seconds to milliseconds, e.g. the default 30 gives 30000.
		return PreferenceHelper.getInt(getBaseContext(), "key_lock_screen_alarm_timer_setting", 30) * 1000;

	}

	final void startLockScreen() {
		// Needs the intent built in onCreate, whose NEW_TASK flag allows starting an activity from
		// a service.
		startActivity(mLockScreenIntent);
	}

	void scheduleAlarm() {
		// The first fire comes one interval from now and then repeats at that interval, e.g.
		// elapsedRealtime()+30000 and then every 30000 ms with the default.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + getAlarmIntervalMillis(), getAlarmIntervalMillis(), createAlarmIntent());
	}

	/**
	 * The service binder.
	 */
	private ServiceBinder mBinder;

	@Override
	public IBinder onBind(Intent intent) {
		mBinder = new ServiceBinder(this, (byte) 0);
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Uri uri = Uri.parse("content://com.veldador.screenlocker/");

		mSettingsObserver = new SettingsObserver(this, new Handler());
		// notifyForDescendants is true, so changes to any URI under this authority reach the
		// observer.
		getContentResolver().registerContentObserver(uri, true, mSettingsObserver);

		// App lock variables
		applocker = new AppLockDao(this);
		lockedApps = applocker.getLockedApps();
		mAppLockIntent = new Intent(this, ApplicationLockActivity.class);
		mAppLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// app lock setup done

		mLockScreenIntent = new Intent(this, ScreenLockerActivity.class);
		mLockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		final IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenReceiver, screenFilter);

		running = true;

		new TopAppMonitorThread(this).start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		running = false;

		getContentResolver().unregisterContentObserver(mSettingsObserver);
		mSettingsObserver = null;

		if (mScreenReceiver != null) {
			unregisterReceiver(mScreenReceiver);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();

			// FIRE_ALARM and RESET_ALARM_AFTER_REBOOT have no effect. FIRE_LCOK_SCREEN shows the
			// lock screen and cancels the repeating alarm so it fires only once, and CancelTimer
			// just cancels.
			if (action.equals("FIRE_ALARM") || action.equals("RESET_ALARM_AFTER_REBOOT")) {

			} else if (action.equals("FIRE_LCOK_SCREEN")) {
				startLockScreen();
				cancelAlarm();
			} else if (action.equals("CancelTimer")) {
				cancelAlarm();
			}
		}
		// With START_STICKY the system may restart the service with a null intent, which the null
		// check above skips.
		return START_STICKY;
	}

}
