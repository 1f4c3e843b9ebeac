package com.veldador.screenlocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Sets the backup PIN that unlocks the lock screens when the pattern is forgotten. The PIN is
 * entered twice; a matching second entry is stored and the main screen opens.
 */
public class PatternBackupPINSettingActivity extends Activity {

	Context context;
	TextView titleView;
	EditText pinEdit;
	Button nextButton;
	Button confirmButton;
	Button submitButton;
	Button clearButton;
	Button cancelButton;
	LinearLayout pinInputLayout;
	LinearLayout pinDoneLayout;

	// The first entry, kept until the second one is checked against it.
	String firstPin = null;
	// Set once the second entry matched, so the confirm button is not enabled again.
	boolean confirmStep = false;

	/**
	 * The first entry is kept and asked for again; a matching second entry is saved; a different
	 * one starts over.
	 */
	void handlePin() {
		String pin = pinEdit.getText().toString();
		if (firstPin == null) {
			firstPin = pin;
			pinEdit.setText("");
			titleView.setText(R.string.DRAW_PATTERN_PIN_HELP_II);
		} else if (firstPin.equals(pin)) {
			confirmStep = true;
			savePin();
		} else {
			firstPin = null;
			pinEdit.setText("");
			titleView.setText(R.string.DRAW_PATTERN_PIN_HELP_ERROR);
			confirmButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores the entered PIN under the key the lock screens read, then goes on to the main screen.
	 */
	void savePin() {
		PreferenceHelper.putString(context, "key_official_pattern_backup_pin_pwd", pinEdit.getText().toString());
		exitPinSetting();
		finish();
	}

	// Returns to the main screen.
	void exitPinSetting() {
		Intent intent = new Intent(this, PassGoMain.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_backup_pin_setting_activity);
		context = this;

		titleView = (TextView) findViewById(R.id.pattern_backup_pin_setting_activity_title_TEXTVIEW);
		pinInputLayout = (LinearLayout) findViewById(R.id.pattern_backup_pin_setting_activity_input_LINEARLAYOUT);
		pinDoneLayout = (LinearLayout) findViewById(R.id.pattern_backup_pin_setting_activity_done_LINEARLAYOUT);
		pinEdit = (EditText) findViewById(R.id.pattern_backup_pin_setting_activity_pin_EDITTEXT);
		nextButton = (Button) findViewById(R.id.pattern_backup_pin_setting_activity_next_BUTTON);
		confirmButton = (Button) findViewById(R.id.pattern_backup_pin_setting_activity_confirm_BUTTON);
		submitButton = (Button) findViewById(R.id.pattern_backup_pin_setting_activity_submit_BUTTON);
		clearButton = (Button) findViewById(R.id.pattern_backup_pin_setting_activity_clear_BUTTON);
		cancelButton = (Button) findViewById(R.id.pattern_backup_pin_setting_activity_cancel_BUTTON);

		// Next and confirm start disabled and grey; PinTextWatcher enables them and sets their
		// listeners as the PIN is typed.
		nextButton.setEnabled(false);
		nextButton.setTextColor(Color.parseColor("#FF999999"));
		confirmButton.setEnabled(false);
		confirmButton.setTextColor(Color.parseColor("#FF999999"));
		confirmButton.setVisibility(View.GONE);
		pinDoneLayout.setVisibility(View.GONE);

		pinEdit.addTextChangedListener(new PinTextWatcher(this));
		submitButton.setOnClickListener(new PinSubmitClickListener(this));
		clearButton.setOnClickListener(new PinClearClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
}
