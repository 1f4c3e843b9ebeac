/*
 * Shows a full-screen lock over a locked app, with that app's icon and title, and unlocks only
 * after the user draws the stored pattern or types the backup PIN. Pattern input is checked in
 * LockPatternListener and PIN keys are handled in onClick; both end in unlock(), which releases
 * the package through the bound service binder, clears shared flags and attempt counters, and
 * finishes. While shown, it sets the app-lock-active preference and blocks Back and Menu. It
 * closes itself on a kill broadcast, or when a user-leave hint comes within 100 ms of an
 * interaction.
 */
package com.veldador.screenlocker.applocker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.ScreenLockerService;
import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.LockPatternView;
import com.veldador.screenlocker.view.PatternPasswordStore;

public class ApplicationLockActivity extends Activity implements View.OnClickListener {

	
	/**
	 * Package name of the guarded app, taken from the "packname" extra; unlock() and KillReceiver
	 * pass it to the service.
	 */
	String packName;

	/**
	 * Set by LockServiceConnection once the service binds; unlock() and KillReceiver call through
	 * it.
	 */
	AppLockBinder lockService;
	
	LockPatternView patternView;
	TextView patternTitleView;
	RelativeLayout patternInfoLayout;
	/**
	 * This handler and the runnable below are shared with LockPatternListener, which posts the
	 * runnable to hide the error banner after a delay.
	 */
	Handler handler;
	Runnable hideInfoRunnable;
	PatternPasswordStore patternVerifier;
	
	/**
	 * Milliseconds that WrongPatternThread waits before resetting the pattern view;
	 * LockPatternListener raises it to 30000 once wrong attempts reach 20, and nothing here lowers
	 * it again.
	 */
	int delayMillis=500;

	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager = null;
	private final BroadcastReceiver killReceiver = new KillReceiver(this);
	private String appType = null;
	private RelativeLayout containerLayout;
	private ImageButton switchTypeButton;

	private Intent intent = null;
	
	private RelativeLayout pinLayout;
	private EditText pinEdit;
	private ImageButton deleteButton;
	private ImageButton digit0Button;
	private ImageButton digit1Button;
	private ImageButton digit2Button;
	private ImageButton digit3Button;
	private ImageButton digit4Button;
	private ImageButton digit5Button;
	private ImageButton digit6Button;
	private ImageButton digit7Button;
	private ImageButton digit8Button;
	private ImageButton digit9Button;
	private ImageButton okButton;

	/**
	 * Read from default shared preferences in onCreate; when it is null or empty, the PIN keypad
	 * cannot be switched in.
	 */
	private String backupPin;

	private ImageView appIconView;

	private TextView appTitleView;

