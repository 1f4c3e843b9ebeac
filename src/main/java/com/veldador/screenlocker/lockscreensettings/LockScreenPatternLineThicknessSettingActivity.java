/*
 * Lets the user choose the pattern line thickness on a SeekBar and store it. onCreate loads
 * key_lock_screen_pattern_line_thickness, defaulting to 3, into patternLineThickness and the bar.
 * It passes the activity to PatternLineThicknessSeekListener and to
 * PatternLineThicknessClickListener on the OK layout. savePatternLineThickness persists the field
 * and finishes. The default 3 matches the fallback the color setting screen uses for the same key.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;

public class LockScreenPatternLineThicknessSettingActivity extends Activity implements View.OnClickListener
{
	private Context context;

	private TextView thinLabel;
	private TextView thickLabel;

	private TextView actionBarTextView;

	private RelativeLayout  okLayout;
	private SeekBar thicknessSeekBar;
	/**
	 * Package-private, so the same-package listeners given this activity in onCreate can reach it.
	 * It holds exactly what savePatternLineThickness writes.
	 */
	int patternLineThickness;
	
	/**
	 * Persists the current field value, then finish() closes the screen; it depends on context
	 * assigned in onCreate.
	 */
	final void savePatternLineThickness()
	{
		Log.i("ttg_LockScreenPatternLineThicknessSettingActivity", "savePatternLineThickness:mPatternLineThickness = " + this.patternLineThickness);
		PreferenceHelper.putInt(this.context, "key_lock_screen_pattern_line_thickness", this.patternLineThickness);	
		finish();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		// The main selector closes the screen without writing, so any change made to
		// patternLineThickness is dropped.
		case R.id.lockscreen_pattern_line_thickness_setting_actionbar_mainSelector_RELATIVELAYOUT:
			finish();
			break;
		case R.id.lockscreen_pattern_line_thickness_setting_actionbar_okselector_RELATIVELAYOUT:
			savePatternLineThickness();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_pattern_line_thickness_setting_activity);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) 
		{
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflator = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflator.inflate(R.layout.lockscreen_pattern_line_thickness_setting_actionbar, null);
			actionBar.setCustomView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

			actionBarTextView = ((TextView)layout.findViewById(R.id.home_launcher_select_actionbar_refresh_TEXTVIEW));
			actionBarTextView.setVisibility(View.VISIBLE);
		}
		
		// Must come before the preference read below, which passes this.context.
		this.context = this;

		patternLineThickness = PreferenceHelper.getInt(this.context, "key_lock_screen_pattern_line_thickness", 3);
		thicknessSeekBar = (SeekBar)findViewById(R.id.lockscreen_pattern_line_thickness_setting_activity_user_SEEKBAR);
		// SeekBar clamps progress to its range: with the default 3 the bar starts at 3, and a
		// stored value above the bar's max shows as the max while the field keeps the stored
		// number.
		thicknessSeekBar.setProgress(patternLineThickness);
		thicknessSeekBar.setOnSeekBarChangeListener(new PatternLineThicknessSeekListener(this));
			
		thinLabel = (TextView)findViewById(R.id.lockscreen_pattern_line_thickness_setting_activity_user_thin_TEXTVIEW);
		thickLabel = (TextView)findViewById(R.id.lockscreen_pattern_line_thickness_setting_activity_user_thick_TEXTVIEW);

		okLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_line_thickness_setting_okselector_RELATIVELAYOUT);
		okLayout.setVisibility(View.VISIBLE);
		okLayout.setOnClickListener(new PatternLineThicknessClickListener(this));
	}
}
