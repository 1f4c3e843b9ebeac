/*
 * Opens the pattern drawing screen in a new task and passes caller code 1001 as an extra. It then
 * finishes the main screen, so the main screen is not left behind the drawing screen.
 */
package com.veldador.screenlocker;

import android.content.Intent;
import android.view.View;

final class PatternDrawClickListener implements View.OnClickListener {

	final PassGoMain main;

    PatternDrawClickListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
        Intent i = new Intent(main.context, PatternDrawActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("calling-activity", 1001);
        main.startActivity(i);
        main.finish();		
	}

}
