/*
 * Edits the lock-screen pattern style on a LockPatternView_pallet preview: colors for the line,
 * dots, grid line and background, three show/hide toggles, and thickness. onCreate loads every
 * value from PreferenceHelper into fields and wires the buttons to same-package listeners that
 * receive this activity. It also connects the ColorPickerView, so each picked color arrives in
 * onColorChanged. selectedTarget decides which color field a pick changes, and onColorChanged also
 * pushes the color to the preview. saveDefaultStyle writes the default set straight to
 * preferences, and the Back key leaves by starting PassGoMain.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import com.veldador.screenlocker.PassGoMain;
import com.veldador.screenlocker.R;
import com.veldador.screenlocker.colorpicker.ColorPanel;
import com.veldador.screenlocker.colorpicker.ColorPickerView;
import com.veldador.screenlocker.colorpicker.OnColorChangedListener;
import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.LockPatternView_pallet;
import com.veldador.screenlocker.view.PatternPasswordStore;

public class LockscreenPatternLineColorSettingActivity extends Activity implements OnColorChangedListener {
	private ColorPickerView colorPickerView;
	private ColorPickerView dotColorPickerView; 
	private ColorPanel primaryColorPicker;
	private ColorPanel secondaryColorPicker;
    SeekBar palletSeekBar;
	Context context;
	
	/**
	 * Toggle states loaded in onCreate; refreshToggleButtons shows each one as one of two button
	 * colors.
	 */
	boolean hideLine;
	boolean showCircles;
	boolean showGridLines;
	
	private int passgoLineColorPicked;
	private int passgoDotColorPicked;
	
	/**
	 * Working copies of the colors, first loaded from preferences and then overwritten by
	 * onColorChanged according to selectedTarget.
	 */
	int lineColor;
	int dotColor;
	int outlineColor;
	int backgroundColor;

	// 1 = line, 2 = dot, 3 = grid line, 4 = background
	int selectedTarget = 1;

	/**
	 * Set from the calling-activity extra, then forced to true in onCreate before anything reads
	 * it.
	 */
	private boolean usePrimaryPicker = false;

	/**
	 * Stay -1 until loadThicknessSettings replaces them with stored or default values.
	 */
	int patternLineThickness = -1;
	int dotThickness = -1;
	int gridLineThickness = -1;

	/**
	 * Must run after setContentView, because it looks up pallet_seekbar. The bar spans 0 to 7 and
	 * starts at the pattern line thickness, for example 3 of 7 with the default. A stored 9 would
	 * show as 7 because SeekBar clamps progress. Only the pattern line value drives the bar here.
	 */
	final void loadThicknessSettings() {
		patternLineThickness = PreferenceHelper.getInt(this.context, "key_lock_screen_pattern_line_thickness", 3);
		dotThickness = PreferenceHelper.getInt(this.context, "key_lock_screen_pattern_dot_thickness", 3);
		gridLineThickness = PreferenceHelper.getInt(this.context, "key_lock_screen_grid_line_thickness", 1);

	    palletSeekBar = (SeekBar)this.findViewById(R.id.pallet_seekbar);
		palletSeekBar.setMax(7);
		palletSeekBar.setProgress(patternLineThickness);
		palletSeekBar.setOnSeekBarChangeListener(new ColorSeekBarListener(LockscreenPatternLineColorSettingActivity.this));
	}

	// Selects the element to recolor and shows all four target buttons as unselected
	static void selectColorTarget(LockscreenPatternLineColorSettingActivity activity, int target) {
		// Static and writes the package-private button fields, so it must run after onCreate has
		// assigned all four buttons; otherwise the first setBackgroundColor throws
		// NullPointerException.
		activity.selectedTarget = target;
		activity.lineColorButton.setBackgroundColor(Color.parseColor("#ff548bd4"));
		activity.dotColorButton.setBackgroundColor(Color.parseColor("#ff548bd4"));
		activity.gridColorButton.setBackgroundColor(Color.parseColor("#ff548bd4"));
		activity.backgroundColorButton.setBackgroundColor(Color.parseColor("#ff548bd4"));
	}
	
	LockPatternView_pallet palletView;
	
	private PatternPasswordStore palletController;
	
	Button lineColorButton = null;
	Button dotColorButton = null;
	Button gridColorButton = null;
	Button backgroundColorButton = null;
	private Button cancelButton = null;
	private Button saveButton = null;
	private Button defaultButton = null;
	private Button hidePassgoButton = null;
	private Button showCirclesButton = null;
	private Button showGridButton = null;
	
	/**
	 * Set only when a background color is picked (target 4); no method here sets it back to false.
	 */
	boolean backgroundChanged = false;
	
	/**
	 * Starts PassGoMain, then finish() removes this screen from the stack; onKeyDown uses this
	 * when Back is pressed.
	 */
	final void openMainScreen() {
		// Return to the main screen
		Intent intent = new Intent(this, PassGoMain.class);
		this.startActivity(intent);
		this.finish();
	}
	/**
	 * Each flag maps to "#000080" when true and "#ff548bd4" when false. With the defaults (hide
	 * false, circles true, grid true), the hide button gets the second color and the other two get
	 * the first. The three toggle buttons must already be assigned.
	 */
	final void refreshToggleButtons() {
	if (hideLine) {
			hidePassgoButton.setBackgroundColor(Color.parseColor("#000080"));
	} else {
			hidePassgoButton.setBackgroundColor(Color.parseColor("#ff548bd4"));
	}
	if (showCircles) {
			showCirclesButton.setBackgroundColor(Color.parseColor("#000080"));
	} else {
			showCirclesButton.setBackgroundColor(Color.parseColor("#ff548bd4"));
	}
	if (showGridLines) {
			showGridButton.setBackgroundColor(Color.parseColor("#000080"));
	} else {
			showGridButton.setBackgroundColor(Color.parseColor("#ff548bd4"));
	}
	}

	// Stores the default pattern style
	static void saveDefaultStyle(LockscreenPatternLineColorSettingActivity activity) {
		// Writes preferences only: the open screen's fields, buttons and preview keep their
		// current values. The thickness defaults 3, 3 and 1 match the fallbacks
		// loadThicknessSettings uses.
		PreferenceHelper.putBoolean(activity.context, "key_lock_screen_pattern_show_circle", true);
		PreferenceHelper.putBoolean(activity.context, "key_lock_screen_pattern_show_gridline", true);
		PreferenceHelper.putBoolean(activity.context, "key_lock_screen_pattern_hide_line", false);
		PreferenceHelper.putInt(activity.context, "key_lock_screen_passgo_line_color", Color.RED);
		PreferenceHelper.putInt(activity.context, "key_lock_screen_passgo_dot_color", Color.RED);
		PreferenceHelper.putInt(activity.context, "key_lock_screen_pattern_line_thickness", 3);
		PreferenceHelper.putInt(activity.context, "key_lock_screen_pattern_dot_thickness", 3);
		PreferenceHelper.putInt(activity.context, "key_lock_screen_grid_line_thickness", 1);
		PreferenceHelper.putInt(activity.context, "key_lock_screen_pattern_outline_color", Color.WHITE);
		// onCreate falls back to Color.GRAY for this key, not this value.
		PreferenceHelper.putInt(activity.context, "key_lock_screen_back_ground_color", Color.BLACK);
		PreferenceHelper.putInt(activity.context, "key_lock_screen_background_type", 1);
	}
	
