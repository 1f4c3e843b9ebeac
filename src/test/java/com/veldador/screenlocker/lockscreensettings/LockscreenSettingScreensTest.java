/*
 * Robolectric tests for the timer, outline colour and line and grid thickness screens. Each screen
 * is started through full setup with a "calling-activity" extra; with 1009 the outline colour
 * screen edits the background colour instead. The tests check which radio button the stored value
 * checks and the action bar title. They also check that clicking a row or the OK area writes one
 * preference key and finishes the screen.
 */
package com.veldador.screenlocker.lockscreensettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldador.screenlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The timer, outline colour and thickness screens. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenSettingScreensTest {

	/**
	 * The app's default shared preferences, the same store the screens read and write.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The extra picks the screen's mode: 0 gives the normal mode, and 1009 switches the outline
	 * screen to the background colour.
	 */
	private static <T extends Activity> T start(Class<T> type, int callingActivity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("calling-activity", callingActivity);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static boolean checked(Activity activity, int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	/**
	 * The title comes from the custom action bar view, not the standard title.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.getActionBar().getCustomView()
				.findViewById(R.id.home_launcher_select_actionbar_refresh_TEXTVIEW)).getText().toString();
	}

	@Test
	public void timerChecksTheStoredValueAndARowStoresItsSecondsAndReturns111() {
		Activity timer = start(LockscreenPatternTimerSettingActivity.class, 0);
		// With nothing stored, the thirty-second row is checked.
		assertTrue(checked(timer, R.id.lockscreen_thirty_second_RADIOBUTTON));
		assertEquals(timer.getString(R.string.LOCKSCREEN_TIMEOUT), title(timer));

		// A stored 120 checks the two-minute row and unchecks the thirty-second one.
		prefs.edit().putInt("key_lock_screen_alarm_timer_setting", 120).commit();
		timer = start(LockscreenPatternTimerSettingActivity.class, 0);
		assertTrue(checked(timer, R.id.lockscreen_pattern_outline_color_setting_activity_twomin_RADIOBUTTON));
		assertFalse(checked(timer, R.id.lockscreen_thirty_second_RADIOBUTTON));

		timer.findViewById(R.id.lockscreen_five_min_RELATIVELAYOUT).performClick();
		// The five-minute row stores 300, sets result code 111 and finishes.
		assertEquals(300, prefs.getInt("key_lock_screen_alarm_timer_setting", 0));
		assertEquals(111, shadowOf(timer).getResultCode());
		assertTrue(timer.isFinishing());
	}

	@Test
	public void aTimerValueOfNoRowLeavesEveryRadioUnchecked() {
		// 45 matches no row, so no radio is checked, not even the default thirty-second one.
		prefs.edit().putInt("key_lock_screen_alarm_timer_setting", 45).commit();
		Activity timer = start(LockscreenPatternTimerSettingActivity.class, 0);
		assertFalse(checked(timer, R.id.lockscreen_thirty_second_RADIOBUTTON));
		assertFalse(checked(timer, R.id.lockscreen_immediately_RADIOBUTTON));
	}

	@Test
	public void outlineColourRowStoresItsColour() {
		Activity outline = start(LockscreenPatternOutlineColorSettingActivity.class, 0);
		assertTrue(checked(outline, R.id.lockscreen_pattern_outline_color_setting_activity_white_RADIOBUTTON));
		assertEquals(outline.getString(R.string.LOCK_TYPE_PATTERN_SETTING_COLOR_GRID_OUTLINE_TITLE), title(outline));

		outline.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_red_RELATIVELAYOUT).performClick();
		assertEquals(Color.RED, prefs.getInt("key_lock_screen_pattern_outline_color", 0));
		// In the normal mode only the outline key is written.
		assertFalse(prefs.contains("key_lock_screen_back_ground_color"));
		assertTrue(outline.isFinishing());
	}

	@Test
	public void outlineColourScreenFrom1009StoresTheBackgroundColour() {
		// A stored 0xFF00008B checks the dark blue row, so in this mode the radio follows the
		// background key.
		prefs.edit().putInt("key_lock_screen_back_ground_color", 0xFF00008B).commit();
		Activity background = start(LockscreenPatternOutlineColorSettingActivity.class, 1009);
		assertTrue(checked(background, R.id.lockscreen_pattern_outline_color_setting_activity_darkblue_RADIOBUTTON));
		assertEquals(background.getString(R.string.LOCKSCREEN_DECORATE_BACKGROUND_PURECOLOR_TITLE), title(background));

		background.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_black_RELATIVELAYOUT).performClick();
		assertEquals(Color.BLACK, prefs.getInt("key_lock_screen_back_ground_color", 0));
		// In the 1009 mode the outline key is left untouched.
		assertFalse(prefs.contains("key_lock_screen_pattern_outline_color"));
	}

	@Test
	public void lineThicknessSeekBarAndOkStoreTheThickness() {
		Activity screen = start(LockScreenPatternLineThicknessSettingActivity.class, 0);
		SeekBar seekBar = screen.findViewById(R.id.lockscreen_pattern_line_thickness_setting_activity_user_SEEKBAR);
		// Line thickness starts at 3 with nothing stored; grid thickness starts at 1.
		assertEquals(3, seekBar.getProgress());
		seekBar.setProgress(5);
		// Clicking OK writes the seek bar's progress and finishes the screen.
		screen.findViewById(R.id.lockscreen_pattern_line_thickness_setting_okselector_RELATIVELAYOUT).performClick();
		assertEquals(5, prefs.getInt("key_lock_screen_pattern_line_thickness", 0));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void gridThicknessSeekBarAndOkStoreTheThickness() {
		Activity screen = start(LockScreenGridLineThicknessSettingActivity.class, 0);
		SeekBar seekBar = screen.findViewById(R.id.lockscreen_grid_line_thickness_setting_activity_user_SEEKBAR);
		assertEquals(1, seekBar.getProgress());
		seekBar.setProgress(4);
		screen.findViewById(R.id.lockscreen_grid_line_thickness_setting_okselector_RELATIVELAYOUT).performClick();
		assertEquals(4, prefs.getInt("key_lock_screen_grid_line_thickness", 0));
		assertTrue(screen.isFinishing());
	}
}
