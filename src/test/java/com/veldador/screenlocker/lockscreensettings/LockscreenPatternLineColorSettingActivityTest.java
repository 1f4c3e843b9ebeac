/*
 * Robolectric tests for the pattern style screen. One of four targets (line, dot, grid,
 * background) is chosen, then a colour field and a seek bar set its colour and thickness. Three
 * toggles flip line, circle and grid display, and a LockPatternView preview mirrors every change.
 * The tests read the preview's private fields by reflection and check that save writes each value
 * to default shared preferences and returns to PassGoMain. They also check that default asks first
 * and then writes and shows the default style, that cancel or back leave preferences empty, and
 * that a new LockPatternView draws with the saved style.
 */
package com.veldador.screenlocker.lockscreensettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.veldador.screenlocker.PassGoMain;
import com.veldador.screenlocker.R;
import com.veldador.screenlocker.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The pattern style screen, its preview and the colour picker. */
@RunWith(RobolectricTestRunner.class)
public class LockscreenPatternLineColorSettingActivityTest {

	/**
	 * setUp fills all three fields; cancelAndBackReturnWithoutSaving calls it again to get a
	 * second instance.
	 */
	private LockscreenPatternLineColorSettingActivity activity;
	private SharedPreferences prefs;
	private SeekBar seekBar;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(LockscreenPatternLineColorSettingActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		seekBar = activity.findViewById(R.id.pallet_seekbar);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The field is read by name on the preview view, so renaming one in LockPatternView breaks the
	 * check here.
	 */
	private Object preview(String field) {
		return ReflectionHelpers.getField(activity.findViewById(R.id.LOCKPATTERNVIEW_PALLET), field);
	}

	// Touches the colour field at fractions of its size: (0.5, 0.5) is cyan, (0.5, 0) white, (0.5, 1) black.
	private void touchColour(float fx, float fy) {
		View picker = activity.findViewById(R.id.color_picker_view);
		// Checks that the picker has been laid out, since a zero size would put every touch at the
		// origin.
		assertTrue(picker.getWidth() > 0 && picker.getHeight() > 0);
		// Only ACTION_DOWN is sent, so the colour must be taken on the down event alone.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				picker.getWidth() * fx, picker.getHeight() * fy, 0));
	}

	/**
	 * The next started intent must target PassGoMain, and the style screen must be finishing.
	 */
	private void assertOpenedMain() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PassGoMain.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void targetsColourAndThicknessChangeThePreview() {
		click(R.id.button_line_color);
		touchColour(0.5f, 0.5f);
		// Seek bar progress becomes the thickness of the current target, here 6 for the line.
		seekBar.setProgress(6);
		assertEquals(Color.CYAN, activity.lineColor);
		assertEquals(Color.CYAN, preview("lineColor"));
		assertEquals(6, preview("lineThickness"));

		click(R.id.button_dot_color);
		// Each target keeps its own thickness. Switching to dots loads the dot default of 3 into
		// the seek bar.
		assertEquals(3, seekBar.getProgress());
		touchColour(0.5f, 1f);
		seekBar.setProgress(1);
		assertEquals(Color.BLACK, preview("dotColor"));
		assertEquals(1, preview("dotThickness"));

		click(R.id.button_grid_color);
		// The grid shows its own default of 1, not the 1 just set for dots.
		assertEquals(1, seekBar.getProgress());
		touchColour(0.5f, 0.5f);
		seekBar.setProgress(5);
		assertEquals(Color.CYAN, preview("outlineColor"));
		assertEquals(5, preview("gridLineThickness"));

		click(R.id.button_bg_color);
		// The background has no thickness, so the seek bar is disabled for it.
		assertFalse(seekBar.isEnabled());
		touchColour(0.5f, 0f);
		assertEquals(Color.WHITE, preview("backgroundColor"));
		// The selected target's button shows 0xFF000080 and the others 0xFF548BD4.
		assertEquals(0xFF000080, ((ColorDrawable) activity.backgroundColorButton.getBackground()).getColor());
		assertEquals(0xFF548BD4, ((ColorDrawable) activity.lineColorButton.getBackground()).getColor());
	}

	@Test
	public void theThreeTogglesFlip() {
		click(R.id.button_hide_passgo);
		click(R.id.button_show_circles);
		click(R.id.button_show_grid);
		// One click flips each preview flag from its default: hideLine false to true, showCircle
		// true to false, showGridline true to false. A button that is on shows 0xFF000080 and one
		// that is off shows 0xFF548BD4.
		assertEquals(true, preview("hideLine"));
		assertEquals(false, preview("showCircle"));
		assertEquals(false, preview("showGridline"));
		assertEquals(0xFF000080, ((ColorDrawable) activity.findViewById(R.id.button_hide_passgo).getBackground()).getColor());
		assertEquals(0xFF548BD4, ((ColorDrawable) activity.findViewById(R.id.button_show_grid).getBackground()).getColor());

		// A second click flips hideLine back, and its button returns to 0xFF548BD4.
		click(R.id.button_hide_passgo);
		assertEquals(false, preview("hideLine"));
		assertEquals(0xFF548BD4, ((ColorDrawable) activity.findViewById(R.id.button_hide_passgo).getBackground()).getColor());
	}

	@Test
	public void saveStoresEveryValueButAnUnchangedBackgroundAndReturnsToMain() {
		click(R.id.button_line_color);
		touchColour(0.5f, 0.5f);
		seekBar.setProgress(6);
		click(R.id.button_show_circles);
		click(R.id.pallet_save_button);

		assertEquals(Color.CYAN, prefs.getInt("key_lock_screen_passgo_line_color", 0));
		// Targets left untouched are saved with their defaults: red dots, white outline, dot
		// thickness 3 and grid thickness 1.
		assertEquals(Color.RED, prefs.getInt("key_lock_screen_passgo_dot_color", 0));
		assertEquals(Color.WHITE, prefs.getInt("key_lock_screen_pattern_outline_color", 0));
		assertEquals(6, prefs.getInt("key_lock_screen_pattern_line_thickness", 0));
		assertEquals(3, prefs.getInt("key_lock_screen_pattern_dot_thickness", 0));
		assertEquals(1, prefs.getInt("key_lock_screen_grid_line_thickness", 0));
		assertFalse(prefs.getBoolean("key_lock_screen_pattern_show_circle", true));
		assertTrue(prefs.getBoolean("key_lock_screen_pattern_show_gridline", false));
		assertFalse(prefs.getBoolean("key_lock_screen_pattern_hide_line", true));
		// The background was not changed, so neither its colour nor its type key is written.
		assertFalse(prefs.contains("key_lock_screen_back_ground_color"));
		assertFalse(prefs.contains("key_lock_screen_background_type"));
		assertEquals(activity.getString(R.string.style_changed), ShadowToast.getTextOfLatestToast());
		assertOpenedMain();
	}

	@Test
	public void saveStoresAChangedBackgroundWithType4() {
		click(R.id.button_bg_color);
		touchColour(0.5f, 0f);
		click(R.id.pallet_save_button);
		assertEquals(Color.WHITE, prefs.getInt("key_lock_screen_back_ground_color", 0));
		// A changed background is stored with background type 4.
		assertEquals(4, prefs.getInt("key_lock_screen_background_type", 0));
	}

	@Test
	public void defaultAsksAndOkStoresAndShowsTheDefaultStyle() {
		click(R.id.button_dot_color);
		touchColour(0.5f, 0.5f);
		click(R.id.button_hide_passgo);
		// A non-default thickness of 7 is written straight to preferences, so the default action
		// has to overwrite it with 3.
		prefs.edit().putInt("key_lock_screen_pattern_line_thickness", 7).commit();

		click(R.id.pallet_default_button);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.change_to_default_question),
				shadowOf(dialog).getMessage().toString());
		// The positive button applies the defaults: red dots, line thickness 3, black background
		// with type 1 and hide line off. The preview updates, the seek bar shows 3 and
		// selectedTarget returns to 1.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Color.RED, prefs.getInt("key_lock_screen_passgo_dot_color", 0));
		assertEquals(3, prefs.getInt("key_lock_screen_pattern_line_thickness", 0));
		assertEquals(Color.BLACK, prefs.getInt("key_lock_screen_back_ground_color", 0));
		assertEquals(1, prefs.getInt("key_lock_screen_background_type", 0));
		assertFalse(prefs.getBoolean("key_lock_screen_pattern_hide_line", true));
		assertEquals(Color.RED, preview("dotColor"));
		assertEquals(Color.BLACK, preview("backgroundColor"));
		assertEquals(false, preview("hideLine"));
		assertEquals(3, seekBar.getProgress());
		assertEquals(1, activity.selectedTarget);
		assertEquals(activity.getString(R.string.style_changed_to_default), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelAndBackReturnWithoutSaving() {
		click(R.id.button_line_color);
		touchColour(0.5f, 0.5f);
		click(R.id.pallet_default_button);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The negative button only closed the dialog, so cancelling afterwards must still leave
		// preferences empty.
		click(R.id.pallet_cancel_button);
		assertTrue(prefs.getAll().isEmpty());
		assertOpenedMain();

		// setUp builds a fresh activity, so the back key path starts from a clean state.
		setUp();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(prefs.getAll().isEmpty());
		assertOpenedMain();
	}

	@Test
	public void lockPatternViewDrawsWithTheSavedStyle() {
		click(R.id.button_line_color);
		touchColour(0.5f, 0.5f);
		click(R.id.button_dot_color);
		touchColour(0.5f, 0f);
		click(R.id.button_grid_color);
		touchColour(0.5f, 1f);
		seekBar.setProgress(2);
		click(R.id.button_show_circles);
		click(R.id.pallet_save_button);

		// The new view takes the saved style from preferences when it is constructed.
		LockPatternView view = new LockPatternView(activity);
		assertEquals(Color.CYAN, (int) ReflectionHelpers.getField(view, "lineColor"));
		assertEquals(Color.WHITE, (int) ReflectionHelpers.getField(view, "dotColor"));
		Paint grid = ReflectionHelpers.getField(view, "gridPaint");
		assertEquals(Color.BLACK, grid.getColor());
		// Grid thickness progress 2 comes out as a stroke width of 6f.
		assertEquals(6f, grid.getStrokeWidth(), 0f);
		// Circles were toggled off and grid lines were left on.
		assertEquals(false, ReflectionHelpers.getField(view, "showCircle"));
		assertEquals(true, ReflectionHelpers.getField(view, "showGridline"));
	}
}
