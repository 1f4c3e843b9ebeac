/*
 * Tests the grid-size screen, which has three number pickers for rows, columns and height, each
 * from 1 to 19 and seeded from preferences. Its confirm control writes the chosen sizes under the
 * unofficial keys and clears key_is_official_pattern. What confirm does next depends on the
 * calling-activity extra given by start: with 0 it opens PatternDrawActivity, and with 1003 it
 * only finishes. PreferenceHelper.isNewPattern is static and outlives each activity, so setUp
 * resets it. The tests expect it to be true after a picker was moved and false when none was.
 */
package com.veldador.screenlocker.lockscreensettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.NumberPicker;

import com.veldador.screenlocker.PatternDrawActivity;
import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The grid size screen. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenTypePatternActivityTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// Read from the application, because the activity is only built inside each test, after
		// the preferences it should see are written.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		PreferenceHelper.isNewPattern = false;
	}

	private static LockscreenTypePatternActivity start(int callingActivity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockscreenTypePatternActivity.class)
				.putExtra("calling-activity", callingActivity);
		return Robolectric.buildActivity(LockscreenTypePatternActivity.class, intent).setup().get();
	}

	// Sets a picker's value the way a user's swipe ends, which tells its listener.
	private static void swipeTo(NumberPicker picker, int value) {
		// NumberPicker.setValue does not call the value-change listener, so the private
		// setValueInternal is called with notify set to true instead, as a finished swipe would.
		ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
				ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
	}

	@Test
	public void threePickersFrom1To19AndConfirmStoresTheSizeAndOpensDrawing() {
		prefs.edit().putInt("key_official_pattern_num_row", 4).commit();
		LockscreenTypePatternActivity activity = start(0);
		NumberPicker rows = activity.findViewById(R.id.lockscreen_type_pattern_kind_activity_pattern_row_NUMBERPICKER);
		NumberPicker cols = activity.findViewById(R.id.lockscreen_type_pattern_kind_activity_pattern_col_NUMBERPICKER);
		NumberPicker height = activity.findViewById(R.id.lockscreen_type_pattern_kind_activity_pattern_hei_NUMBERPICKER);
		for (NumberPicker picker : new NumberPicker[] { rows, cols, height }) {
			assertEquals(1, picker.getMinValue());
			assertEquals(19, picker.getMaxValue());
		}
		// The row picker shows the stored official 4; the column picker shows 2 with no column
		// value stored.
		assertEquals(4, rows.getValue());
		assertEquals(2, cols.getValue());
		swipeTo(rows, 5);
		swipeTo(height, 5);

		activity.findViewById(R.id.lockscreen_patternbutton_layout_RELATIVELAYOUT).performClick();
		// The default of true means a false read proves that confirm wrote the key.
		assertFalse(prefs.getBoolean("key_is_official_pattern", true));
		assertEquals(5, prefs.getInt("key_unofficial_pattern_num_row", 0));
		assertEquals(2, prefs.getInt("key_unofficial_pattern_num_col", 0));
		assertEquals(5, prefs.getInt("key_unofficial_pattern_num_hei", 0));
		// The official size is left as it was; only the unofficial keys change.
		assertEquals(4, prefs.getInt("key_official_pattern_num_row", 0));
		assertTrue(PreferenceHelper.isNewPattern);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PatternDrawActivity.class.getName(), next.getComponent().getClassName());
		// Started with 0, confirm hands on to the drawing screen with 1002 as its
		// calling-activity.
		assertEquals(1002, next.getIntExtra("calling-activity", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fromPatternDrawing1003ConfirmOnlyStoresAndAnUnmovedSizeIsNotNew() {
		LockscreenTypePatternActivity activity = start(1003);
		activity.findViewById(R.id.lockscreen_patternbutton_layout_RELATIVELAYOUT).performClick();
		// With nothing stored, the rows picker starts at 2, and confirm writes that unchanged
		// value.
		assertEquals(2, prefs.getInt("key_unofficial_pattern_num_row", 0));
		assertFalse(PreferenceHelper.isNewPattern);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anActiveUnofficialSizeIsShownAndKeptOnConfirm() {
		prefs.edit().putBoolean("key_is_official_pattern", false).putInt("key_unofficial_pattern_num_row", 7)
				.putInt("key_unofficial_pattern_num_hei", 9).commit();
		LockscreenTypePatternActivity activity = start(1003);
		// With the unofficial size active, the pickers start from the unofficial values, and
		// confirm keeps the unchanged height of 9.
		assertEquals(7, ((NumberPicker) activity.findViewById(R.id.lockscreen_type_pattern_kind_activity_pattern_row_NUMBERPICKER)).getValue());
		activity.findViewById(R.id.lockscreen_patternbutton_layout_RELATIVELAYOUT).performClick();
		assertEquals(9, prefs.getInt("key_unofficial_pattern_num_hei", 0));
	}
}