@Override
public final void onColorChanged(int color) {
	Log.i("hhh", "heeeeeeeeeeeeeeeeee    " + "     " + color);
	
	// Routes the pick by selectedTarget. For example, target 3 (grid line) with Color.BLUE stores
	// BLUE into outlineColor. A target outside 1 to 4 changes no field but still reaches the
	// preview below.
	switch (selectedTarget) {
	case 1:
		lineColor = color;
		break;
	case 2:
		dotColor = color;
		break;
	case 3:
		outlineColor = color;
		break;
	case 4:
		backgroundColor = color;
		backgroundChanged = true;
		break;
	}

	// The preview is updated on every pick, whichever field was set.
	palletView.setTargetColor(selectedTarget, color);
}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_colorpicker_setting_activity);

		context = this;
		
		// Loaded before any view exists; later steps of onCreate and onColorChanged work from
		// these fields.
		lineColor = PreferenceHelper.getInt(this.context, "key_lock_screen_passgo_line_color", Color.RED);
		dotColor = PreferenceHelper.getInt(this.context, "key_lock_screen_passgo_dot_color", Color.RED);
		outlineColor = PreferenceHelper.getInt(this.context, "key_lock_screen_pattern_outline_color", Color.WHITE);
		backgroundColor = PreferenceHelper.getInt(this.context, "key_lock_screen_back_ground_color", Color.GRAY);
		hideLine = PreferenceHelper.getBoolean(this.context, "key_lock_screen_pattern_hide_line", false);
		showCircles = PreferenceHelper.getBoolean(this.context, "key_lock_screen_pattern_show_circle", true);
		showGridLines = PreferenceHelper.getBoolean(this.context, "key_lock_screen_pattern_show_gridline", true);
		
		
		Intent intent = getIntent();
		// Codes 1004 and 1005 choose the picker; any other value, including 0 when the extra is
		// absent, leaves the field at its initial false.
		switch (intent.getIntExtra("calling-activity",
				0)) {
			case 1004:
				usePrimaryPicker = false;
				break;
			case 1005:
				usePrimaryPicker = true;
				break;
			}
		
		// the primary picker is always used
		usePrimaryPicker = true;
		
		// Unlike the thickness screens, no custom view is installed here; the bar only hides its
		// home, title and up display.
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		
		palletView = (LockPatternView_pallet) this.findViewById(R.id.LOCKPATTERNVIEW_PALLET);
		// Pairs this activity with the preview view found just above, so the lookup must come
		// first.
		palletController = new PatternPasswordStore(this, palletView);
				
		lineColorButton = (Button) this.findViewById(R.id.button_line_color);
		dotColorButton = (Button) this.findViewById(R.id.button_dot_color);
		gridColorButton = (Button) this.findViewById(R.id.button_grid_color);
		backgroundColorButton = (Button) this.findViewById(R.id.button_bg_color);
		cancelButton = (Button) this.findViewById(R.id.pallet_cancel_button);
		saveButton = (Button) this.findViewById(R.id.pallet_save_button);
		defaultButton = (Button) this.findViewById(R.id.pallet_default_button);
		hidePassgoButton = (Button) this.findViewById(R.id.button_hide_passgo);
		showCirclesButton = (Button) this.findViewById(R.id.button_show_circles);
		showGridButton = (Button) this.findViewById(R.id.button_show_grid);
		
		// Runs only after the three toggle buttons above are found, since it sets their
		// backgrounds.
		refreshToggleButtons();
		
		hidePassgoButton.setOnClickListener(new HideLineToggleListener(this));
		
		showCirclesButton.setOnClickListener(new ShowCircleToggleListener(this));
		
		showGridButton.setOnClickListener(new ShowGridLineToggleListener(this));
		
		// Highlights the line button to match the initial selectedTarget of 1.
		lineColorButton.setBackgroundColor(Color.parseColor("#000080"));
		lineColorButton.setOnClickListener(new PatternLineColorClickListener(this));
		
		dotColorButton.setOnClickListener(new DotColorClickListener(this));

		gridColorButton.setOnClickListener(new GridLineColorClickListener(this));
		
		backgroundColorButton.setOnClickListener(new NavyColorClickListener(this));
		
		cancelButton.setOnClickListener(new ResetPatternClickListener(this));
				
		saveButton.setOnClickListener(new SaveStyleClickListener(this));	
	
		defaultButton.setOnClickListener(new ResetDefaultClickListener(this));


		boolean primary = usePrimaryPicker;

		Window window = getWindow();
		// Requests an 8-bits-per-channel RGBA format for this window.
		window.setFormat(PixelFormat.RGBA_8888);
		// usePrimaryPicker is always true at this point, so this branch runs. It makes this
		// activity the picker's listener and starts the picker at the stored line color, falling
		// back to Color.WHITE.
		if (primary) {
			passgoLineColorPicked = PreferenceHelper.getInt(this.context, "key_lock_screen_passgo_line_color", Color.WHITE);
			colorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
		    colorPickerView.setOnColorChangedListener(this);
			colorPickerView.setColor(passgoLineColorPicked);
		}
		else 
		{
			passgoDotColorPicked = PreferenceHelper.getInt(this.context, "key_lock_screen_passgo_dot_color", Color.WHITE);
			dotColorPickerView = (ColorPickerView) findViewById(R.id.color_picker_view);
			dotColorPickerView.setOnColorChangedListener(this);
			dotColorPickerView.setColor(passgoDotColorPicked);
			primaryColorPicker.setColor(passgoDotColorPicked);
			secondaryColorPicker.setColor(passgoDotColorPicked);
		}
		
		// Runs last, after context and the layout are set, because it needs both for preferences
		// and findViewById.
		loadThicknessSettings();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Log.i("ttg_LockscreenPatternLineColorSettingActivity", "shield Back Key");
			this.openMainScreen();
			ret = super.onKeyDown(keyCode, event);
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			Log.i("ttg_LockscreenPatternLineColorSettingActivity", "shield Menu Key");
		}
		else if(keyCode == KeyEvent.KEYCODE_HOME)
		{
			// consumed
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
