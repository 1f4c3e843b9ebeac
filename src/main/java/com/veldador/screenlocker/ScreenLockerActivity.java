/*
 * Shows a full-screen lock overlay and removes it once the user enters the correct PIN. onCreate
 * inflates the layout and adds it to the WindowManager as a system-alert window. It then applies
 * the decoration preferences (contact text, camera button, background) and shows either the
 * pattern view or the PIN pad, loading the matching stored PIN. Digit, delete and OK clicks all go
 * through onClick, and a matching PIN calls unlockScreen. unlockScreen removes the overlay, clears
 * KEY_LOCK_SCREEN_ACTIVE (the flag the service polls), resets the static attempt counters in
 * PreferenceHelper and restores auto-rotation before finishing. onDestroy removes the overlay only
 * if windowManager is still non-null.
 */
package com.veldador.screenlocker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldador.screenlocker.preferences.ClockView;
import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.LockPatternView;
import com.veldador.screenlocker.view.PatternPasswordStore;

public class ScreenLockerActivity extends Activity implements View.OnClickListener {

	/**
	 * Registered in onCreate with a broadcast permission, so only senders holding KILL_LOCK_SCREEN
	 * can deliver "killScreenLockerActivity"; it is unregistered at the end of onDestroy.
	 */
	private final BroadcastReceiver killReceiver = new ScreenLockerFinishReceiver(this);
	private Intent launchIntent = null;
	public ClockView overlay;
	Context context;
	Handler handler;
	Runnable hideRunnable;
	/**
	 * Set in onCreate and nulled by unlockScreen; onDestroy treats null as "overlay already
	 * removed" and skips removeView.
	 */
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private View rootView;
	private ImageButton restoreButton;
	private ImageButton settingButton;
	private RelativeLayout pinLayout;

	// decoration
	private String lockType;
	/**
	 * Overwritten in onCreate from key_lock_screen_back_ground_color (default Color.BLACK) before
	 * it is read.
	 */
	private int backgroundColor = 1;
	private TextView contactText;
	private ImageButton cameraButton;
	private RelativeLayout cameraLayout;

	// pattern
	LockPatternView mLockPatternView;
	PatternPasswordStore mPatternStore;
	RelativeLayout patternInfoLayout;
	TextView mYourPatternTitle;

	/**
	 * Loaded from key_official_pattern_backup_pin_pwd when the lock type is "Pattern", otherwise
	 * from key_official_pin_pwd; when null, OK does nothing for non-empty input and the setting
	 * button only shows a toast.
	 */
	private String backupPin;
	private String backgroundPath;

	// pin
	private ImageButton pin1Button;
	private ImageButton pin2Button;
	private ImageButton pin3Button;
	private ImageButton pin4Button;
	private ImageButton pin5Button;
	private ImageButton pin6Button;
	private ImageButton pin7Button;
	private ImageButton pin8Button;
	private ImageButton pin9Button;
	private ImageButton pin0Button;
	private ImageButton pinDeleteButton;
	private ImageButton pinOkButton;
	private EditText passwordField;

	/**
	 * Starts at 500 and becomes 30000 once useLongTimeout runs.
	 */
	int timeoutMillis = 500;

	private final static String LOG_TAG = "ttg_ScreenLockerActivity";

	final void unlockScreen() {
		Log.i(LOG_TAG, "unlockscreen");
		// The view is removed before windowManager is nulled, and finish runs last, so the
		// onDestroy it triggers sees null and does not remove the view a second time.
		windowManager.removeView(rootView);
		windowManager = null;
		PreferenceHelper.putBoolean(context, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false);
		PreferenceHelper.wrongPatternCount = 0;
		// Resets the shared attempt state to 0 wrong patterns and 3 remaining attempts for the
		// next lock session.
		PreferenceHelper.remainingAttempts = 3;
		// restore auto-rotation if it was enabled before locking
		if (PreferenceHelper.savedAutoRotate == 1) {
			setAutoRotate(this, true);
		}
		finish();
	}

