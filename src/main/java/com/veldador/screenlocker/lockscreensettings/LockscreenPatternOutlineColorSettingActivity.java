package com.veldador.screenlocker.lockscreensettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * This activity is used to select PassGo lock screen pattern grid line outline color,
 * or the pure background color when started from the background decoration screen.
 */
public class LockscreenPatternOutlineColorSettingActivity extends Activity implements OnClickListener {
	private Context context;
	/**
	 * Holds a color code from 1 to 16, not a color value; CODE_COLORS gives the color stored for
	 * it and selectColor the radio it checks.
	 */
	private int selectedColorCode;
	/**
	 * The color stored for each code (index 0 is unused), as the rows name them: orange, yellow,
	 * green, dark green, sky blue, blue, dark blue, purple, pink, white, black, gray, navy, red,
	 * maroon, fuchsia.
	 */
	private static final int[] CODE_COLORS = {0, 0xFFFFA500, 0xFFFFFF00, 0xFF00FF00, 0xFF006400, 0xFF87CEEB,
			0xFF0000FF, 0xFF00008B, 0xFF800080, 0xFFFFC0CB, 0xFFFFFFFF, 0xFF000000, 0xFF808080, 0xFF000080,
			0xFFFF0000, 0xFF800000, 0xFFFF00FF};
	/**
	 * Chooses both the title and which preference key is read and written. It is set only in
	 * onCreate.
	 */
	private boolean backgroundMode = false;
	private TextView titleText;

	//ViewGroup and Radio button objects for color selection
	private RelativeLayout blackLayout;
	private RadioButton blackRadio;
	private RelativeLayout grayLayout;
	private RadioButton grayRadio;
	private RelativeLayout navyLayout;
	private RadioButton navyRadio;
	private RelativeLayout redLayout;
	private RadioButton redRadio;
	private RelativeLayout maroonLayout;
	private RadioButton maroonRadio;
	private RelativeLayout fuchsiaLayout;
	private RadioButton fuchsiaRadio;
	private RelativeLayout orangeLayout;
	private RadioButton orangeRadio;
	private RelativeLayout yellowLayout;
	private RadioButton yellowRadio;
	private RelativeLayout greenLayout;
	private RadioButton greenRadio;
	private RelativeLayout darkGreenLayout;
	private RadioButton darkGreenRadio;
	private RelativeLayout skyBlueLayout;
	private RadioButton skyBlueRadio;
	private RelativeLayout blueLayout;
	private RadioButton blueRadio;
	private RelativeLayout darkBlueLayout;
	private RadioButton darkBlueRadio;
	private RelativeLayout purpleLayout;
	private RadioButton purpleRadio;
	private RelativeLayout pinkLayout;
	private RadioButton pinkRadio;
	private RelativeLayout whiteLayout;
	private RadioButton whiteRadio;

	/**
	 * Records the code and shows it as the only checked radio. Codes 1 to 10 are orange through
	 * white and 11 to 16 are black through fuchsia, so the numbering does not follow the order of
	 * the fields. Every radio field must already be set, so this may run only after the lookups in
	 * onCreate.
	 */
	private void selectColor(int code) {
		selectedColorCode = code;

		//uncheck all first
		blackRadio.setChecked(false);
		grayRadio.setChecked(false);
		navyRadio.setChecked(false);
		redRadio.setChecked(false);
		maroonRadio.setChecked(false);
		fuchsiaRadio.setChecked(false);
		orangeRadio.setChecked(false);
		yellowRadio.setChecked(false);
		greenRadio.setChecked(false);
		darkGreenRadio.setChecked(false);
		skyBlueRadio.setChecked(false);
		blueRadio.setChecked(false);
		darkBlueRadio.setChecked(false);
		purpleRadio.setChecked(false);
		pinkRadio.setChecked(false);
		whiteRadio.setChecked(false);

		switch(code) {
		case 11: {
			blackRadio.setChecked(true);
			break;
		}
		case 12: {
			grayRadio.setChecked(true);
			break;
		}
		case 13: {
			navyRadio.setChecked(true);
			break;
		}
		case 14: {
			redRadio.setChecked(true);
			break;
		}
		case 15: {
			maroonRadio.setChecked(true);
			break;
		}
		case 16: {
			fuchsiaRadio.setChecked(true);
			break;
		}
		case 1: {
			orangeRadio.setChecked(true);
			break;
		}
		case 2: {
			yellowRadio.setChecked(true);
			break;
		}
		case 3: {
			greenRadio.setChecked(true);
			break;
		}
		case 4: {
			darkGreenRadio.setChecked(true);
			break;
		}
		case 5: {
			skyBlueRadio.setChecked(true);
			break;
		}
		case 6: {
			blueRadio.setChecked(true);
			break;
		}
		case 7: {
			darkBlueRadio.setChecked(true);
			break;
		}
		case 8: {
			purpleRadio.setChecked(true);
			break;
		}
		case 9: {
			pinkRadio.setChecked(true);
			break;
		}
		case 10: {
			whiteRadio.setChecked(true);
			break;
		}
		// A code outside 1 to 16 leaves every radio unchecked. selectedColorCode still keeps that
		// code, but it is saved only after a row tap has replaced it with a valid one.
		default: {
			break;
		}

		}
	}

