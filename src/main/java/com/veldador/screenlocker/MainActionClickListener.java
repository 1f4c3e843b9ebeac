/*
 * Starts a gallery image pick on the main screen when clicked, doing no work itself.
 */
package com.veldador.screenlocker;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {
	final PassGoMain main;

	MainActionClickListener(PassGoMain passGoMain) {
		main = passGoMain;
	}

	/**
	 * Forwards the click to PassGoMain.pickGalleryImage.
	 */
	public final void onClick(View view) {
		PassGoMain.pickGalleryImage(main);
	}
}
