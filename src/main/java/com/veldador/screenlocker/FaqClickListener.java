/*
 * Opens the FAQ screen in a new task when its view is clicked. Unlike several sibling listeners,
 * it does not finish the main screen.
 */
package com.veldador.screenlocker;

import android.content.Intent;
import android.view.View;

import com.veldador.screenlocker.help.PassGoFAQActivity;

final class FaqClickListener implements View.OnClickListener {
	
	final PassGoMain main;
    
    FaqClickListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onClick(View v) {
        Intent intent = new Intent(main.context, PassGoFAQActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.startActivity(intent);
	}

}