	private static void setAutoRotate(Context context, boolean autorotate) {
		// Writes 1 to enable or 0 to disable accelerometer rotation system-wide.
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autorotate ? 1 : 0);
	}

	/**
	 * Rebuilds the field text with one more digit, e.g. "12" plus "3" gives "123".
	 */
	private void appendDigit(String digit) {
		String password = passwordField.getText().toString();
		password += digit;
		passwordField.setText(password);
	}

	final void openCamera() {
		// The camera is refused while KEY_IN_CALL is true. Otherwise KEY_CAMERA_LAUNCHED is stored
		// before the camera starts, and finishing runs onDestroy, which removes the overlay.
		if (!PreferenceHelper.getBoolean(context, PreferenceHelper.KEY_IN_CALL, false)) {
			PreferenceHelper.putBoolean(context, PreferenceHelper.KEY_CAMERA_LAUNCHED, true);
			Intent startCamera = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);
			Log.i(LOG_TAG, " starting camera ");
			startActivity(startCamera);
			finish();
		} else {
			Log.i(LOG_TAG, " camera is not allowed while taking a call ");
		}

	}

	final int useLongTimeout() {
		// Stores and returns the same 30000 ms value.
		timeoutMillis = 30000;
		return 30000;
	}

	@Override
	public void finish() {
		super.finish();
		// Passing 0 and 0 suppresses the exit animation, matching the one suppressed in onCreate.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {

		String pin;

		switch (v.getId()) {
			case R.id.lockscreen_pin_layout_i_activity_0_IMAGEBUTTON:
				appendDigit("0");
				break;
			case R.id.lockscreen_pin_layout_i_activity_1_IMAGEBUTTON:
				appendDigit("1");
				break;
			case R.id.lockscreen_pin_layout_i_activity_2_IMAGEBUTTON:
				appendDigit("2");
				break;
			case R.id.lockscreen_pin_layout_i_activity_3_IMAGEBUTTON:
				appendDigit("3");
				break;
			case R.id.lockscreen_pin_layout_i_activity_4_IMAGEBUTTON:
				appendDigit("4");
				break;
			case R.id.lockscreen_pin_layout_i_activity_5_IMAGEBUTTON:
				appendDigit("5");
				break;
			case R.id.lockscreen_pin_layout_i_activity_6_IMAGEBUTTON:
				appendDigit("6");
				break;
			case R.id.lockscreen_pin_layout_i_activity_7_IMAGEBUTTON:
				appendDigit("7");
				break;
			case R.id.lockscreen_pin_layout_i_activity_8_IMAGEBUTTON:
				appendDigit("8");
				break;
			case R.id.lockscreen_pin_layout_i_activity_9_IMAGEBUTTON:
				appendDigit("9");
				break;
			case R.id.lockscreen_pin_layout_i_activity_ok_IMAGEBUTTON:
				// Empty input shows a help toast. Otherwise the text must equal backupPin exactly
				// to unlock, and a mismatch clears the field and shows an error toast.
				pin = passwordField.getText().toString();
				if (pin.isEmpty()) {
					Toast.makeText(ScreenLockerActivity.this, R.string.DRAW_PATTERN_PIN_HELP_ERROR_TOAST, Toast.LENGTH_SHORT).show();
				} else {
					if (backupPin != null) {
						if (backupPin.equals(pin)) { // correct password
							unlockScreen();
						} else {
							passwordField.setText(null);
							Toast.makeText(ScreenLockerActivity.this, R.string.LOGIN_PATTERN_PIN_HELP_ERROR, Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case R.id.lockscreen_pin_layout_pin_delete_password_IMAGEBUTTON:
				pin = passwordField.getText().toString();
				try {
					// Drops the last character, e.g. "123" becomes "12". On an empty field,
					// length-1 is -1, so substring throws and the catch sets the field to "".
					pin = pin.substring(0, pin.length() - 1);
					passwordField.setText(pin);
				} catch (Exception e) {
					passwordField.setText("");
				}
				break;
			case R.id.lockscreen_time_container_restore_validation_IMAGEBUTTON:
				Log.i(LOG_TAG, "mQAButton:onClick");
				break;
			case R.id.lockscreen_time_container_setting_IMAGEBUTTON:
				Log.i(LOG_TAG, "mPasswordSwitcherButton:onClick");
				// Switching between pattern and PIN is allowed only when a non-empty backup PIN
				// exists. The branch flips the pattern view and its title against the PIN layout,
				// so exactly one input method is visible.
				if ((backupPin == null) || backupPin.isEmpty()) {
					Toast.makeText(getApplicationContext(), "You haven't set backup PIN!!!", Toast.LENGTH_SHORT).show();
				} else {
					if (mLockPatternView.getVisibility() == View.VISIBLE) {
						mLockPatternView.setVisibility(View.INVISIBLE);
						mYourPatternTitle.setVisibility(View.INVISIBLE);
						pinLayout.setVisibility(View.VISIBLE);
					} else {
						mLockPatternView.setVisibility(View.VISIBLE);
						pinLayout.setVisibility(View.INVISIBLE);
						mYourPatternTitle.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.lockscreen_camera_IMAGEBUTTON:
				openCamera();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(0, 0);
		context = this;

		// KEY_LOCK_SCREEN_ACTIVE stays true until unlockScreen clears it, and
		// key_is_lockscreen_destroyed stays false until onDestroy sets it.
		PreferenceHelper.pendingLaunch = false;
		PreferenceHelper.putBoolean(context, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, true);
		PreferenceHelper.putBoolean(context, "key_is_lockscreen_destroyed", false);

		registerReceiver(killReceiver, new IntentFilter("killScreenLockerActivity"), "com.veldador.screenlocker.permission.KILL_LOCK_SCREEN", null);
		rootView = View.inflate(this, R.layout.lockscreen_main_service_activity, null);

		// Define window layout parameters
		windowManager = this.getWindowManager();
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// A full-screen TYPE_SYSTEM_ALERT window sits above ordinary app windows;
		// FLAG_LAYOUT_IN_SCREEN together with FLAG_FULLSCREEN lets it cover the status bar area.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		// Define the behaviour of the window
		int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		flags = flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.flags = flags;

		if (rootView != null) {
			windowManager.addView(rootView, layoutParams);
		}

		// DECORATIONS
		// loss of contact implementation
		contactText = (TextView) rootView.findViewById(R.id.lockscreen_activity_loss_of_contact_TEXTVIEW);

		// The contact line defaults to white, visible, with empty text when the preferences are
		// unset.
		int color = PreferenceHelper.getInt(context, "key_lock_screen_decoration_contact_color", Color.WHITE);
		contactText.setTextColor(color);

		boolean isContactHide = PreferenceHelper.getBoolean(context, "key_lock_screen_decoration_contact_is_hide", false);

		if (isContactHide) {
			contactText.setVisibility(View.INVISIBLE);
		} else {
			contactText.setVisibility(View.VISIBLE);
		}
		String lostContactText = PreferenceHelper.getString(context, "key_lock_screen_phone", "");
		contactText.setText(lostContactText);

		patternInfoLayout = (RelativeLayout) rootView.findViewById(R.id.lockscreen_patterninfo_layout_RELATIVELAYOUT);
		mYourPatternTitle = (TextView) rootView.findViewById(R.id.lockscreen_pattern_draw_activity_title_TEXTVIEW);
		// Pattern info is hidden at start.
		patternInfoLayout.setVisibility(View.INVISIBLE);

		// pattern implementation
		mLockPatternView = (LockPatternView) rootView.findViewById(R.id.lockscreen_pattern_main_service_activity_LOCKPATTERNVIEW);

		// The store is bound to the pattern view, and pattern results are reported to
		// ScreenLockerPatternListener.
		mPatternStore = new PatternPasswordStore(this, mLockPatternView);

		mLockPatternView.setOnPatternListener(new ScreenLockerPatternListener(this));

		// pin implementation
		pinLayout = (RelativeLayout) rootView.findViewById(R.id.lockscreen_pin_layout_RELATIVELAYOUT);
		// Hidden here and shown again below if the lock type is not "Pattern".
		pinLayout.setVisibility(View.INVISIBLE);

		pinDeleteButton = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_pin_delete_password_IMAGEBUTTON);
		passwordField = (EditText) rootView.findViewById(R.id.lockscreen_pin_layout_password_char_EDITTEXT);
		pin1Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_1_IMAGEBUTTON);
		pin2Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_2_IMAGEBUTTON);
		pin3Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_3_IMAGEBUTTON);
		pin4Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_4_IMAGEBUTTON);
		pin5Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_5_IMAGEBUTTON);
		pin6Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_6_IMAGEBUTTON);
		pin7Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_7_IMAGEBUTTON);
		pin8Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_8_IMAGEBUTTON);
		pin9Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_9_IMAGEBUTTON);
		pin0Button = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_0_IMAGEBUTTON);
		pinOkButton = (ImageButton) rootView.findViewById(R.id.lockscreen_pin_layout_i_activity_ok_IMAGEBUTTON);
		// set on click listeners
		pinDeleteButton.setOnClickListener(this);
		pin1Button.setOnClickListener(this);
		pin2Button.setOnClickListener(this);
		pin3Button.setOnClickListener(this);
		pin4Button.setOnClickListener(this);
		pin5Button.setOnClickListener(this);
		pin6Button.setOnClickListener(this);
		pin7Button.setOnClickListener(this);
		pin8Button.setOnClickListener(this);
		pin9Button.setOnClickListener(this);
		pin0Button.setOnClickListener(this);
		pinOkButton.setOnClickListener(this);

		cameraLayout = (RelativeLayout) rootView.findViewById(R.id.lockscreen_camera_layout_RELATIVELAYOUT);
		// Unlike the contact text, the camera defaults to hidden when the preference is missing.
		boolean isCameraHide = PreferenceHelper.getBoolean(context, "key_lock_screen_decoration_camera_is_hide", true);

		if (isCameraHide) {
			cameraLayout.setVisibility(View.INVISIBLE);
		} else {
			cameraLayout.setVisibility(View.VISIBLE);
		}

		cameraButton = (ImageButton) rootView.findViewById(R.id.lockscreen_camera_IMAGEBUTTON);
		// Camera taps and long presses go to their own listener classes rather than to onClick.
		cameraButton.setOnClickListener(new CameraHintClickListener(this));
		cameraButton.setOnLongClickListener(new CameraLongClickListener(this));

		backgroundColor = PreferenceHelper.getInt(this, "key_lock_screen_back_ground_color", Color.BLACK);

		// Type 0 gives red with alpha byte 0x80, i.e. half-transparent, and type 4 gives the
		// stored plain color. Every other value, including the default 1, decodes
		// lockscreen_bg.png from the app files directory.
		int background_type = PreferenceHelper.getInt(context, "key_lock_screen_background_type", 1);

		if (background_type == 0) { // default red
			rootView.setBackgroundColor(Color.parseColor("#80" + "FF0000"));
		} else if (background_type == 4) { // plain color
			rootView.setBackgroundColor(backgroundColor);
		} else {
			Log.i(LOG_TAG, "inside Screenlocker aCtivity 2222222222222222 ");

			backgroundPath = this.getApplicationContext().getFilesDir().getAbsolutePath() + "/lockscreen_bg.png";

			Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath);
			BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);

			rootView.setBackgroundDrawable(background);
		}

		// ClockView is built over the root view here, and onResume rebuilds it when a refresh is
		// requested.
		overlay = new ClockView(this, getApplicationContext(), rootView);

		settingButton = (ImageButton) rootView.findViewById(R.id.lockscreen_time_container_setting_IMAGEBUTTON);
		settingButton.setOnClickListener(this);

		// Any stored value other than "Pattern" selects the PIN pad.
		lockType = PreferenceHelper.getString(context, "key_cur_lock_screen_type", "Pattern");

		if (lockType.equals("Pattern")) {
			mLockPatternView.setVisibility(View.VISIBLE);
			pinLayout.setVisibility(View.INVISIBLE);

			backupPin = PreferenceHelper.getString(context, "key_official_pattern_backup_pin_pwd", null);
		} else {
			mLockPatternView.setVisibility(View.INVISIBLE);
			pinLayout.setVisibility(View.VISIBLE);

			backupPin = PreferenceHelper.getString(context, "key_official_pin_pwd", null);
		}

		// The previous rotation setting (0 if absent) is kept in a static field so unlockScreen
		// and onDestroy can restore it. Rotation is switched off only if it was on.
		PreferenceHelper.savedAutoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

		if (PreferenceHelper.savedAutoRotate == 1) {
			setAutoRotate(this, false);
		}

		handler = new Handler();
		hideRunnable = new HideHintRunnable(this);

	}

	@Override
	protected void onDestroy() {
		Log.i(LOG_TAG, "onDestroy");
		// Marks the lock screen destroyed, then removes the overlay only if unlockScreen has not
		// already done so.
		PreferenceHelper.putBoolean(context, "key_is_lockscreen_destroyed", true);
		// windowManager is null once unlockScreen has removed the overlay
		if (windowManager != null) {
			windowManager.removeView(rootView);
		}

		if (PreferenceHelper.savedAutoRotate == 1) {
			setAutoRotate(this, true);
		}

		super.onDestroy();
		// Unregistered after super.onDestroy, pairing with the registration at the start of
		// onCreate.
		unregisterReceiver(killReceiver);

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean isKeyHandled = false;
		// Back, Menu and Home are consumed by returning true; every other key goes to the default
		// handling.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			isKeyHandled = true;
			Log.i(LOG_TAG, "shield Back Key");
		} else if (keycode == KeyEvent.KEYCODE_MENU) {
			isKeyHandled = true;
			Log.i(LOG_TAG, "shield Menu Key");
		} else if (keycode == KeyEvent.KEYCODE_HOME) {
			isKeyHandled = true;
		} else {
			isKeyHandled = super.onKeyDown(keycode, event);
		}
		return isKeyHandled;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the app-lock activity is flagged as running, it is told by broadcast to close so the
		// two screens do not stack.
		PreferenceHelper.pendingResume = false;
		context = this;

		boolean isApplicationLockActivityRunning = PreferenceHelper.getBoolean(context, PreferenceHelper.keyAppLockActive, false);

		if (isApplicationLockActivityRunning) {
			sendBroadcast(new Intent("killApplicationLockActivity"));
		}

		boolean shouldRefreshLockView = PreferenceHelper.getBoolean(context, "testing_flag", false);

		// A refresh runs when either the testing_flag preference or the launching intent extra is
		// set. The preference is reset first, so each request triggers one rebuild of the clock
		// and a rewiring of the setting and restore buttons.
		if (shouldRefreshLockView || getIntent().getBooleanExtra("testing_flag", false)) {

			PreferenceHelper.putBoolean(context, "testing_flag", false);
			overlay = new ClockView(this, getApplicationContext(), rootView);

			settingButton = (ImageButton) rootView.findViewById(R.id.lockscreen_time_container_setting_IMAGEBUTTON);
			settingButton.setOnClickListener(this);

			restoreButton = (ImageButton) rootView.findViewById(R.id.lockscreen_time_container_restore_validation_IMAGEBUTTON);
			restoreButton.setOnClickListener(this);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void setTheme(int resid) {

		// The requested resid is ignored; API 19 and newer get customTheme, older versions get
		// customThemeOld.
		Boolean fullscreen = (Build.VERSION.SDK_INT >= 19);

		if (fullscreen) {
			super.setTheme(R.style.customTheme);
		} else {
			super.setTheme(R.style.customThemeOld);
		}

	}

}
