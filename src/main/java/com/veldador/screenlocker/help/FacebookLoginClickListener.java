package com.veldador.screenlocker.help;

import android.view.View;

import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Tapping the login prompt passes the help activity and a one-entry permission list to
 * LoginManager.getInstance().logInWithReadPermissions().
 */
final class FacebookLoginClickListener
implements View.OnClickListener
{
	final PassGoHelpPageActivity activity;

	FacebookLoginClickListener(PassGoHelpPageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList(new String[] { "public_profile" }));
	}
}
