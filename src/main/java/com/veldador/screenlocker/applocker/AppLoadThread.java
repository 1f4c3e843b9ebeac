/*
 * Loads launcher apps off the UI thread into appList, then sends message 0 so the handler shows
 * the list.
 */
package com.veldador.screenlocker.applocker;

final class AppLoadThread extends Thread {
	final ApplockSelectAPPActivity activity;

	AppLoadThread(ApplockSelectAPPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.appList = activity.appLister.loadLauncherApps();
		activity.handler.sendEmptyMessage(0);
	}
}
