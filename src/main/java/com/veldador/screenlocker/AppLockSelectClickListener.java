/*
 * Opens the app-selection screen for the app locker when its view is clicked. It starts that
 * screen in a new task, using the main screen's stored context.
 */
package com.veldador.screenlocker;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.applocker.ApplockSelectAPPActivity;

final class AppLockSelectClickListener implements View.OnClickListener {
	final PassGoMain main;

	AppLockSelectClickListener(PassGoMain passGoMain) {
		main = passGoMain;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(main.context, ApplockSelectAPPActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		main.startActivity(intent);
	}
}
