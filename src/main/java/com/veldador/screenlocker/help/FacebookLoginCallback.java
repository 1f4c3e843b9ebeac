package com.veldador.screenlocker.help;

import com.facebook.r;

/**
 * Re-runs the help page's Like/login visibility check when a() is invoked.
 */
final class FacebookLoginCallback
implements r
{
	final PassGoHelpPageActivity activity;

	FacebookLoginCallback(PassGoHelpPageActivity pgh)
	{
		this.activity = pgh;
	}

	@Override
	public final void a()
	{
		this.activity.updateLikeVisibility();
	}
}
