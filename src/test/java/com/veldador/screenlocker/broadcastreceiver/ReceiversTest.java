/*
 * Robolectric tests for the boot and phone-state broadcast receivers. Each broadcast goes through
 * the application, and the main looper is idled so receivers run before the checks. Boot should
 * start the lock screen, and ScreenLockerService with action RESET_ALARM_AFTER_REBOOT, unless
 * key_lock_screen_service is false. Phone states update PreferenceHelper's in-call flag and
 * call-answered field, and ringing closes an open lock screen.
 */
package com.veldador.screenlocker.broadcastreceiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.veldador.screenlocker.ScreenLockerActivity;
import com.veldador.screenlocker.ScreenLockerService;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper runs the receivers before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void callState(String state) {
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
	}

	@Test
	public void bootStartsLockScreenAndServiceUnlessServiceIsOff() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(ScreenLockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ScreenLockerService.class.getName(), service.getComponent().getClassName());
		assertEquals("RESET_ALARM_AFTER_REBOOT", service.getAction());

		// With the service preference off, boot starts no activity; the service start is not
		// checked in this case.
		PreferenceHelper.putBoolean(app, "key_lock_screen_service", false);
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void phoneStateRecordsCallAndRingingClosesTheLockScreen() {
		Activity lockScreen = Robolectric.buildActivity(ScreenLockerActivity.class).setup().get();
		// Overlay drawing is reported as allowed before any call state arrives.
		ShadowSettings.setCanDrawOverlays(true);

		callState(TelephonyManager.EXTRA_STATE_RINGING);
		assertTrue(PreferenceHelper.getBoolean(app, PreferenceHelper.KEY_IN_CALL, false));
		assertTrue(lockScreen.isFinishing());

		// The sequence is ringing, offhook, then idle. Offhook marks the call as answered, and
		// idle clears both flags. KEY_IN_CALL is read with a default of true, so a removed key
		// would fail just like a true one.
		callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertTrue(PreferenceHelper.wasCallAnswered);
		callState(TelephonyManager.EXTRA_STATE_IDLE);
		assertFalse(PreferenceHelper.getBoolean(app, PreferenceHelper.KEY_IN_CALL, true));
		assertFalse(PreferenceHelper.wasCallAnswered);
	}
}
