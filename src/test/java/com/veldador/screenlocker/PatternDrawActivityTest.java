/*
 * Drives PatternDrawActivity under Robolectric with real touch strokes on its LockPatternView to
 * check the two-step setup: draw, Continue, draw the same pattern again, Confirm. setUp writes a
 * 3x3x1 grid into the unofficial preferences. draw() turns cell indexes into screen points, read
 * by reflection from the view's dotPoints, and dispatches DOWN, MOVE and UP events.
 * drawAndConfirm() runs the whole path and returns the Intent the activity starts next. The tests
 * check what is copied into the official keys, which screen opens next, how a mismatched second
 * stroke is handled, and the Clear, Back and default buttons.
 */
package com.veldador.screenlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PatternDrawActivityTest {

	/**
	 * Cells are {row, column, depth}, all 0-based and inside the 3x3x1 grid set up in setUp;
	 * L_SHAPE runs (0,0) to (0,1) to (1,1), and OTHER is a different two-cell stroke starting on
	 * row 2.
	 */
	static final int[][] L_SHAPE = {{0, 0, 0}, {0, 1, 0}, {1, 1, 0}};
	static final int[][] OTHER = {{2, 2, 0}, {2, 1, 0}};

	@Before
	public void setUp() {
		// isNewPattern is static, so it keeps its value across tests; each test starts it at
		// false.
		PreferenceHelper.isNewPattern = false;
		// The grid-size screen has chosen a 3x3x1 grid.
		android.content.Context c = RuntimeEnvironment.getApplication();
		// The official flag starts false, so only the Confirm step can produce the true value that
		// drawAndConfirm asserts.
		PreferenceHelper.putBoolean(c, "key_is_official_pattern", false);
		PreferenceHelper.putInt(c, "key_unofficial_pattern_num_row", 3);
		PreferenceHelper.putInt(c, "key_unofficial_pattern_num_col", 3);
		PreferenceHelper.putInt(c, "key_unofficial_pattern_num_hei", 1);
	}

	/**
	 * getDeclaredField only finds fields declared on LockPatternView itself and throws
	 * NoSuchFieldException for any other name.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = LockPatternView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Draws one stroke through the given cells (0-based row, column, depth) on the real view. */
	static void draw(LockPatternView view, int[]... cells) throws Exception {
		// Idling runs pending main-looper work before the view's size is used, and
		// Bitmap.createBitmap throws on a zero width or height; the view is drawn once on a
		// throwaway bitmap before dotPoints is read.
		shadowOf(Looper.getMainLooper()).idle();
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		Point[][][] dots = (Point[][][]) field(view, "dotPoints");
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Each cell becomes the point dotPoints holds for it; the first event is ACTION_DOWN,
			// the rest ACTION_MOVE, all with the same timestamp.
			Point p = dots[cells[i][0]][cells[i][1]][cells[i][2]];
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p.x, p.y, 0));
		}
		// ACTION_UP on the last cell ends the stroke; an empty cells array fails here with an
		// index of -1.
		Point last = dots[cells[cells.length - 1][0]][cells[cells.length - 1][1]][cells[cells.length - 1][2]];
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last.x, last.y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PatternDrawActivity start() {
		return Robolectric.buildActivity(PatternDrawActivity.class).setup().get();
	}

	static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Draw, Continue, draw again, Confirm: returns the screen that opens after it. */
	static Intent drawAndConfirm() throws Exception {
		PatternDrawActivity a = start();
		draw(a.patternView, L_SHAPE);
		// After the first stroke Continue is enabled; clicking it switches to the second-draw
		// prompt, with Confirm shown but disabled until a matching stroke.
		assertTrue(a.continueButton.isEnabled());
		a.continueButton.performClick();
		assertEquals(str(R.string.DRAW_PATTERN_HELP_II), text(a.titleView));
		assertEquals(View.VISIBLE, a.confirmButton.getVisibility());
		assertFalse(a.confirmButton.isEnabled());
		draw(a.patternView, L_SHAPE);
		assertEquals(str(R.string.DRAW_PATTERN_HELP_SUCCESS), text(a.titleView));
		assertTrue(a.confirmButton.isEnabled());
		a.confirmButton.performClick();
		android.content.Context c = RuntimeEnvironment.getApplication();
		assertTrue(PreferenceHelper.getBoolean(c, "key_is_official_pattern", false));
		// The differing defaults make a missing key fail instead of comparing equal: the confirmed
		// code must be the one held under the unofficial key.
		assertEquals(PreferenceManager.getDefaultSharedPreferences(c).getString("key_unofficial_pattern_pwd", "?"),
				PreferenceManager.getDefaultSharedPreferences(c).getString("key_official_pattern_pwd", ""));
		assertEquals(3, PreferenceHelper.getInt(c, "key_official_pattern_num_row", 0));
		assertEquals(3, PreferenceHelper.getInt(c, "key_official_pattern_num_col", 0));
		assertEquals(1, PreferenceHelper.getInt(c, "key_official_pattern_num_hei", 0));
		// Defaults of 999 likewise make a missing rotation key fail; the scale must be positive
		// and stored within 0.001.
		assertEquals(a.patternView.rotationX, PreferenceHelper.getInt(c, PreferenceHelper.KEY_PATTERN_ROTATION_X, 999));
		assertEquals(a.patternView.rotationY, PreferenceHelper.getInt(c, PreferenceHelper.KEY_PATTERN_ROTATION_Y, 999));
		assertTrue(a.patternView.scale > 0);
		assertEquals(a.patternView.scale, PreferenceHelper.getFloat(c, PreferenceHelper.KEY_PATTERN_SCALE), 0.001f);
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void drawTwiceAndConfirmStoresPatternAndOpensBackupPin() throws Exception {
		String stored;
		Intent next = drawAndConfirm();
		assertEquals(PatternBackupPINSettingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("callingPinSetting", false));
		stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("key_official_pattern_pwd", "");
		// Cells are "RRCCDD" (1-based), joined by "88" + tick count, the stroke ends with "000000".
		assertTrue(stored, stored.matches("010101880\\d{3}010201880\\d{3}020201880\\d{3}000000"));

		// With a backup PIN already set, the main screen opens instead.
		PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "key_official_pattern_backup_pin_pwd", "1234");
		// The flag is reset so the second drawAndConfirm can assert that Confirm sets it again.
		PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "key_is_official_pattern", false);
		assertEquals(PassGoMain.class.getName(), drawAndConfirm().getComponent().getClassName());
	}

	@Test
	public void differentSecondPatternShowsErrorLeavesNothingToConfirmAndIsCleared() throws Exception {
		PatternDrawActivity a = start();
		android.content.Context c = RuntimeEnvironment.getApplication();
		draw(a.patternView, L_SHAPE);
		a.continueButton.performClick();
		draw(a.patternView, L_SHAPE);
		// A stroke after a match: nothing is left to confirm.
		draw(a.patternView, OTHER);
		// OTHER differs from the pattern just matched, so the title shows the error text and
		// Confirm is disabled again.
		assertEquals(str(R.string.DRAW_PATTERN_HELP_ERROR), text(a.titleView));
		assertFalse(a.confirmButton.isEnabled());
		assertEquals(0xFF999999, a.confirmButton.getCurrentTextColor());
		// performClick calls the click listener even on a disabled view, so this checks that the
		// activity itself stores nothing.
		a.confirmButton.performClick();
		assertFalse(PreferenceHelper.getBoolean(c, "key_is_official_pattern", false));
		// PatternClearThread clears the grid after a second.
		long end = System.currentTimeMillis() + 5000;
		// The clearing happens off the test thread, so this polls every 50 ms, idling the main
		// looper each time, for up to 5 seconds of real time; the assertion below fails if the
		// deadline passes first.
		while (!((String) field(a.patternView, "patternCode")).isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("", field(a.patternView, "patternCode"));
		// The first pattern now confirms and is stored.
		draw(a.patternView, L_SHAPE);
		assertEquals(str(R.string.DRAW_PATTERN_HELP_SUCCESS), text(a.titleView));
		a.confirmButton.performClick();
		assertTrue(PreferenceHelper.getBoolean(c, "key_is_official_pattern", false));
		assertEquals(PreferenceHelper.getString(c, "key_unofficial_pattern_pwd", "?"), PreferenceHelper.getString(c, "key_official_pattern_pwd", ""));
	}

	@Test
	public void clearBackAndDefaultButtons() throws Exception {
		PatternDrawActivity a = start();
		// Default view: a turned grid goes back to the default angles (a flat 3x3x1 grid faces the side).
		a.patternView.rotationX = 40;
		a.defaultButton.performClick();
		assertEquals(0, a.patternView.rotationX);
		assertEquals(90, a.patternView.rotationY);
		assertEquals(View.GONE, a.defaultButton.getVisibility());
		assertEquals(View.VISIBLE, a.backButton.getVisibility());

		// Clear drops the drawn pattern and disables Continue again.
		draw(a.patternView, L_SHAPE);
		assertEquals(View.VISIBLE, a.clearButton.getVisibility());
		a.clearButton.performClick();
		assertEquals("", field(a.patternView, "patternCode"));
		assertFalse(a.continueButton.isEnabled());
		assertEquals(View.GONE, a.clearButton.getVisibility());

		// After Continue, the Back (default) button returns to drawing the first pattern.
		draw(a.patternView, L_SHAPE);
		a.continueButton.performClick();
		// Continue turns moveEnabled off; the default button, now acting as Back, turns it on
		// again and restores the first-draw state.
		assertFalse(a.patternView.moveEnabled);
		a.defaultButton.performClick();
		assertTrue(a.firstDraw);
		assertTrue(a.patternView.moveEnabled);
		assertEquals(str(R.string.DRAW_PATTERN_HELP), text(a.titleView));
		assertEquals(View.VISIBLE, a.continueButton.getVisibility());
		assertFalse(a.continueButton.isEnabled());
		assertEquals(View.GONE, a.confirmButton.getVisibility());

		// On the first draw, Back leaves for the main screen.
		a.backButton.performClick();
		assertEquals(PassGoMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
