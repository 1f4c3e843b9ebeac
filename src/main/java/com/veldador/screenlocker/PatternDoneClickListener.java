/*
 * Done button handler. On the first draw it sets the pattern view to a fixed angle and clears the
 * pattern. Otherwise it returns the screen to drawing, as PatternToggleClickListener does.
 */
package com.veldador.screenlocker;

import android.graphics.Color;
import android.view.View;

/** Resets the pattern view rotation on first draw, or returns to drawing otherwise. */
final class PatternDoneClickListener implements View.OnClickListener {
	PatternDrawActivity activity;

	PatternDoneClickListener(final PatternDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (activity.firstDraw) {

			// Locks are tried in the order top, front, side, and the first one equal to 1 picks
			// the angle. With none locked, the view gets the tilted -20, 15 angle.
			if (activity.patternView.lockedTop == 1) {
				activity.patternView.rotationX = -90;
				activity.patternView.rotationY = 0;
			} else if (activity.patternView.lockedFront == 1) {
				activity.patternView.rotationX = 0;
				activity.patternView.rotationY = 0;
			} else if (activity.patternView.lockedSide == 1) {
				activity.patternView.rotationX = 0;
				activity.patternView.rotationY = 90;
			} else {
				activity.patternView.rotationX = -20;
				activity.patternView.rotationY = 15;
			}
			
			// Z rotation is reset to 0 whichever branch ran above.
			activity.patternView.rotationZ = 0;
		    activity.patternView.clearPattern();
			
			activity.defaultButton.setVisibility(View.GONE);
			activity.backButton.setVisibility(View.VISIBLE);

		}
		else
		{
			activity.restartDrawing();
			// Rotation is turned back on, undoing what PatternRedrawClickListener switched off.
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
