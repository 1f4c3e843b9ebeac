/*
 * Opens the lock timer settings screen and waits for its result under request code 111. It keeps
 * the main screen alive to receive that result, unlike sibling listeners that finish it.
 */
package com.veldador.screenlocker;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.lockscreensettings.LockscreenPatternTimerSettingActivity;

final class TimerSettingClickListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    TimerSettingClickListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
        Intent intent = new Intent(main.context, LockscreenPatternTimerSettingActivity.class);
        main.startActivityForResult(intent, 111);
	}

}