	/**
	 * Appends one digit to the typed PIN with no length limit, e.g. "12" plus "3" gives "123".
	 */
	private void appendDigit(String digit)
	{
		String pin = pinEdit.getText().toString()+digit;
		pinEdit.setText(pin);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		case R.id.applockscreen_appContainer_changelocktype_IMAGEBUTTON:
			Log.i("ttg_ApplicationLockActivity", "mPasswordSwitcherButton:onClick");
			// Switching to the keypad needs a stored backup PIN; without one, the pattern stays
			// visible and a toast explains why.
			if(backupPin == null || backupPin.isEmpty())
			{
				Toast.makeText(getApplicationContext(), "You haven't set backup PIN!!!", Toast.LENGTH_SHORT).show();
			}else if(patternView.getVisibility()==View.VISIBLE)
			{
				// Pattern visible: hide the pattern and its title and show the keypad; the else
				// branch reverses this.
				patternView.setVisibility(View.INVISIBLE);
				patternTitleView.setVisibility(View.INVISIBLE);
				pinLayout.setVisibility(View.VISIBLE);
			} else
			{
				patternView.setVisibility(View.VISIBLE);
				pinLayout.setVisibility(View.INVISIBLE);
				patternTitleView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.applockscreen_appContainer_resetpassword_IMAGEBUTTON:
			Log.i("ttg_ApplicationLockActivity", "mQAButton:onClick");
			break;
		case R.id.applockscreen_pin_layout_pin_delete_password_IMAGEBUTTON:
			String typedPin=pinEdit.getText().toString();
			try
			{
				// On an empty field, substring(0, -1) throws, and the catch turns that into
				// clearing the field, so delete on "" leaves "".
				pinEdit.setText(typedPin.substring(0, typedPin.length()-1));
			} catch (java.lang.Exception e)
			{	
				pinEdit.setText("");
			}
			break;
		case R.id.applockscreen_pin_layout_i_activity_0_IMAGEBUTTON:
			appendDigit("0");
			break;
		case R.id.applockscreen_pin_layout_i_activity_1_IMAGEBUTTON:
			appendDigit("1");
			break;
		case R.id.applockscreen_pin_layout_i_activity_2_IMAGEBUTTON:
			appendDigit("2");
			break;
		case R.id.applockscreen_pin_layout_i_activity_3_IMAGEBUTTON:
			appendDigit("3");
			break;
		case R.id.applockscreen_pin_layout_i_activity_4_IMAGEBUTTON:
			appendDigit("4");
			break;
		case R.id.applockscreen_pin_layout_i_activity_5_IMAGEBUTTON:
			appendDigit("5");
			break;
		case R.id.applockscreen_pin_layout_i_activity_6_IMAGEBUTTON:
			appendDigit("6");
			break;
		case R.id.applockscreen_pin_layout_i_activity_7_IMAGEBUTTON:
			appendDigit("7");
			break;
		case R.id.applockscreen_pin_layout_i_activity_8_IMAGEBUTTON:
			appendDigit("8");
			break;
		case R.id.applockscreen_pin_layout_i_activity_9_IMAGEBUTTON:
			appendDigit("9");
			break;
		case R.id.applockscreen_pin_layout_i_activity_ok_IMAGEBUTTON:
			{
				String pin = pinEdit.getText().toString();
				// An empty entry only shows an error toast; it is not checked.
				if (pin.isEmpty())
				{
					Toast.makeText(this, R.string.DRAW_PATTERN_PIN_HELP_ERROR_TOAST, Toast.LENGTH_SHORT).show();
					break;
				}
				// With no stored PIN nothing happens; a match unlocks, and a mismatch clears the
				// field and shows an error without counting an attempt here.
				if (backupPin != null)
				{
					if (backupPin.equals(pin))
					{
						unlock();
					}
					else
					{
						pinEdit.setText(null);
						Toast.makeText(this, R.string.LOGIN_PATTERN_PIN_HELP_ERROR, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}
	/**
	 * Releases the guarded package through the service binder and clears the home-ignored and
	 * app-lock-active preferences. It also sets the static wrongAttempts to 0 and patternAttempts
	 * and pinAttempts to 3, then closes the screen. Both the PIN OK path and LockPatternListener
	 * call it.
	 */
	final void unlock()
	{
		lockService.unlockApp(packName);
		PreferenceHelper.putBoolean(this, PreferenceHelper.keyHomeIgnored, false);
		PreferenceHelper.putBoolean(this, PreferenceHelper.keyAppLockActive, false);
		PreferenceHelper.wrongAttempts = 0;
		PreferenceHelper.patternAttempts=3;
		PreferenceHelper.pinAttempts=3;
		finish();
		return;
	}
	
	
	/**
	 * Created and bound in onCreate and unbound in onDestroy.
	 */
	private LockServiceConnection serviceConnection;
	private Intent serviceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applockscreen_main_activity);
		
		containerLayout=(RelativeLayout) findViewById(R.id.applockscreen_appContainer_RELATIVELAYOUT);
		// The background color comes from the stored preference, with black as the default.
		containerLayout.setBackgroundColor(PreferenceHelper.getInt(this, "key_lock_screen_back_ground_color", Color.BLACK));
		
		Log.i("ttg_ApplicationLockActivity", "oncreate");
		// Marks the app lock active until unlock(), KillReceiver or onDestroy clears it, and
		// clears the static in-memory lock flags at the same time.
		PreferenceHelper.putBoolean(this, PreferenceHelper.keyAppLockActive, true);
		PreferenceHelper.lockScreenActive=false;
		PreferenceHelper.appLockActive=false;
	
		// The kill broadcast is accepted only from senders holding the KILL_LOCK_SCREEN
		// permission; KillReceiver then releases the package and finishes.
		registerReceiver(killReceiver, new IntentFilter("killApplicationLockActivity"), "com.veldador.screenlocker.permission.KILL_LOCK_SCREEN", null);

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		patternInfoLayout=(RelativeLayout) findViewById(R.id.lockscreen_patterninfo_layout_RELATIVELAYOUT);
		patternTitleView=(TextView) findViewById(R.id.lockscreen_pattern_draw_activity_title_TEXTVIEW);
		// The error banner starts hidden; LockPatternListener shows it after a wrong pattern.
		patternInfoLayout.setVisibility(View.INVISIBLE);
		
		patternView=(LockPatternView) findViewById(R.id.applockscreen_pattern_layout_APPLOCKPATTERNVIEW);
		// The listener set below uses this store to check each drawn pattern against the saved
		// one.
		patternVerifier = new PatternPasswordStore(this,patternView);
		patternView.setOnPatternListener(new LockPatternListener(this));
		
		pinLayout=(RelativeLayout) findViewById(R.id.relativeLayout3);
		// The keypad starts hidden, so the pattern is the first method shown.
		pinLayout.setVisibility(View.INVISIBLE);
		deleteButton = (ImageButton)findViewById(R.id.applockscreen_pin_layout_pin_delete_password_IMAGEBUTTON);
		pinEdit = (EditText)findViewById(R.id.applockscreen_pin_layout_password_char_EDITTEXT);
		digit1Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_1_IMAGEBUTTON);
		digit2Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_2_IMAGEBUTTON);
		digit3Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_3_IMAGEBUTTON);
		digit4Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_4_IMAGEBUTTON);
		digit5Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_5_IMAGEBUTTON);
		digit6Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_6_IMAGEBUTTON);
		digit7Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_7_IMAGEBUTTON);
		digit8Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_8_IMAGEBUTTON);
		digit9Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_9_IMAGEBUTTON);
		digit0Button = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_0_IMAGEBUTTON);
		okButton = (ImageButton)findViewById(R.id.applockscreen_pin_layout_i_activity_ok_IMAGEBUTTON);
		// Every keypad button shares onClick, which dispatches by view id.
		deleteButton.setOnClickListener(this);
		digit1Button.setOnClickListener(this);
		digit2Button.setOnClickListener(this);
		digit3Button.setOnClickListener(this);
		digit4Button.setOnClickListener(this);
		digit5Button.setOnClickListener(this);
		digit6Button.setOnClickListener(this);
		digit7Button.setOnClickListener(this);
		digit8Button.setOnClickListener(this);
		digit9Button.setOnClickListener(this);
		digit0Button.setOnClickListener(this);
		okButton.setOnClickListener(this);
		// backup PIN
		SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(ApplicationLockActivity.this);
		backupPin = sp.getString("key_official_pattern_backup_pin_pwd", null);
		
		appIconView=(ImageView) findViewById(R.id.applockscreen_appContainer_appicon_IMAGEVIEW);
		appTitleView=(TextView) findViewById(R.id.applockscreen_appContainer_apptitle_TEXTVIEW);
		switchTypeButton=(ImageButton) findViewById(R.id.applockscreen_appContainer_changelocktype_IMAGEBUTTON);
		switchTypeButton.setOnClickListener(this);
		
		handler=new Handler();
		hideInfoRunnable=new HideInfoRunnable(this);

		intent = getIntent();

		//get info of the locked app from the activity which call this
		packName = intent.getStringExtra("packname");
		// The icon and title come from the installed package when it is found; a missing package
		// only prints the stack trace and keeps the layout defaults.
		if(packName!=null&&!packName.isEmpty())
		{
			try
			{
				PackageInfo info = getPackageManager().getPackageInfo(packName, 0);
				appIconView.setImageDrawable(info.applicationInfo.loadIcon(getPackageManager()));
				appTitleView.setText(info.applicationInfo.loadLabel(getPackageManager()));
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		String appName = intent.getStringExtra("appName");
		// An "appName" extra, when present, replaces the package label.
		if(appName!=null&&!appName.isEmpty())
			appTitleView.setText(appName);
		
		int appIcon = intent.getIntExtra("appIcon", 0);
		// An "appIcon" resource id replaces the package icon; 0 means none was given.
		if(appIcon!=0)
			appIconView.setImageDrawable(getResources().getDrawable(appIcon));

		//get app type
		appType = intent.getStringExtra("appType");

		// BIND_AUTO_CREATE starts the service if needed; lockService is filled later, when
		// LockServiceConnection gets the binder.
		serviceIntent = new Intent(this, ScreenLockerService.class);
		serviceConnection = new LockServiceConnection(this);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the active flag even if unlock() never ran, and undoes the receiver registration
		// and service binding made in onCreate.
		PreferenceHelper.putBoolean(this, PreferenceHelper.keyAppLockActive, false);
		unregisterReceiver(killReceiver);
		unbindService(serviceConnection);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the key, so Back, Menu and Home are swallowed here; any other
		// key gets the default handling.
		boolean grabEvent = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Log.i("ttg_ApplicationLockActivity", "shield Back Key");
			break;
		case KeyEvent.KEYCODE_MENU:
			Log.i("ttg_ApplicationLockActivity", "shield Menu Key");
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		default:
			grabEvent = super.onKeyDown(keyCode, event);
			break;
		}

		return grabEvent;
	}
	/**
	 * Time of the last user interaction in milliseconds, compared in onUserLeaveHint.
	 */
	long starttime=0;
	@Override
	public void onUserInteraction() {
			starttime = System.currentTimeMillis();
			super.onUserInteraction();
			Log.i("TAG", "Interaction");
	}

	@Override
	public void onUserLeaveHint() {
			long currenttime = System.currentTimeMillis();
			// For example, an interaction at 1000 and a leave hint at 1050 give 50, under 100, so
			// the screen finishes unless home-ignored is set; a gap of 500 only logs.
			long diff = currenttime - starttime;
		
			// a leave hint right after a user interaction is treated as a Home key press
			super.onUserLeaveHint();
			if (diff < 100) {
				boolean isIgnore = PreferenceHelper.getBoolean(getBaseContext(), PreferenceHelper.keyHomeIgnored, false);
	
				if (!isIgnore) {
					Log.i("TAG", "Home Key Pressed");
					finish();
				}
			} else {
				Log.i("TAG", "We are leaving, but will probably be back shortly!");
			}
	}
	
}
