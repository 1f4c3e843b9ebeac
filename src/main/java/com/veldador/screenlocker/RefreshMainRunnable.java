/*
 * Refreshes the main screen's interface when run, so the refresh can be posted.
 */
package com.veldador.screenlocker;

final class RefreshMainRunnable implements Runnable {
	
	final PassGoMain main;
    
    RefreshMainRunnable(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	public final void run() {
		main.refreshUI();
	}
}
