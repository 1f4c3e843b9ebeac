/*
 * Shows a static FAQ screen: onCreate only sets the passgo_faq_activity layout, with no listeners,
 * fields or other state.
 */
package com.veldador.screenlocker.help;

import android.app.Activity;
import android.os.Bundle;

import com.veldador.screenlocker.R;

public class PassGoFAQActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.passgo_faq_activity);
	}
}
