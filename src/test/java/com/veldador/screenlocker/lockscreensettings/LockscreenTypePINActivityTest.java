/*
 * Tests the PIN-setting screen under Robolectric. It clicks the keypad buttons and the next
 * control in the action bar, then reads the entry field, title, button label, default shared
 * preferences and whether the activity is finishing. Each test gets a fresh activity from setUp
 * and reaches it only through enter, next and text. Setting a PIN takes two rounds of enter then
 * next: the first only moves to a confirm step. Only a matching second entry writes the PIN and
 * the lock type and ends the screen.
 */
package com.veldador.screenlocker.lockscreensettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.veldador.screenlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing the PIN lock type. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenTypePINActivityTest {

	/**
	 * Indexed by digit value, so DIGITS[3] is the id of the 3 button; the ids must stay in order
	 * from 0 to 9.
	 */
	private static final int[] DIGITS = { R.id.lockscreen_input_pin_activity_0_IMAGEBUTTON,
			R.id.lockscreen_input_pin_activity_1_IMAGEBUTTON, R.id.lockscreen_input_pin_activity_2_IMAGEBUTTON,
			R.id.lockscreen_input_pin_activity_3_IMAGEBUTTON, R.id.lockscreen_input_pin_activity_4_IMAGEBUTTON,
			R.id.lockscreen_input_pin_activity_5_IMAGEBUTTON, R.id.lockscreen_input_pin_activity_6_IMAGEBUTTON,
			R.id.lockscreen_input_pin_activity_7_IMAGEBUTTON, R.id.lockscreen_input_pin_activity_8_IMAGEBUTTON,
			R.id.lockscreen_input_pin_activity_9_IMAGEBUTTON };

	private LockscreenTypePINActivity activity;
	private SharedPreferences prefs;
	private View actionBar;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(LockscreenTypePINActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// The next control and its label live in the action bar's custom view, not in the
		// activity's content, so they are looked up from here.
		actionBar = activity.getActionBar().getCustomView();
	}

	private void enter(String pin) {
		for (char c : pin.toCharArray()) {
			// c - '0' turns '9' into index 9; any character other than a digit would pick a wrong
			// index or throw, so pins passed in must be digits only.
			activity.findViewById(DIGITS[c - '0']).performClick();
		}
	}

	private void next() {
		actionBar.findViewById(R.id.lockscreen_input_pin_actionbar_nextselector_RELATIVELAYOUT).performClick();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void enterNextEnterAgainOkStoresThePin() {
		enter("1290");
		assertEquals("1290", text(activity.getWindow().getDecorView(), R.id.lockscreen_input_pin_activity_password_char_EDITTEXT));
		next();
		// After the first round the label turns to OK and the title asks for the PIN again, but
		// nothing is stored yet.
		assertEquals(activity.getString(R.string.COMMON_OK), text(actionBar, R.id.home_launcher_select_actionbar_refresh_TEXTVIEW));
		assertEquals(activity.getString(R.string.DRAW_PATTERN_PIN_HELP_II),
				text(activity.getWindow().getDecorView(), R.id.lockscreen_input_pin_activity_title_TEXTVIEW));
		assertFalse(prefs.contains("key_official_pin_pwd"));
		enter("1290");
		next();
		assertEquals("1290", prefs.getString("key_official_pin_pwd", null));
		assertEquals("PIN", prefs.getString("key_cur_lock_screen_type", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDifferentSecondEntryStartsOver() {
		enter("1234");
		next();
		enter("4321");
		next();
		// A mismatch stores nothing, keeps the screen open and goes back to the first round, which
		// the following 55 entered twice then completes.
		assertFalse(prefs.contains("key_official_pin_pwd"));
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.DRAW_PATTERN_PIN_HELP_ERROR),
				text(activity.getWindow().getDecorView(), R.id.lockscreen_input_pin_activity_title_TEXTVIEW));
		assertEquals(activity.getString(R.string.COMMON_NEXT), text(actionBar, R.id.home_launcher_select_actionbar_refresh_TEXTVIEW));

		enter("55");
		next();
		enter("55");
		next();
		assertEquals("55", prefs.getString("key_official_pin_pwd", null));
	}

	@Test
	public void anEmptyEntryIsRefusedAndDeleteDropsTheLastDigit() {
		// Next with no digits entered is refused with a toast and stays on the first round.
		next();
		assertEquals(activity.getString(R.string.DRAW_PATTERN_PIN_HELP_ERROR_TOAST), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.COMMON_NEXT), text(actionBar, R.id.home_launcher_select_actionbar_refresh_TEXTVIEW));

		enter("78");
		activity.findViewById(R.id.lockscreen_input_pin_activity_delete_password_IMAGEBUTTON).performClick();
		activity.findViewById(R.id.lockscreen_input_pin_activity_delete_password_IMAGEBUTTON).performClick();
		// A third delete on an entry that is already empty must not fail; next is then refused as
		// for an empty entry.
		activity.findViewById(R.id.lockscreen_input_pin_activity_delete_password_IMAGEBUTTON).performClick();
		next();
		assertEquals(activity.getString(R.string.COMMON_NEXT), text(actionBar, R.id.home_launcher_select_actionbar_refresh_TEXTVIEW));
		assertFalse(prefs.contains("key_official_pin_pwd"));
	}
}
