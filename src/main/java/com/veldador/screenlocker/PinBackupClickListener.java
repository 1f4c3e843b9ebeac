/*
 * Opens the backup PIN setting screen in a new task, then finishes the main screen so it does not
 * stay behind it.
 */
package com.veldador.screenlocker;

import android.content.Intent;
import android.view.View;

final class PinBackupClickListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    PinBackupClickListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
        Intent i = new Intent(main.context, PatternBackupPINSettingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.startActivity(i);
        main.finish();
	}

}
