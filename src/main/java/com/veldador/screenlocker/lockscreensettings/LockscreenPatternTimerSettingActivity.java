/*
 * Lets the user pick how many seconds pass before the screen locks, stored as an int under
 * key_lock_screen_alarm_timer_setting. onCreate reads the stored value, which defaults to 30,
 * finds every row and radio, and checks the radio whose seconds match. Tapping a row writes that
 * row's seconds at once, moves the check to its radio, sets result code 111 and closes the screen.
 * clearRadioSelections is shared by both paths so that at most one radio is ever checked.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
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

/**This activity is used by the user to save lock screen timer.*/
public class LockscreenPatternTimerSettingActivity extends Activity implements OnClickListener {
	private Context context;
	/**
	 * Seconds read once in onCreate and used only to pick the initial radio; row taps write the
	 * preference directly and do not update this field.
	 */
	private int selectedTimeout;
	/**
	 * Becomes true only when the starting intent carries calling-activity 1009; the title and the
	 * stored key below are the same in either mode.
	 */
	private boolean backgroundMode = false;
	private TextView titleText;

	//ViewGroup and Radio button objects for timer selection
	private RelativeLayout immediateLayout;
	private RadioButton immediateRadio;
	private RelativeLayout fiveSecondLayout;
	private RadioButton fiveSecondRadio;
	private RelativeLayout fifteenSecondLayout;
	private RadioButton fifteenSecondRadio;
	private RelativeLayout thirtySecondLayout;
	private RadioButton thirtySecondRadio;
	private RelativeLayout oneMinLayout;
	private RadioButton oneMinRadio;
	private RelativeLayout twoMinLayout;
	private RadioButton twoMinRadio;
	private RelativeLayout threeMinLayout;
	private RadioButton threeMinRadio;
	private RelativeLayout fiveMinLayout;
	private RadioButton fiveMinRadio;
	private RelativeLayout tenMinLayout;
	private RadioButton tenMinRadio;
	private RelativeLayout twentyMinLayout;
	private RadioButton twentyMinRadio;
	private RelativeLayout thirtyMinLayout;
	private RadioButton thirtyMinRadio;
	private RelativeLayout sixtyMinLayout;
	private RadioButton sixtyMinRadio;

	/**
	 * Every row tap ends here, so one tap is the whole interaction. The result is set before
	 * finish() so that it reaches the caller when this activity closes.
	 */
	private void finishWithResult() {
		Log.i("qqqqqqqqq", "qqqqqqqqqqqqqqqqqqqq");
		// 111: timeout was modified
		setResult(111);
		finish();
	}

