package com.veldador.screenlocker.help;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * Re-runs the help page's Like/login visibility check when a login succeeds.
 */
final class FacebookLoginCallback
implements FacebookCallback<LoginResult>
{
	final PassGoHelpPageActivity activity;

	FacebookLoginCallback(PassGoHelpPageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onSuccess(LoginResult loginResult)
	{
		this.activity.updateLikeVisibility();
	}
}
