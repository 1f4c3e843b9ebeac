/*
 * Handler that, on the first draw, asks for PassGoMain through startPassGoMain and finishes the
 * activity. Otherwise it restores the drawing state, the same steps as the second branch of
 * PatternDoneClickListener.
 */
package com.veldador.screenlocker;

import android.graphics.Color;
import android.view.View;

final class PatternToggleClickListener implements View.OnClickListener {
	/** Reference to Activity, to access obj. */
	PatternDrawActivity activity;

	PatternToggleClickListener(final PatternDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// startPassGoMain is requested before finish, so the next screen is launched before this
		// one closes.
		if (activity.firstDraw) {
			activity.startPassGoMain();
			activity.finish();
		} else {
			activity.restartDrawing();
			activity.patternView.moveEnabled = true;
			activity.titleView.setText(R.string.DRAW_PATTERN_HELP);
			activity.defaultButton.setText(R.string.tab_default);
		
			activity.continueButton.setVisibility(View.VISIBLE);
			activity.continueButton.setEnabled(false);
			activity.continueButton.setTextColor(Color.parseColor("#FF999999"));
			activity.confirmButton.setVisibility(View.GONE);
		}

	}
}
