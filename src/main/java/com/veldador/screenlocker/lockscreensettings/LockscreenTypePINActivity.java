/*
 * Collects a new PIN in two rounds through an on-screen keypad and saves it only when both rounds
 * match. onCreate wires the ten digit buttons, the delete button and the action bar's next area to
 * onClick, which switches on the clicked view's id. firstEntry and firstPin carry state between
 * rounds: the first press of next keeps the typed text and clears the field, and the second press
 * compares against it. A match writes the PIN and sets the lock type to PIN before finishing,
 * while a mismatch puts the screen back to its first-round state.
 */
package com.veldador.screenlocker.lockscreensettings;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Activity for allowing a user to create a PIN password.
 */
public class LockscreenTypePINActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set to this activity in onCreate and used for every preference write.
	 */
	private Context context;
	/**
	 * True while the first PIN is awaited; it turns false after a non-empty first entry and back
	 * to true on a mismatch.
	 */
	private boolean firstEntry = true;
	/**
	 * Holds the first-round PIN until the second round checks it; null before the first entry and
	 * after a mismatch.
	 */
	private String firstPin = null;
	private RelativeLayout nextLayout;
	private TextView actionBarText;
	private TextView titleText;
	private ImageButton deleteButton;
	private EditText passwordField;
	private ImageButton button1;
	private ImageButton button2;
	private ImageButton button3;
	private ImageButton button4;
	private ImageButton button5;
	private ImageButton button6;
	private ImageButton button7;
	private ImageButton button8;
	private ImageButton button9;
	private ImageButton button0;

	/**
	 * Rebuilds the whole field text with the digit at the end, so a field holding "12" becomes
	 * "123" after a press of 3.
	 */
	private void appendDigit(String digitString)
	{
		String newText = passwordField.getText().toString() + digitString;
		passwordField.setText(newText);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.lockscreen_input_pin_actionbar_nextselector_RELATIVELAYOUT:
				String pin = passwordField.getText().toString();
				// An empty field only shows a toast and leaves firstEntry and firstPin as they
				// were, so an empty PIN can never pass either round.
				if (pin.isEmpty())
					Toast.makeText(getApplicationContext(), R.string.DRAW_PATTERN_PIN_HELP_ERROR_TOAST, Toast.LENGTH_SHORT).show();
				else
				{
					if (firstEntry)
					{
						// Keeping the first PIN and clearing the field makes the user type the
						// same digits again; the label and title switch to the confirm step.
						firstPin = pin;
						firstEntry = false;
						passwordField.setText(null);
						actionBarText.setText(R.string.COMMON_OK);
						titleText.setText(R.string.DRAW_PATTERN_PIN_HELP_II);
					}
					else
					{
						// Reads the same field text that pin already holds, so the comparison uses
						// the second-round input.
						pin = passwordField.getText().toString();
						if (firstPin != null)
						{
							if (firstPin.equals(pin))
							{
								// The PIN and the lock type are both written before finish, so the
								// PIN type is recorded only together with a confirmed PIN.
								PreferenceHelper.putString(context, "key_official_pin_pwd", firstPin);
								PreferenceHelper.putString(context, "key_cur_lock_screen_type", "PIN");
								finish();
							}
							else
							{
								// On a mismatch every piece of round state is reset, including the
								// label, so the next press of next starts a fresh first round.
								passwordField.setText(null);
								firstPin = null;
								firstEntry = true;
								titleText.setText(R.string.DRAW_PATTERN_PIN_HELP_ERROR);
								actionBarText.setText(R.string.COMMON_NEXT);
							}
						}
					}
				}

				break;
			case R.id.lockscreen_input_pin_activity_1_IMAGEBUTTON:
				appendDigit("1");
				break;
			case R.id.lockscreen_input_pin_activity_2_IMAGEBUTTON:
				appendDigit("2");
				break;
			case R.id.lockscreen_input_pin_activity_3_IMAGEBUTTON:
				appendDigit("3");
				break;
			case R.id.lockscreen_input_pin_activity_4_IMAGEBUTTON:
				appendDigit("4");
				break;
			case R.id.lockscreen_input_pin_activity_5_IMAGEBUTTON:
				appendDigit("5");
				break;
			case R.id.lockscreen_input_pin_activity_6_IMAGEBUTTON:
				appendDigit("6");
				break;
			case R.id.lockscreen_input_pin_activity_7_IMAGEBUTTON:
				appendDigit("7");
				break;
			case R.id.lockscreen_input_pin_activity_8_IMAGEBUTTON:
				appendDigit("8");
				break;
			case R.id.lockscreen_input_pin_activity_9_IMAGEBUTTON:
				appendDigit("9");
				break;
			case R.id.lockscreen_input_pin_activity_0_IMAGEBUTTON:
				appendDigit("0");
				break;
			case R.id.lockscreen_input_pin_activity_delete_password_IMAGEBUTTON:
				// Drops the last character, so "123" becomes "12"; on an empty field substring(0,
				// -1) throws, and the catch leaves the field empty.
				String password = passwordField.getText().toString();
				try{
					password = password.substring(0, password.length() - 1);
					passwordField.setText(password);
				} catch (Exception e) {
					passwordField.setText("");
				}
				break;
			default:
				break;
		}
	}


	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockscreen_input_pin_activity);

		// The custom action bar view carries the next selector and its label; both fields are only
		// assigned when an action bar exists.
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater actionBarInflater = (LayoutInflater) getSystemService(
					LAYOUT_INFLATER_SERVICE);
			View customNav = actionBarInflater.inflate(R.layout.lockscreen_input_pin_actionbar, null);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(customNav, layout);
			nextLayout = (RelativeLayout) customNav.findViewById(R.id.lockscreen_input_pin_actionbar_nextselector_RELATIVELAYOUT);
			nextLayout.setOnClickListener(this);
			actionBarText = (TextView) customNav.findViewById(R.id.home_launcher_select_actionbar_refresh_TEXTVIEW);
		}

		context = this;
		titleText = (TextView) findViewById(R.id.lockscreen_input_pin_activity_title_TEXTVIEW);
		deleteButton = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_delete_password_IMAGEBUTTON);
		passwordField = (EditText) findViewById(R.id.lockscreen_input_pin_activity_password_char_EDITTEXT);
		button1 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_1_IMAGEBUTTON);
		button2 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_2_IMAGEBUTTON);
		button3 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_3_IMAGEBUTTON);
		button4 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_4_IMAGEBUTTON);
		button5 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_5_IMAGEBUTTON);
		button6 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_6_IMAGEBUTTON);
		button7 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_7_IMAGEBUTTON);
		button8 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_8_IMAGEBUTTON);
		button9 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_9_IMAGEBUTTON);
		button0 = (ImageButton) findViewById(R.id.lockscreen_input_pin_activity_0_IMAGEBUTTON);
		// Each of these buttons is told apart by its id in the onClick switch, so a new button
		// needs both a listener here and a case there.
		deleteButton.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button0.setOnClickListener(this);
	}

	/**
	 * Back and menu are consumed and only logged, so this screen cannot be left with back while a
	 * PIN is being set; home is also consumed, and other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("ttg_LockscreenTypePINActivity", "shield Back Key");
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
			Log.i("ttg_LockscreenTypePINActivity", "shield Menu Key");
		}
		else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home key is swallowed.
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
