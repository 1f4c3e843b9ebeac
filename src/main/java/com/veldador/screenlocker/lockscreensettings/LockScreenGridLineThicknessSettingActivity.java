/*
 * Lets the user pick the lock-screen grid line thickness on a SeekBar and save it. onCreate reads
 * the stored value, defaulting to 1, into gridLineThickness and the bar. It then passes the
 * activity to GridLineThicknessSeekListener and to GridLineThicknessClickListener on the OK
 * layout. saveGridLineThickness writes the field under key_lock_screen_grid_line_thickness and
 * closes the screen.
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

public class LockScreenGridLineThicknessSettingActivity extends Activity implements View.OnClickListener
{
	private Context context;

	private TextView thinLabel;
	private TextView thickLabel;

	private TextView actionBarTextView;

	private RelativeLayout okLayout;
	private SeekBar thicknessSeekBar;
	/**
	 * Package-private, so the same-package listeners given this activity in onCreate can reach it.
	 * It holds the value saveGridLineThickness stores.
	 */
	int gridLineThickness;
	
	/**
	 * Stores whatever gridLineThickness holds at call time, then finish() closes the screen. It
	 * relies on context being set in onCreate.
	 */
	final void saveGridLineThickness()
	{
		Log.i("ttg_LockScreenGridLineThicknessSettingActivity", "saveGridLineThickness:mGridLineThickness = " + this.gridLineThickness);
		PreferenceHelper.putInt(this.context, "key_lock_screen_grid_line_thickness", this.gridLineThickness);	
		finish();
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the action-bar OK id saves; any other view id does nothing.
		switch (v.getId()) 
		{
		case R.id.lockscreen_grid_line_thickness_setting_actionbar_okselector_RELATIVELAYOUT:
			saveGridLineThickness();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_grid_line_thickness_setting_activity);

		ActionBar actionBar = getActionBar();
		if (actionBar != null) 
		{
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflator = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflator.inflate(R.layout.lockscreen_grid_line_thickness_setting_actionbar, null);
			actionBar.setCustomView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

			actionBarTextView = ((TextView)layout.findViewById(R.id.home_launcher_select_actionbar_refresh_TEXTVIEW));
			actionBarTextView.setVisibility(View.VISIBLE);
		}
		
		// Must be assigned before the preference read below, which passes this.context.
		this.context = this;

		gridLineThickness = PreferenceHelper.getInt(this.context, "key_lock_screen_grid_line_thickness", 1);
		thicknessSeekBar = (SeekBar)findViewById(R.id.lockscreen_grid_line_thickness_setting_activity_user_SEEKBAR);
		// SeekBar clamps progress to its range, so a stored value above the bar's max shows as the
		// max while gridLineThickness keeps the stored number until something changes it.
		thicknessSeekBar.setProgress(gridLineThickness);
		thicknessSeekBar.setOnSeekBarChangeListener(new GridLineThicknessSeekListener(this));
			
		thinLabel = (TextView)findViewById(R.id.lockscreen_grid_line_thickness_setting_activity_user_thin_TEXTVIEW);
		thickLabel = (TextView)findViewById(R.id.lockscreen_grid_line_thickness_setting_activity_user_thick_TEXTVIEW);

		okLayout = (RelativeLayout)findViewById(R.id.lockscreen_grid_line_thickness_setting_okselector_RELATIVELAYOUT);
		okLayout.setVisibility(View.VISIBLE);
		okLayout.setOnClickListener(new GridLineThicknessClickListener(this));
	}
}
