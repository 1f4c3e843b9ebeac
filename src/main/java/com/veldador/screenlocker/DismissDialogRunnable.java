/*
 * Runnable that dismisses the dialog held in the given PassGoMain's dialog field when run.
 */
package com.veldador.screenlocker;

final class DismissDialogRunnable implements Runnable {

	final PassGoMain main;

	DismissDialogRunnable(PassGoMain mainActivity) {
		this.main = mainActivity;
	}

	@Override
	public final void run() {
		main.dialog.dismiss();
	}
}
