package com.veldador.screenlocker;

import android.view.View;
import android.widget.Toast;

/** Displays a hint only on camera icon. */
final class CameraHintClickListener implements View.OnClickListener {
	/** Reference to the activity. */
	ScreenLockerActivity activity;

	CameraHintClickListener(final ScreenLockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// A short tap only shows this toast. The camera opens from CameraLongClickListener on a
		// long press.
		Toast.makeText(activity.getApplicationContext(),
				R.string.Camera_long_press_notification, Toast.LENGTH_SHORT)
				.show();
	}
}
