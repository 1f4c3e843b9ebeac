/*
 * Follows the first-run path from the main screen through the welcome screen, pattern drawing and
 * the grid size choice. It also checks the lock delay the welcome screen derives from system
 * settings, and where the main screen sends later starts that still lack a pattern or PIN. Each
 * step's Intent is read from the previous activity's shadow and used to build the next activity.
 */
package com.veldador.screenlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.NumberPicker;

import com.veldador.screenlocker.lockscreensettings.LockscreenTypePatternActivity;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.NoSystemWallpaper.class)
public class PassGoWelcomeTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// These fields are static, so a value left by one test would carry into the next, and each
		// test resets both to false.
		PreferenceHelper.isNewPattern = false;
		PreferenceHelper.openingTypeSettings = false;
	}

	/** Screen-off timeout and system lock delay in ms; returns the stored lock delay in seconds. */
	int storedDelay(int screenOff, int lockAfter) {
		ContentResolver cr = context.getContentResolver();
		Settings.System.putString(cr, Settings.System.SCREEN_OFF_TIMEOUT, String.valueOf(screenOff));
		Settings.Secure.putInt(cr, "lock_screen_lock_after_timeout", lockAfter);
		// Creating the welcome screen stores the delay, which is read back with -1 as the default
		// when nothing was stored.
		Robolectric.buildActivity(PassGoWelcome.class).setup();
		return PreferenceHelper.getInt(context, "key_lock_screen_alarm_timer_setting", -1);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void freshInstallWelcomeStartDrawsPatternThroughGridSize() {
		Settings.System.putString(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, "30000");
		Settings.Secure.putInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 90000);
		// With no first-start flag stored, the main screen opens the welcome screen and finishes.
		PassGoMain main = Robolectric.buildActivity(PassGoMain.class).setup().get();
		Intent welcomeIntent = next(main);
		assertEquals(PassGoWelcome.class.getName(), welcomeIntent.getComponent().getClassName());
		assertTrue(main.isFinishing());

		PassGoWelcome welcome = Robolectric.buildActivity(PassGoWelcome.class, welcomeIntent).setup().get();
		// 90 s lock delay minus 30 s screen-off timeout: 60 s.
		assertEquals(60, PreferenceHelper.getInt(context, "key_lock_screen_alarm_timer_setting", -1));
		welcome.findViewById(R.id.welcome_start_button).performClick();
		// The start button clears the first-start flag, opens drawing with calling-activity 1001
		// and finishes the welcome screen.
		Intent draw = next(welcome);
		assertEquals(PatternDrawActivity.class.getName(), draw.getComponent().getClassName());
		assertEquals(1001, draw.getIntExtra("calling-activity", 0));
		assertFalse(PreferenceHelper.getBoolean(context, "key_first_start", true));
		assertTrue(welcome.isFinishing());

		PatternDrawActivity drawing = Robolectric.buildActivity(PatternDrawActivity.class, draw).setup().get();
		// Built from that Intent, the drawing screen at once opens the grid size screen with
		// calling-activity 1003.
		Intent size = next(drawing);
		assertEquals(LockscreenTypePatternActivity.class.getName(), size.getComponent().getClassName());
		assertEquals(1003, size.getIntExtra("calling-activity", 0));

		LockscreenTypePatternActivity grid = Robolectric.buildActivity(LockscreenTypePatternActivity.class, size).setup().get();
		// The row picker reports a change from 2 to 4, and clicking the pattern button then stores
		// an unofficial grid of 4 rows by 2 columns.
		grid.onValueChange((NumberPicker) grid.findViewById(R.id.lockscreen_type_pattern_kind_activity_pattern_row_NUMBERPICKER), 2, 4);
		grid.findViewById(R.id.lockscreen_patternbutton_layout_RELATIVELAYOUT).performClick();
		assertFalse(PreferenceHelper.getBoolean(context, "key_is_official_pattern", true));
		assertEquals(4, PreferenceHelper.getInt(context, "key_unofficial_pattern_num_row", 0));
		assertEquals(2, PreferenceHelper.getInt(context, "key_unofficial_pattern_num_col", 0));
		// Called from the drawing screen, it returns there instead of opening another one.
		assertNull(next(grid));
		assertTrue(grid.isFinishing());
	}

	@Test
	public void disableButtonOpensSystemLockSettings() {
		Settings.System.putString(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, "30000");
		PassGoWelcome welcome = Robolectric.buildActivity(PassGoWelcome.class).setup().get();
		welcome.findViewById(R.id.welcome_disable_sys_lock_button).performClick();
		Intent intent = next(welcome);
		// The disable button opens the lock choice in the system settings app and keeps the
		// welcome screen open.
		assertEquals("com.android.settings", intent.getComponent().getPackageName());
		assertEquals("com.android.settings.ChooseLockGeneric", intent.getComponent().getClassName());
		assertFalse(welcome.isFinishing());
	}

	@Test
	public void lockDelaySnapsToTheNearestListedValue() {
		// Each case passes milliseconds, and the difference lock-after minus screen-off comes to
		// -60 s, 300 s, 45 s (as far from 30 as from 60) and 99000 s.
		assertEquals(0, storedDelay(60000, 0));        // negative difference
		assertEquals(300, storedDelay(15000, 315000)); // exact match
		assertEquals(30, storedDelay(30000, 75000));   // 45 s: tie keeps the lower value
		assertEquals(3600, storedDelay(0, 99000000));  // beyond the list
	}

	@Test
	public void laterStartsSetUpWhatIsMissing() {
		// With the first start done but no pattern stored, the main screen opens drawing with
		// 1001. Once a pattern is stored but no PIN, it opens the PIN screen instead.
		PreferenceHelper.putBoolean(context, "key_first_start", false);
		Intent i = next(Robolectric.buildActivity(PassGoMain.class).setup().get());
		assertEquals(PatternDrawActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1001, i.getIntExtra("calling-activity", 0));
		PreferenceHelper.putString(context, "key_official_pattern_pwd", "010101880001000000");
		i = next(Robolectric.buildActivity(PassGoMain.class).setup().get());
		assertEquals(PatternBackupPINSettingActivity.class.getName(), i.getComponent().getClassName());
	}
}
