package com.veldador.screenlocker;

import android.view.View;

/** Opens the camera on long press. */
final class CameraLongClickListener implements View.OnLongClickListener {
	/** Refernce to the Activity. */
	ScreenLockerActivity activity;

	CameraLongClickListener(final ScreenLockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(final View view) {
	    
		 activity.openCamera();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
