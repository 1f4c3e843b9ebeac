/*
 * Lets the user pick three grid dimensions, rows, columns and height, with number pickers and
 * stores them as an unofficial pattern size. onCreate reads the current sizes from preferences,
 * official or unofficial as key_is_official_pattern says, seeds the pickers with them and starts
 * loading an interstitial ad. onValueChange keeps rowCount, colCount and heightCount in step with
 * the pickers and records that something moved. confirmPatternSize then writes the three sizes,
 * marks a new pattern if a picker moved, may show the ad, and moves on to the drawing screen
 * unless it was opened from there.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.veldador.screenlocker.PatternDrawActivity;
import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Activity that allows to choose the grid size for a pattern.
 */
public class LockscreenTypePatternActivity extends Activity implements NumberPicker.Formatter, NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener
{
	private RelativeLayout patternButtonLayout;
	private NumberPicker rowPicker;
	private NumberPicker colPicker;
	private NumberPicker heightPicker;
	/**
	 * Current grid dimensions, seeded from preferences and then updated from the pickers, whose
	 * range is 1 to 19.
	 */
	int rowCount;
	int colCount;
	int heightCount;
	Context context;
	InterstitialAd interstitialAd;
	/**
	 * Mirrors key_is_official_pattern at start and is cleared once a size is confirmed.
	 */
	boolean useOfficial = true;
	/**
	 * Set by any picker movement, even one that returns to the old value.
	 */
	boolean sizeChanged = false;

	/**
	 * Stores the chosen grid size as an unofficial pattern, shows the interstitial for large grids
	 * and continues to the pattern drawing screen unless called from there.
	 */
	void confirmPatternSize()
	{
		// The size is always stored as unofficial on confirm, whether or not any picker moved.
		PreferenceHelper.putBoolean(context, "key_is_official_pattern", false);
		useOfficial = false;
		PreferenceHelper.putInt(context, "key_unofficial_pattern_num_row", rowCount);
		PreferenceHelper.putInt(context, "key_unofficial_pattern_num_col", colCount);
		PreferenceHelper.putInt(context, "key_unofficial_pattern_num_hei", heightCount);
		// PreferenceHelper.isNewPattern is only raised when a picker moved, so confirming
		// unchanged sizes leaves it as it was.
		if (sizeChanged)
		{
			PreferenceHelper.isNewPattern = true;
			Log.i("ttg_LockscreenTypePatternActivity", "SIZE changed");
		}
		// The ad needs all of these: key_first_start false (a missing key counts as a first
		// start), every dimension above 10 and a loaded ad; for example 11x11x11 shows it but
		// 11x11x10 does not.
		if (!PreferenceHelper.getBoolean(context, "key_first_start", true) && rowCount > 10
				&& colCount > 10 && heightCount > 10 && interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
		// A caller that passes 1003 just gets this screen closed; any other value, including a
		// missing extra that reads as 0, opens the drawing screen tagged with 1002.
		if (getIntent().getIntExtra("calling-activity", 0) != 1003)
		{
			Intent intent = new Intent(this, PatternDrawActivity.class);
			intent.putExtra("calling-activity", 1002);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public String format(int value)
	{
		// Pickers show plain decimal numbers.
		return String.valueOf(value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lockscreen_type_pattern_kind_activity);

		ActionBar actionBar = getActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater actionBarInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View customNav = actionBarInflater.inflate(R.layout.lockscreen_type_pattern_kind_actionbar, null);
			actionBar.setCustomView(customNav, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		}

		context = this;
		// The sizes in use are read, as the pattern view reads them: the official ones unless an
		// unofficial size is active, each defaulting to 2 when unset.
		useOfficial = PreferenceHelper.getBoolean(context, "key_is_official_pattern", true);
		if (useOfficial) {
			rowCount = PreferenceHelper.getInt(context, "key_official_pattern_num_row", 2);
			colCount = PreferenceHelper.getInt(context, "key_official_pattern_num_col", 2);
			heightCount = PreferenceHelper.getInt(context, "key_official_pattern_num_hei", 2);
		}
		else {
			rowCount = PreferenceHelper.getInt(context, "key_unofficial_pattern_num_row", 2);
			colCount = PreferenceHelper.getInt(context, "key_unofficial_pattern_num_col", 2);
			heightCount = PreferenceHelper.getInt(context, "key_unofficial_pattern_num_hei", 2);
		}
		rowPicker = (NumberPicker) findViewById(R.id.lockscreen_type_pattern_kind_activity_pattern_row_NUMBERPICKER);
		rowPicker.setFormatter(this);
		rowPicker.setOnValueChangedListener(this);
		rowPicker.setOnScrollListener(this);
		// The 1 to 19 range is set before setValue so the stored count is applied within that
		// range.
		rowPicker.setMaxValue(19);
		rowPicker.setMinValue(1);
		rowPicker.setValue(rowCount);

		colPicker = (NumberPicker) findViewById(R.id.lockscreen_type_pattern_kind_activity_pattern_col_NUMBERPICKER);
		colPicker.setFormatter(this);
		colPicker.setOnValueChangedListener(this);
		colPicker.setOnScrollListener(this);
		colPicker.setMaxValue(19);
		colPicker.setMinValue(1);
		colPicker.setValue(colCount);

		heightPicker = (NumberPicker) findViewById(R.id.lockscreen_type_pattern_kind_activity_pattern_hei_NUMBERPICKER);
		heightPicker.setFormatter(this);
		heightPicker.setOnValueChangedListener(this);
		heightPicker.setOnScrollListener(this);
		heightPicker.setMaxValue(19);
		heightPicker.setMinValue(1);
		heightPicker.setValue(heightCount);

		// A first ad request is made here; onResume makes another each time the screen returns.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.Interstitial_if_larger_grid_size_passgosz));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		// set action listeners
		patternButtonLayout = (RelativeLayout) findViewById(R.id.lockscreen_patternbutton_layout_RELATIVELAYOUT);
		patternButtonLayout.setOnClickListener(new TypePatternClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back runs the default back handling and then the default key handling, whose result
			// is returned.
			super.onBackPressed();
			result = super.onKeyDown(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU)
			Log.i("ttg_LockscreenTypePatternActivity", "shield Menu Key");
		else if (keyCode == KeyEvent.KEYCODE_HOME)
		{}
		else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A fresh request each resume lets an ad be ready again after one was shown or failed.
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState)
	{}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal)
	{
		// Any picker movement marks the size as changed; newVal is the picker's new value.
		sizeChanged = true;
		Log.i("ttg_LockscreenTypePatternActivity", "value changed");
		// The picker's id decides which of the three counts newVal updates.
		switch (picker.getId())
		{
			case R.id.lockscreen_type_pattern_kind_activity_pattern_row_NUMBERPICKER:
				rowCount = newVal;
				break;

			case R.id.lockscreen_type_pattern_kind_activity_pattern_col_NUMBERPICKER:
				colCount = newVal;
				break;

			case R.id.lockscreen_type_pattern_kind_activity_pattern_hei_NUMBERPICKER:
				heightCount = newVal;
				break;
			default:
				break;
		}
	}

}
