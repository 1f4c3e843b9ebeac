/*
 * Opens the pattern line-color settings screen in a new task, then finishes the main screen.
 * Because of that, going back from the settings screen does not land on the main screen.
 */
package com.veldador.screenlocker;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.lockscreensettings.LockscreenPatternLineColorSettingActivity;

final class LineColorClickListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    LineColorClickListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
        Intent i = new Intent(main.context, LockscreenPatternLineColorSettingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.startActivity(i);
        main.finish();
	
	}

}
