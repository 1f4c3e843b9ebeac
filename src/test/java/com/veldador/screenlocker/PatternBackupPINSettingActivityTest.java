/*
 * Checks the two-step backup PIN screen through the activity's fields. The first entry enables
 * next and is cleared for a repeat, and a matching repeat is stored and opens the main screen. A
 * short entry or a mismatch stores nothing, and cancel leaves nothing stored. storedPin reads the
 * preference with "" as the default, so "" means no PIN was saved.
 */
package com.veldador.screenlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatternBackupPINSettingActivityTest {

	static PatternBackupPINSettingActivity start() {
		return Robolectric.buildActivity(PatternBackupPINSettingActivity.class).setup().get();
	}

	static String storedPin() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("key_official_pattern_backup_pin_pwd", "");
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void pinEnteredTwiceIsStoredAndMainScreenOpens() {
		PatternBackupPINSettingActivity a = start();
		// next stays disabled until the field holds text.
		assertFalse(a.nextButton.isEnabled());
		a.pinEdit.setText("2468");
		assertTrue(a.nextButton.isEnabled());
		a.nextButton.performClick();
		assertEquals("", a.pinEdit.getText().toString());
		assertEquals(str(R.string.DRAW_PATTERN_PIN_HELP_II), a.titleView.getText().toString());
		assertEquals(View.GONE, a.nextButton.getVisibility());
		assertEquals(View.VISIBLE, a.confirmButton.getVisibility());
		// Nothing is stored after the first entry, and the PIN is saved when confirm is clicked on
		// a match.
		assertEquals("", storedPin());
		a.pinEdit.setText("2468");
		assertTrue(a.confirmButton.isEnabled());
		a.confirmButton.performClick();
		assertEquals("2468", storedPin());
		assertEquals(PassGoMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void fewerThanFourDigitsShowTheToast() {
		PatternBackupPINSettingActivity a = start();
		a.pinEdit.setText("1234");
		// The field ends with three digits, one short of four.
		a.pinEdit.setText("123");
		a.nextButton.performClick();
		assertEquals(str(R.string.INPUT_PIN_LESS_THAN_FHOUR_TOAST), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.nextButton.getVisibility());
		// The one-step save button refuses it the same way.
		ShadowToast.reset();
		a.submitButton.performClick();
		assertEquals(str(R.string.INPUT_PIN_LESS_THAN_FHOUR_TOAST), ShadowToast.getTextOfLatestToast());
		assertEquals("", storedPin());
		assertFalse(a.isFinishing());
	}

	@Test
	public void twoDifferentEntriesAreNotStoredAndStartOver() {
		PatternBackupPINSettingActivity a = start();
		a.pinEdit.setText("1234");
		a.nextButton.performClick();
		a.pinEdit.setText("5678");
		// confirm stays disabled while the repeat differs from the first entry.
		assertFalse(a.confirmButton.isEnabled());
		// Confirm, once enabled by a match, checks the entry again when clicked.
		a.pinEdit.setText("1234");
		a.pinEdit.setText("1235");
		// Clicking with 1235 after 1234 rejects the mismatch: the title shows the error, next
		// comes back, confirm hides and the first entry is dropped.
		a.confirmButton.performClick();
		assertEquals("", storedPin());
		assertEquals(str(R.string.DRAW_PATTERN_PIN_HELP_ERROR), a.titleView.getText().toString());
		assertEquals(View.VISIBLE, a.nextButton.getVisibility());
		assertEquals(View.GONE, a.confirmButton.getVisibility());
		assertNull(a.firstPin);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void cancelReturnsToMainScreenWithoutStoring() {
		PatternBackupPINSettingActivity a = start();
		a.pinEdit.setText("1234");
		// Cancel after typing still stores nothing and goes back to the main screen.
		a.cancelButton.performClick();
		assertEquals("", storedPin());
		assertEquals(PassGoMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
