/*
 * Handles AppLoadThread's completion message, whatever its what value, by hiding the progress bar
 * and attaching a new AppListAdapter over the loaded appList.
 */
package com.veldador.screenlocker.applocker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ApplockListHandler extends Handler {
	final ApplockSelectAPPActivity activity;

	ApplockListHandler(ApplockSelectAPPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.appListView.setAdapter(new AppListAdapter(activity));
	}
}
