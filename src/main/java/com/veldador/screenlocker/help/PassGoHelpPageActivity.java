/*
 * Builds the help page: a store-listing row, a feedback row that opens
 * PassGoHelpPageFeedbackEmailActivity, and a Facebook area that shows either a login prompt or a
 * Like button. onCreate wires every row and registers FacebookLoginCallback on a CallbackManager.
 * Tapping the prompt runs FacebookLoginClickListener, and the login result comes back through
 * onActivityResult into that CallbackManager. A successful login then calls updateLikeVisibility
 * again. updateLikeVisibility swaps the two Facebook views depending on whether a current access
 * token exists, so both views must be assigned before it runs.
 */
package com.veldador.screenlocker.help;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.LikeView;
import com.veldador.screenlocker.R;

public class PassGoHelpPageActivity extends Activity implements	View.OnClickListener {

	private Context		context;
	private TextView	actionBarTextView;
	private RelativeLayout marketLayout;
	private RelativeLayout likeUsLayout;
	 private LinearLayout loginToLikeLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout versionLayout;
	
	LikeView likeView;

	/**
	 * Created in onCreate before any login can start; onActivityResult forwards every result to
	 * it, so it must be non-null by the time a result arrives.
	 */
	CallbackManager callbackManager;
	
	/**
	 * Reads the SDK's current token at call time, so it reflects logins that finish after
	 * onCreate. It dereferences loginToLikeLayout and likeView, so calling it before onCreate
	 * assigns them throws NullPointerException.
	 */
	final void updateLikeVisibility() {
	    // Only display the Like button if we are logged in with Facebook
	    if (AccessToken.getCurrentAccessToken() != null) {
	        loginToLikeLayout.setVisibility(View.GONE);
	        likeView.setVisibility(View.VISIBLE);
	    } else {
	        // Not logged in to Facebook: show the login button instead.
	        loginToLikeLayout.setVisibility(View.VISIBLE);
	        likeView.setVisibility(View.GONE);
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Without this forwarding the login result never reaches FacebookLoginCallback, and the
		// Like button stays hidden until updateLikeVisibility runs again from onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		
		Log.i("ttg_PassGoHelpPageActivity", "OnActivityResult...");
	}
	
	@Override
	public void onClick(View view) {
		// Dispatches on view id; only the market row and the feedback row start anything.
		switch (view.getId()) {
			case R.id.lockscreen_pattern_outline_color_setting_activity_black_RELATIVELAYOUT: {
				// The URI carries this app's own package name, so it opens the listing for
				// whichever package this build is installed as.
				Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
				Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);

				try{
					startActivity(myIntent);

				}
				catch(ActivityNotFoundException e) {
					Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
				}
				break;
			}
				
			case R.id.lockscreen_pattern_outline_color_setting_activity_onemin_RELATIVELAYOUT: {
				Intent intent = new Intent(PassGoHelpPageActivity.this, PassGoHelpPageFeedbackEmailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			}
				
			// likeUsLayout and versionLayout also route their taps here and fall through to this
			// default.
			default: {
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.passgo_help_page_activity);

        // Initialises the Facebook SDK before AccessToken, CallbackManager and LoginManager are
        // used further down.
        FacebookSdk.sdkInitialize(this);
        
		this.context = this;
		
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
				
			LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflator.inflate(R.layout.passgo_help_page_activity_actionbar, null);
			// The custom view fills the whole action bar; home, title and up display are turned
			// off above, so only this layout shows.
			actionBar.setCustomView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
				
			actionBarTextView = (TextView)layout.findViewById(R.id.home_launcher_select_actionbar_refresh_TEXTVIEW);
		}

		
		marketLayout = (RelativeLayout)this.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_black_RELATIVELAYOUT);
		marketLayout.setOnClickListener(this);

		likeUsLayout = (RelativeLayout)this.findViewById(R.id.lockscreen_five_second_RELATIVELAYOUT);
		
		likeUsLayout.setOnClickListener(this);
		
		// The login prompt and the LikeView take turns in the same area; updateLikeVisibility
		// decides which one is visible.
		loginToLikeLayout = (LinearLayout) findViewById(R.id.btnLoginToLike);
	    likeView = (LikeView) findViewById(R.id.like_view);
	    likeView.setLikeViewStyle(LikeView.Style.STANDARD);
	    likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
	    likeView.setObjectIdAndType("https://www.facebook.com/examplepage", LikeView.ObjectType.OPEN_GRAPH);
	    loginToLikeLayout.setOnClickListener(new FacebookLoginClickListener(this));
	    
	  callbackManager = CallbackManager.Factory.create();
	  // Registration must happen before any login attempt, so that a successful result reaches
	  // FacebookLoginCallback.onSuccess.
	  LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this)); 

	    // Runs only after both Facebook views are assigned, and sets the starting state from any
	    // token saved by an earlier login.
	    updateLikeVisibility();
		
		feedbackLayout = (RelativeLayout)this.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_onemin_RELATIVELAYOUT);
        
       feedbackLayout.setOnClickListener(this);
        
        versionLayout = (RelativeLayout)this.findViewById(R.id.lockscreen_pattern_outline_color_setting_activity_gray_RELATIVELAYOUT);
        
        versionLayout.setOnClickListener(this);
        
	}
	
	
}