	/**
	 * Unchecking all twelve radios before one is set to true keeps exactly one checked. Every
	 * radio field must already be assigned by onCreate, or the first call fails with a
	 * NullPointerException.
	 */
	private void clearRadioSelections() {
		immediateRadio.setChecked(false);
		fiveSecondRadio.setChecked(false);
		fifteenSecondRadio.setChecked(false);
		thirtySecondRadio.setChecked(false);
		oneMinRadio.setChecked(false);
		twoMinRadio.setChecked(false);
		threeMinRadio.setChecked(false);
		fiveMinRadio.setChecked(false);
		tenMinRadio.setChecked(false);
		twentyMinRadio.setChecked(false);
		thirtyMinRadio.setChecked(false);
		sixtyMinRadio.setChecked(false);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		// Zero seconds means the immediate option; onCreate checks this radio when 0 is stored.
		case R.id.lockscreen_immediately_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 0);
			clearRadioSelections();
			immediateRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_five_second_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 5);
			clearRadioSelections();
			fiveSecondRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_fifteen_second_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 15);
			clearRadioSelections();
			fifteenSecondRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_thirty_second_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 30);
			clearRadioSelections();
			thirtySecondRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_one_min_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 60);
			clearRadioSelections();
			oneMinRadio.setChecked(true);
			finishWithResult();
			break;
		}
		// 120 seconds is two minutes. This id matches the one that onCreate looks up for
		// twoMinLayout, so the listener set there routes to this case.
		case R.id.lockscreen_pattern_outline_color_setting_activity_twomin_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 120);
			clearRadioSelections();
			twoMinRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_three_min_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 180);
			clearRadioSelections();
			threeMinRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_five_min_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 300);
			clearRadioSelections();
			fiveMinRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_ten_min_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 600);
			clearRadioSelections();
			tenMinRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_twenty_min_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 1200);
			clearRadioSelections();
			twentyMinRadio.setChecked(true);
			finishWithResult();
			break;
		}
		case R.id.lockscreen_thirty_min_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 1800);
			clearRadioSelections();
			thirtyMinRadio.setChecked(true);
			finishWithResult();
			break;
		}
		// 3600 seconds, or sixty minutes, is the largest value this screen offers.
		case R.id.lockscreen_sixty_min_RELATIVELAYOUT: {
			PreferenceHelper.putInt(getBaseContext(),
					"key_lock_screen_alarm_timer_setting", 3600);
			clearRadioSelections();
			sixtyMinRadio.setChecked(true);
			finishWithResult();
			break;
		}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_pattern_alarmtimer_setting_activity);
		context = this;
		// A missing extra reads as 0, which leaves backgroundMode false; only 1009 changes it.
		switch (getIntent().getIntExtra("calling-activity", 0)) {
		case 1009: {
			backgroundMode = true;
			break;
		}
		}

		//bar is displayed on the upper most position of the activity
		ActionBar actionBar = getActionBar();
		// getActionBar() returns null when the theme has no action bar. In that case the custom
		// title is skipped and titleText stays null, while the rest of onCreate still runs.
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);

			//a view can be embedded in the action bar region
			actionBar.setDisplayShowCustomEnabled(true);
			
			//fetch the activity layout inflater
			LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			
			//inflate the given view resource
			View view = inflator.inflate(R.layout.lockscreen_pattern_outline_color_setting_actionbar, null); 
			actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 
					ActionBar.LayoutParams.MATCH_PARENT)); 

			// This id comes from the inflated custom action bar view, not from the content layout,
			// so it is looked up on that view.
			titleText = (TextView) view.findViewById(R.id.home_launcher_select_actionbar_refresh_TEXTVIEW);

			// The timeout title is shown in both modes; backgroundMode does not change it.
			titleText.setText(R.string.LOCKSCREEN_TIMEOUT);
		}


		// timeout in seconds, thirty seconds by default
		selectedTimeout = PreferenceHelper.getInt(context, "key_lock_screen_alarm_timer_setting",
				30);

		// Each row layout gets this activity as its click listener, which routes taps to onClick.
		// All twelve radios must be found here before clearRadioSelections runs further down.
		immediateLayout = (RelativeLayout)findViewById(R.id.lockscreen_immediately_RELATIVELAYOUT);
		immediateLayout.setOnClickListener(this);
		immediateRadio = (RadioButton)findViewById(R.id.lockscreen_immediately_RADIOBUTTON);

		fiveSecondLayout = (RelativeLayout)findViewById(R.id.lockscreen_five_second_RELATIVELAYOUT);
		fiveSecondLayout.setOnClickListener(this);
		fiveSecondRadio = (RadioButton)findViewById(R.id.lockscreen_five_second_RADIOBUTTON);

		fifteenSecondLayout = (RelativeLayout)findViewById(R.id.lockscreen_fifteen_second_RELATIVELAYOUT);
		fifteenSecondLayout.setOnClickListener(this);
		fifteenSecondRadio = (RadioButton)findViewById(R.id.lockscreen_fifteen_second_RADIOBUTTON);

		thirtySecondLayout = (RelativeLayout)findViewById(R.id.lockscreen_thirty_second_RELATIVELAYOUT);
		thirtySecondLayout.setOnClickListener(this);
		thirtySecondRadio = (RadioButton)findViewById(R.id.lockscreen_thirty_second_RADIOBUTTON);

		oneMinLayout = (RelativeLayout)findViewById(R.id.lockscreen_one_min_RELATIVELAYOUT);
		oneMinLayout.setOnClickListener(this);
		oneMinRadio = (RadioButton)findViewById(R.id.lockscreen_one_min_RADIOBUTTON);

		twoMinLayout = (RelativeLayout)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_twomin_RELATIVELAYOUT);
		twoMinLayout.setOnClickListener(this);
		twoMinRadio = (RadioButton)findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_twomin_RADIOBUTTON);

		threeMinLayout = (RelativeLayout)findViewById(R.id.lockscreen_three_min_RELATIVELAYOUT);
		threeMinLayout.setOnClickListener(this);
		threeMinRadio = (RadioButton)findViewById(R.id.lockscreen_three_min_RADIOBUTTON);

		fiveMinLayout = (RelativeLayout)findViewById(R.id.lockscreen_five_min_RELATIVELAYOUT);
		fiveMinLayout.setOnClickListener(this);
		fiveMinRadio = (RadioButton)findViewById(R.id.lockscreen_five_min_RADIOBUTTON);

		tenMinLayout = (RelativeLayout)findViewById(R.id.lockscreen_ten_min_RELATIVELAYOUT);
		tenMinLayout.setOnClickListener(this);
		tenMinRadio = (RadioButton)findViewById(R.id.lockscreen_ten_min_RADIOBUTTON);

		twentyMinLayout = (RelativeLayout)findViewById(R.id.lockscreen_twenty_min_RELATIVELAYOUT);
		twentyMinLayout.setOnClickListener(this);
		twentyMinRadio = (RadioButton)findViewById(R.id.lockscreen_twenty_min_RADIOBUTTON);

		thirtyMinLayout = (RelativeLayout)findViewById(R.id.lockscreen_thirty_min_RELATIVELAYOUT);
		thirtyMinLayout.setOnClickListener(this);
		thirtyMinRadio = (RadioButton)findViewById(R.id.lockscreen_thirty_min_RADIOBUTTON);
		
		sixtyMinLayout = (RelativeLayout)findViewById(R.id.lockscreen_sixty_min_RELATIVELAYOUT);
		sixtyMinLayout.setOnClickListener(this);
		sixtyMinRadio = (RadioButton)findViewById(R.id.lockscreen_sixty_min_RADIOBUTTON);
		
		// The initial check reflects the stored value without writing anything, so opening the
		// screen and backing out leaves the setting unchanged and sets no result.
		int lockScreenWaitTime = selectedTimeout;
		clearRadioSelections();
		// With nothing stored, the default of 30 checks the thirty-second radio. A stored value
		// that matches no case, for example 45, falls through the switch and leaves every radio
		// unchecked.
		switch (lockScreenWaitTime) {

		case 0:
			immediateRadio.setChecked(true);
			break;

		case 5:
			fiveSecondRadio.setChecked(true);
			break;

		case 15:
			fifteenSecondRadio.setChecked(true);
			break;

		case 30:
			thirtySecondRadio.setChecked(true);
			break;

		case 60:
			oneMinRadio.setChecked(true);
			break;

		case 120:
			twoMinRadio.setChecked(true);
			break;

		case 180:
			threeMinRadio.setChecked(true);
			break;

		case 300:
			fiveMinRadio.setChecked(true);
			break;

		case 600:
			tenMinRadio.setChecked(true);
			break;

		// Besides checking the twenty-minute radio, this case only writes log lines; the logging
		// changes no state.
		case 1200:
			twentyMinRadio.setChecked(true);
			Log.i("ttg_LockscreenPatternTimerSettingActivity", "1200");
			Log.i("ttg_LockscreenPatternTimerSettingActivity", "1200");
			Log.i("ttg_LockscreenPatternTimerSettingActivity", "1200");
			Log.i("ttg_LockscreenPatternTimerSettingActivity", "1200");
			Log.i("ttg_LockscreenPatternTimerSettingActivity", "1200");
			Log.i("ttg_LockscreenPatternTimerSettingActivity", "1200");
			Log.i("ttg_LockscreenPatternTimerSettingActivity", "1200");
			
			break;

		case 1800:
			thirtyMinRadio.setChecked(true);
			break;
			
		case 3600:
			sixtyMinRadio.setChecked(true);
			break;
			
		}
	}
}
