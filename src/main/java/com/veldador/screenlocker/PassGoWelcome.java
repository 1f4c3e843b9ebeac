/*
 * Shows the first-start screen. onCreate turns the system's lock-after-timeout into the nearest of
 * twelve allowed delays and stores it in seconds as the app's lock timer. The two static helpers
 * open the system lock chooser or start pattern drawing; pattern drawing also clears the
 * first-start flag. Back, menu and home key presses are consumed, and when the activity is
 * restarted after being stopped it hands over to PassGoMain.
 */
package com.veldador.screenlocker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.veldador.screenlocker.preferences.PreferenceHelper;

public class PassGoWelcome extends Activity {
	private Button startButton = null;
	Context context;
	private Button disableLockButton;
	
	// Opens the system screen lock chooser; failures are ignored
	static void openLockSettings(PassGoWelcome welcome) {
		try {
			Intent intent = new Intent("/");
			intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"));
			welcome.startActivity(intent);
		} catch (Exception e) {}
	}
	
	/**
	 * Clearing key_first_start stops PassGoMain from showing this screen again. The 1001 extra
	 * matches the pattern-setup route in PassGoMain.
	 */
	static void startPatternDraw(PassGoWelcome welcome) {
		Intent intent = new Intent(welcome, PatternDrawActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("calling-activity", 1001);
		welcome.startActivity(intent);
		PreferenceHelper.putBoolean(welcome.context, "key_first_start", false);
		welcome.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.passgo_welcome_page);
		context = this;
		int screenOffTimeout = Integer.parseInt(Settings.System.getString(this.getContentResolver(),
	                Settings.System.SCREEN_OFF_TIMEOUT));
		int lockDelay = Settings.Secure.getInt(this.getContentResolver(),
                "lock_screen_lock_after_timeout", 0);
		// On Lollipop and later, the screen-off timeout is subtracted from the stored lock delay.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			lockDelay = lockDelay - screenOffTimeout;
		}
		// An exact match stops the loop; otherwise the closest value wins, and on a tie the
		// smaller one is kept because the test is strictly "<". Example: 20000 gives 15000, and
		// -10000 gives 0.
		int[] allowed = new int[]{0, 5000, 15000, 30000, 60000, 120000, 180000, 300000, 600000, 1200000, 1800000, 3600000};
		int minDistance = 999999999;
		int delay = lockDelay;
		for (int i=0;i<allowed.length;i++)
		{
			if (allowed[i] == lockDelay)
			{
				delay = allowed[i];
				break;
			}
			else
			{
				int distance = Math.abs(lockDelay - allowed[i]);
				if (distance < minDistance)
				{
					minDistance = distance;
					delay = allowed[i];
				}
			}
		}
		// Stored in seconds, so the values are the ones PassGoMain.updateTimerLabel recognises.
		PreferenceHelper.putInt(getBaseContext(), "key_lock_screen_alarm_timer_setting", delay/1000);

		disableLockButton = (Button) findViewById(R.id.welcome_disable_sys_lock_button);
		disableLockButton.setOnClickListener(new WelcomeStartListener(this));
		
		startButton = (Button) findViewById(R.id.welcome_start_button);
		startButton.setOnClickListener(new WelcomeSkipListener(this));
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: case KeyEvent.KEYCODE_MENU: case KeyEvent.KEYCODE_HOME:
	    		result = true;
		        break;
		    default:
		        result = super.onKeyDown(keyCode, event);
		}
	    return result;
	}
	/**
	 * Coming back to this activity after it was stopped, for example from the lock chooser, opens
	 * the main screen and closes this one.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		context = this;
		Intent next = new Intent(this, PassGoMain.class);
        startActivity(next);
        finish();
	}
	
	
	

    
}