	/**
	 * The parameter, not the field, picks the key: background mode writes
	 * key_lock_screen_back_ground_color, otherwise key_lock_screen_pattern_outline_color; the
	 * color of the code is stored, as the pattern and lock screens read it. The screen closes right after saving, so a single tap is the whole interaction and no result is
	 * set for the caller.
	 */
	private void saveColor(boolean backgroundMode) {
		if (backgroundMode) {
			Log.i("ttg_LockscreenPatternOutlineColorSettingActivity", "savePassGoBGColor:mPassGoBGColor = " + selectedColorCode);
			PreferenceHelper.putInt(this.context, "key_lock_screen_back_ground_color",
					CODE_COLORS[selectedColorCode]);
		} else {
			Log.i("ttg_LockscreenPatternOutlineColorSettingActivity", "savePatternOutlineColor:mPatternOutlineColor = " + selectedColorCode);
			PreferenceHelper.putInt(this.context, "key_lock_screen_pattern_outline_color",
					CODE_COLORS[selectedColorCode]);
		}
		finish();
	}

	/**
	 * Each row maps to the same code that selectColor checks. selectColor must run before
	 * saveColor because saveColor stores whatever selectedColorCode holds. A click from a view with
	 * any other id does nothing.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.lockscreen_pattern_outline_color_setting_activity_black_RELATIVELAYOUT: {
			selectColor(11);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_gray_RELATIVELAYOUT: {
			selectColor(12);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_navy_RELATIVELAYOUT: {
			selectColor(13);
			saveColor(backgroundMode);
			break;
		}
		
		case R.id.lockscreen_pattern_outline_color_setting_activity_red_RELATIVELAYOUT: {
			selectColor(14);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_maroon_RELATIVELAYOUT: {
			selectColor(15);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_fuchsia_RELATIVELAYOUT: {
			selectColor(16);
			saveColor(backgroundMode);
			break;
		}
		
		case R.id.lockscreen_pattern_outline_color_setting_activity_orange_RELATIVELAYOUT: {
			selectColor(1);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_yellow_RELATIVELAYOUT: {
			selectColor(2);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_green_RELATIVELAYOUT: {
			selectColor(3);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_darkgreen_RELATIVELAYOUT: {
			selectColor(4);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_skyblue_RELATIVELAYOUT: {
			selectColor(5);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_blue_RELATIVELAYOUT: {
			selectColor(6);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_darkblue_RELATIVELAYOUT: {
			selectColor(7);
			saveColor(backgroundMode);
			break;
		}

		case R.id.lockscreen_pattern_outline_color_setting_activity_purple_RELATIVELAYOUT: {
			selectColor(8);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_pink_RELATIVELAYOUT: {
			selectColor(9);
			saveColor(backgroundMode);
			break;
		}
		case R.id.lockscreen_pattern_outline_color_setting_activity_white_RELATIVELAYOUT: {
			selectColor(10);
			saveColor(backgroundMode);
			break;
		}

		}
	}

	/**
	 * backgroundMode must be settled before the title and the stored color are chosen. All radios
	 * must be found before selectColor runs at the end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_pattern_outline_color_setting_activity);
		context = this;

		Intent intent = getIntent();

		// 1009: started from the background decoration screen
		switch (intent.getIntExtra("calling-activity", 0)) {
		case 1009: {
			backgroundMode = true;
			break;
		}
		}

		ActionBar actionBar = getActionBar();
		// Without an action bar no title is shown, and titleText stays null.
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);

			actionBar.setDisplayShowCustomEnabled(true);
			// The view is inflated with no parent. The layout params passed to setCustomView make
			// it fill the bar.
			LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			View v = inflator.inflate(R.layout.lockscreen_pattern_outline_color_setting_actionbar, null); 
			actionBar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 
					ActionBar.LayoutParams.MATCH_PARENT)); 

			titleText = (TextView) v.findViewById(R.id.home_launcher_select_actionbar_refresh_TEXTVIEW);

			if (backgroundMode) {
				titleText.setText(R.string.LOCKSCREEN_DECORATE_BACKGROUND_PURECOLOR_TITLE);
			} else {
				titleText.setText(R.string.LOCK_TYPE_PATTERN_SETTING_COLOR_GRID_OUTLINE_TITLE);
			}
		}

		// default is white (10)
		int storedColor;
		if (backgroundMode) {
			// Both keys fall back to the same color, so with nothing stored, white is checked in
			// either mode.
			storedColor = PreferenceHelper.getInt(context, "key_lock_screen_back_ground_color",
					CODE_COLORS[10]);
		} else {
			storedColor = PreferenceHelper.getInt(context, "key_lock_screen_pattern_outline_color",
					CODE_COLORS[10]);
		}
		// A stored color of no row, such as one picked on the style screen, leaves code 0.
		for (int code = 1; code < CODE_COLORS.length; code++) {
			if (CODE_COLORS[code] == storedColor) selectedColorCode = code;
		}

		blackLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_black_RELATIVELAYOUT);
		blackLayout.setOnClickListener(this);
		blackRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_black_RADIOBUTTON);

		grayLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_gray_RELATIVELAYOUT);
		grayLayout.setOnClickListener(this);
		grayRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_gray_RADIOBUTTON);

		navyLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_navy_RELATIVELAYOUT);
		navyLayout.setOnClickListener(this);
		navyRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_navy_RADIOBUTTON);

		redLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_red_RELATIVELAYOUT);
		redLayout.setOnClickListener(this);
		redRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_red_RADIOBUTTON);

		maroonLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_maroon_RELATIVELAYOUT);
		maroonLayout.setOnClickListener(this);
		maroonRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_maroon_RADIOBUTTON);

		fuchsiaLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_fuchsia_RELATIVELAYOUT);
		fuchsiaLayout.setOnClickListener(this);
		fuchsiaRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_fuchsia_RADIOBUTTON);

		orangeLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_orange_RELATIVELAYOUT);
		orangeLayout.setOnClickListener(this);
		orangeRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_orange_RADIOBUTTON);

		yellowLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_yellow_RELATIVELAYOUT);
		yellowLayout.setOnClickListener(this);
		yellowRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_yellow_RADIOBUTTON);

		greenLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_green_RELATIVELAYOUT);
		greenLayout.setOnClickListener(this);
		greenRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_green_RADIOBUTTON);
		
		darkGreenLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_darkgreen_RELATIVELAYOUT);
		darkGreenLayout.setOnClickListener(this);
		darkGreenRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_darkgreen_RADIOBUTTON);
		
		skyBlueLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_skyblue_RELATIVELAYOUT);
		skyBlueLayout.setOnClickListener(this);
		skyBlueRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_skyblue_RADIOBUTTON);

		blueLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_blue_RELATIVELAYOUT);
		blueLayout.setOnClickListener(this);
		blueRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_blue_RADIOBUTTON);

		darkBlueLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_darkblue_RELATIVELAYOUT);
		darkBlueLayout.setOnClickListener(this);
		darkBlueRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_darkblue_RADIOBUTTON);
		
		purpleLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_purple_RELATIVELAYOUT);
		purpleLayout.setOnClickListener(this);
		purpleRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_purple_RADIOBUTTON);

		pinkLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_pink_RELATIVELAYOUT);
		pinkLayout.setOnClickListener(this);
		pinkRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_pink_RADIOBUTTON);

		whiteLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_white_RELATIVELAYOUT);
		whiteLayout.setOnClickListener(this);
		whiteRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_white_RADIOBUTTON);

		// This only reflects the stored color without saving it, so opening and then leaving the
		// screen changes nothing.
		selectColor(selectedColorCode);

	}
}
