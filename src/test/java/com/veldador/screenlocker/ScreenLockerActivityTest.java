/*
 * Exercises ScreenLockerActivity under Robolectric with a known official pattern code stored in
 * setUp. Instead of drawing, listenerOf pulls the LockPatternView's private patternListener and
 * feeds codes straight to onPasswordEntered. click and typePin press buttons found through the
 * pattern view's root view. The tests cover unlocking and the lock-screen-active flag, the
 * wrong-pattern message and the thirty-second delay, the backup PIN pad and the PIN lock type, the
 * camera button, and the kill broadcast.
 */
package com.veldador.screenlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.LockPatternView;
import com.veldador.screenlocker.view.PatternListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockerActivityTest {

	/** One stroke over three cells, coded as LockPatternView codes it: cell, "88"+ticks, cell, ..., "000000". */
	static final String CODE = "010101" + "880004" + "020202" + "880003" + "000000";
	/**
	 * WRONG holds the same pieces as CODE with the two cell codes swapped, so only their order
	 * differs.
	 */
	static final String WRONG = "020202" + "880004" + "010101" + "880003" + "000000";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// wrongPatternCount is static and one test raises it to 20, so each test starts it at 0.
		PreferenceHelper.wrongPatternCount = 0;
		// Storing CODE as the official pattern is what lets onPasswordEntered(CODE) unlock.
		PreferenceHelper.putString(app, "key_official_pattern_pwd", CODE);
	}

	static PatternListener listenerOf(LockPatternView view) throws Exception {
		Field f = LockPatternView.class.getDeclaredField("patternListener");
		f.setAccessible(true);
		return (PatternListener) f.get(view);
	}

	private ScreenLockerActivity start() {
		return Robolectric.buildActivity(ScreenLockerActivity.class).setup().get();
	}

	private static void click(ScreenLockerActivity a, int id) {
		a.mLockPatternView.getRootView().findViewById(id).performClick();
	}

	private static void typePin(ScreenLockerActivity a, String pin) {
		for (char c : pin.toCharArray()) {
			// Each digit maps to a button id by resource name, such as the one with _4_ for '4';
			// getIdentifier returns 0 for an unknown name and the click then fails. An empty pin
			// skips the loop and presses only OK.
			click(a, a.getResources().getIdentifier("lockscreen_pin_layout_i_activity_" + c + "_IMAGEBUTTON", "id", a.getPackageName()));
		}
		click(a, R.id.lockscreen_pin_layout_i_activity_ok_IMAGEBUTTON);
	}

	@Test
	public void showsClockAndLostPhoneTextAndStoredPatternUnlocks() throws Exception {
		PreferenceHelper.putString(app, "key_lock_screen_phone", "Call 555-0100");
		ScreenLockerActivity a = start();
		View root = a.mLockPatternView.getRootView();
		// Starting the activity sets the lock-screen-active flag and a correct pattern clears it;
		// the opposite defaults make a missing key fail both checks.
		assertTrue(PreferenceHelper.getBoolean(app, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false));
		assertFalse(((TextView) root.findViewById(R.id.lockscreen_activity_time_TEXTVIEW)).getText().toString().isEmpty());
		assertFalse(((TextView) root.findViewById(R.id.lockscreen_activity_date_TEXTVIEW)).getText().toString().isEmpty());
		assertEquals("Call 555-0100", ((TextView) root.findViewById(R.id.lockscreen_activity_loss_of_contact_TEXTVIEW)).getText().toString());
		assertEquals(View.VISIBLE, a.mLockPatternView.getVisibility());

		listenerOf(a.mLockPatternView).onPasswordEntered(CODE);
		assertTrue(a.isFinishing());
		assertFalse(PreferenceHelper.getBoolean(app, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, true));
	}

	@Test
	public void wrongPatternShowsErrorAndTwentiethMissWaitsThirtySeconds() throws Exception {
		ScreenLockerActivity a = start();
		PatternListener listener = listenerOf(a.mLockPatternView);
		listener.onPasswordEntered(WRONG);
		// A wrong code keeps the activity open and shows the error in the pattern info layout,
		// which is hidden again after three seconds of idled looper time.
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.patternInfoLayout.getVisibility());
		assertEquals(a.getString(R.string.LOGIN_PATTERN_HELP_ERROR), a.mYourPatternTitle.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, a.patternInfoLayout.getVisibility());

		// Worked count: 19 plus this miss makes 20, which shows the delay message with 30 seconds.
		PreferenceHelper.wrongPatternCount = 19;
		listener.onPasswordEntered(WRONG);
		assertEquals(20, PreferenceHelper.wrongPatternCount);
		assertEquals(a.getString(R.string.delay) + " 30 " + a.getString(R.string.seconds), a.mYourPatternTitle.getText().toString());
		// The layout is still shown after 10 seconds and hidden after 10 + 20 = 30 seconds of
		// idled looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.VISIBLE, a.patternInfoLayout.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(View.GONE, a.patternInfoLayout.getVisibility());
	}

	@Test
	public void settingsButtonWithoutBackupPinOnlyToasts() {
		ScreenLockerActivity a = start();
		// Without a stored backup PIN, the settings button only shows a toast and the pattern view
		// stays up.
		click(a, R.id.lockscreen_time_container_setting_IMAGEBUTTON);
		assertEquals("You haven't set backup PIN!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.mLockPatternView.getVisibility());
	}

	@Test
	public void backupPinPadRefusesEmptyAndWrongPinAndUnlocksWithTheBackupPin() {
		PreferenceHelper.putString(app, "key_official_pattern_backup_pin_pwd", "1234");
		ScreenLockerActivity a = start();
		View root = a.mLockPatternView.getRootView();
		click(a, R.id.lockscreen_time_container_setting_IMAGEBUTTON);
		// With a backup PIN stored, the same button hides the pattern view and shows the PIN pad.
		assertEquals(View.INVISIBLE, a.mLockPatternView.getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.lockscreen_pin_layout_RELATIVELAYOUT).getVisibility());

		// An empty entry and a wrong PIN give different toasts, the wrong one also empties the
		// entry field, and only the stored PIN finishes the activity.
		typePin(a, "");
		assertEquals(a.getString(R.string.DRAW_PATTERN_PIN_HELP_ERROR_TOAST), ShadowToast.getTextOfLatestToast());
		typePin(a, "1235");
		assertEquals(a.getString(R.string.LOGIN_PATTERN_PIN_HELP_ERROR), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) root.findViewById(R.id.lockscreen_pin_layout_password_char_EDITTEXT)).getText().toString());
		assertFalse(a.isFinishing());
		typePin(a, "1234");
		assertTrue(a.isFinishing());
	}

	@Test
	public void cameraTapShowsHintAndLongPressOpensCameraExceptDuringACall() {
		ScreenLockerActivity a = start();
		View camera = a.mLockPatternView.getRootView().findViewById(R.id.lockscreen_camera_IMAGEBUTTON);
		camera.performClick();
		assertEquals(a.getString(R.string.Camera_long_press_notification), ShadowToast.getTextOfLatestToast());

		// While the in-call flag is set, a long press starts nothing and the activity stays open.
		PreferenceHelper.putBoolean(app, PreferenceHelper.KEY_IN_CALL, true);
		camera.performLongClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(a.isFinishing());

		// Outside a call the long press starts the video camera action, sets the camera-launched
		// flag and finishes the lock screen.
		PreferenceHelper.putBoolean(app, PreferenceHelper.KEY_IN_CALL, false);
		camera.performLongClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaStore.INTENT_ACTION_VIDEO_CAMERA, started.getAction());
		assertTrue(PreferenceHelper.getBoolean(app, PreferenceHelper.KEY_CAMERA_LAUNCHED, false));
		assertTrue(a.isFinishing());
	}

	@Test
	public void lockTypePinShowsPinPadAndThePinUnlocks() {
		// With the lock type set to PIN, the pad shows at start instead of the pattern view, and
		// the official PIN unlocks.
		PreferenceHelper.putString(app, "key_cur_lock_screen_type", "PIN");
		PreferenceHelper.putString(app, "key_official_pin_pwd", "4321");
		ScreenLockerActivity a = start();
		assertEquals(View.INVISIBLE, a.mLockPatternView.getVisibility());
		assertEquals(View.VISIBLE, a.mLockPatternView.getRootView().findViewById(R.id.lockscreen_pin_layout_RELATIVELAYOUT).getVisibility());
		typePin(a, "4321");
		assertTrue(a.isFinishing());
	}

	@Test
	public void killBroadcastFromAnotherAppIsIgnoredAndTheOwnOneClosesAndRemovesTheOverlay() throws Exception {
		ActivityController<ScreenLockerActivity> c = Robolectric.buildActivity(ScreenLockerActivity.class).setup();
		View root = c.get().mLockPatternView.getRootView();
		// A second package is installed so a context for it can send the same action; that
		// broadcast must leave the activity open.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.notes";
		shadowOf(app.getPackageManager()).installPackage(other);
		app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("killScreenLockerActivity"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(c.get().isFinishing());

		// The app's own broadcast finishes the activity, and after destroy its root view must no
		// longer be attached to a window.
		app.sendBroadcast(new Intent("killScreenLockerActivity"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
		c.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(root.isAttachedToWindow());
	}
}
