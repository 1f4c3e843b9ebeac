package com.veldador.screenlocker;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {
	final PassGoMain main;

	MainActionClickListener(PassGoMain passGoMain) {
		main = passGoMain;
	}

	/**
	 * Forwards the click to main.onMainButtonClick.
	 */
	public final void onClick(View view) {
		main.onMainButtonClick();
	}
}
