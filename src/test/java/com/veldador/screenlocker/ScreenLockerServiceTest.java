/*
 * Tests ScreenLockerService through Robolectric's service controller: the screen on/off receiver,
 * the alarm that delays the lock screen, commands sent to onStartCommand and the
 * TopAppMonitorThread that watches the foreground app. foreground() sets what the activity manager
 * reports. Since onCreate starts a real monitor thread, monitorOneRound() stops it and runs the
 * monitor loop on the test thread until a helper thread clears running after 100 ms. Started
 * activities are read from the application's shadow queue, and tearDown destroys a created service
 * and stops any monitor thread.
 */
package com.veldador.screenlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.veldador.screenlocker.applocker.AppLockBinder;
import com.veldador.screenlocker.applocker.AppLockDao;
import com.veldador.screenlocker.applocker.ApplicationLockActivity;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockerServiceTest {

	private Application app;
	private ServiceController<ScreenLockerService> controller;
	private ScreenLockerService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// These PreferenceHelper fields are static and would otherwise carry over from earlier
		// tests.
		PreferenceHelper.unlockedApps.clear();
		PreferenceHelper.justUnlockedCount = 0;
		PreferenceHelper.lockCheckCounter = 0;
		// By default an unrelated package is in front.
		foreground("com.example.other", "com.example.other.MainActivity");
	}

	@After
	public void tearDown() throws Exception {
		// Only tests that called create() have a service to destroy and monitor threads to stop.
		if (controller != null) {
			controller.destroy();
			stopMonitors();
		}
	}

	/** What the activity manager reports: the foreground process and the top task's activity. */
	private void foreground(String process, String topActivity) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo();
		proc.processName = process;
		shadowOf(am).setProcesses(Collections.singletonList(proc));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(process, topActivity);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	private void create() {
		controller = Robolectric.buildService(ScreenLockerService.class).create();
		service = controller.get();
	}

	private static void stopMonitors() throws InterruptedException {
		// Every live TopAppMonitorThread is told to stop through the running flag of its service
		// and joined for up to two seconds.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof TopAppMonitorThread) {
				((TopAppMonitorThread) t).service.running = false;
				t.join(2000);
			}
		}
	}

	/** Stops the thread that onCreate started, then runs one round of the monitor loop here. */
	private void monitorOneRound() throws Exception {
		service.running = false;
		stopMonitors();
		// Each call removes one Intent from the queue, so the empty loop drains activities started
		// before this round.
		while (shadowOf(app).getNextStartedActivity() != null) { }
		service.running = true;
		// The helper clears running after about 100 ms, which ends the loop that run() executes
		// here on the test thread.
		new Thread(() -> {
			try { Thread.sleep(100); } catch (InterruptedException e) { }
			service.running = false;
		}).start();
		new TopAppMonitorThread(service).run();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling the main looper delivers the broadcast to the registered receiver before the test
		// checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertLockScreenStarted() {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenLockerActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void registersScreenReceiverAndStartsMonitorThread() {
		create();
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
		boolean monitorAlive = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			monitorAlive |= t instanceof TopAppMonitorThread && t.isAlive();
		}
		assertTrue(monitorAlive);
	}

	@Test
	public void screenOffWithTimerZeroStartsLockScreen() {
		// A timer of 0 locks at once without scheduling an alarm.
		PreferenceHelper.putInt(app, "key_lock_screen_alarm_timer_setting", 0);
		create();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertLockScreenStarted();
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void screenOffWithTimerSetsAlarmWhoseIntentStartsLockScreenAndCancelsIt() {
		PreferenceHelper.putInt(app, "key_lock_screen_alarm_timer_setting", 30);
		create();
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// A timer of 30 becomes an alarm with a 30 * 1000 = 30000 ms interval, and no lock screen
		// starts yet.
		assertEquals(30000, alarm.getIntervalMs());

		Intent fire = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("FIRE_LCOK_SCREEN", fire.getAction());
		// Passing the alarm's saved Intent to onStartCommand runs what the alarm would run: the
		// lock screen starts and the alarm is cancelled.
		service.onStartCommand(fire, 0, 1);
		assertLockScreenStarted();
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void screenOffLocksAgainAfterEachUnlock() throws Exception {
		PreferenceHelper.putString(app, "key_official_pattern_pwd", ScreenLockerActivityTest.CODE);
		create();
		// The monitor thread is stopped so the only lock screens started here come from the
		// screen-off broadcasts.
		service.running = false;
		stopMonitors();
		// Each of three rounds unlocks with the stored code and destroys the activity, and the
		// next screen-off must start the lock screen again.
		for (int i = 0; i < 3; i++) {
			broadcast(Intent.ACTION_SCREEN_OFF);
			assertLockScreenStarted();
			ActivityController<ScreenLockerActivity> lock = Robolectric.buildActivity(ScreenLockerActivity.class).setup();
			ScreenLockerActivityTest.listenerOf(lock.get().mLockPatternView).onPasswordEntered(ScreenLockerActivityTest.CODE);
			lock.destroy();
		}
	}

	@Test
	public void monitorBringsLockScreenBackAfterTheCameraAndClearsTheCameraFlag() throws Exception {
		create();
		ActivityController<ScreenLockerActivity> lock = Robolectric.buildActivity(ScreenLockerActivity.class).setup();
		lock.get().openCamera();
		lock.destroy();
		// After openCamera and the lock screen's destroy, a monitor round must start the lock
		// screen again.
		monitorOneRound();
		assertLockScreenStarted();
		// With a lock screen created again, the next round clears the camera-launched flag; the
		// default of true makes a missing key fail.
		Robolectric.buildActivity(ScreenLockerActivity.class).create();
		monitorOneRound();
		assertFalse(PreferenceHelper.getBoolean(app, PreferenceHelper.KEY_CAMERA_LAUNCHED, true));
	}

	@Test
	public void screenOnCancelsAlarmUnlessLockScreenShows() {
		create();
		service.scheduleAlarm();
		// While the lock-screen-active flag is set, screen-on keeps the alarm; once it is false,
		// screen-on cancels it.
		PreferenceHelper.putBoolean(app, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, true);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertNotNull(alarms().peekNextScheduledAlarm());
		PreferenceHelper.putBoolean(app, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false);
		broadcast(Intent.ACTION_SCREEN_ON);
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void cancelTimerCancelsAlarm() {
		create();
		service.scheduleAlarm();
		service.onStartCommand(new Intent(app, ScreenLockerService.class).setAction("CancelTimer"), 0, 1);
		assertNull(alarms().peekNextScheduledAlarm());
	}

	@Test
	public void monitorRelaunchesLockScreenWhileAnotherAppIsOnTop() throws Exception {
		create();
		// With the active flag set and another app's activity on top, a monitor round relaunches
		// the lock screen.
		PreferenceHelper.putBoolean(app, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, true);
		monitorOneRound();
		assertLockScreenStarted();
	}

	@Test
	public void monitorStartsAppLockForLockedAppButNotForOneJustUnlocked() throws Exception {
		// The package is added to the app-lock store, the app-lock service preference is on and
		// the package is in front, so the monitor starts ApplicationLockActivity with the package
		// name in the packname extra.
		new AppLockDao(app).add("com.example.locked");
		PreferenceHelper.putBoolean(app, "key_app_lock_service", true);
		foreground("com.example.locked", "com.example.locked.MainActivity");
		create();
		monitorOneRound();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ApplicationLockActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("com.example.locked", started.getStringExtra("packname"));

		((AppLockBinder) service.onBind(new Intent(app, ScreenLockerService.class))).unlockApp("com.example.locked");
		monitorOneRound();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
