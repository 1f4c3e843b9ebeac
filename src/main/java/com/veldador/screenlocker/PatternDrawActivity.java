/*
 * Screen where the user draws a lock pattern, draws it again to confirm, and then saves it as the
 * lock in use. onResume rebuilds the layout, finds the pattern view and buttons, and attaches
 * listener objects that are built with this activity. The shared fields firstDraw and
 * confirmPending decide what processDrawnPattern does. The first call stores an unofficial pattern
 * and switches the screen to confirm mode. A later call, once confirmPending is set, stores the
 * official pattern with its grid size and view settings, then leaves for backup PIN setup or the
 * main screen. Finger drags that reach the activity's own touch handler rotate the pattern view,
 * but only during the first draw.
 */
package com.veldador.screenlocker;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.help.PassGoFAQActivity;
import com.veldador.screenlocker.lockscreensettings.LockscreenTypePatternActivity;
import com.veldador.screenlocker.view.LockPatternView;
import com.veldador.screenlocker.view.PatternPasswordStore;

public class PatternDrawActivity extends Activity {

	Context activityContext;
	LockPatternView patternView;
	PatternPasswordStore patternStorage;
	TextView titleView;
	/**
	 * Pattern text that processDrawnPattern saves, first as unofficial and then as official; it
	 * starts empty and is not assigned anywhere else in this class.
	 */
	String drawnPattern = "";
	/**
	 * True until processDrawnPattern handles the first draw, and onResume and restartDrawing set
	 * it back. It also limits view rotation in onTouchEvent to the first draw.
	 */
	boolean firstDraw = true;
	/**
	 * Only setConfirmPending sets it and only restartDrawing clears it, while onResume leaves it
	 * as it is. processDrawnPattern saves the official pattern only when firstDraw is false and
	 * this is true; in any other case a second call does nothing.
	 */
	boolean confirmPending = false;
	Button defaultButton = null;
	Button backButton = null;
	Button clearButton = null;
	Button continueButton = null;
	Button confirmButton = null;

	private float touchX;
	private float touchY;
	/**
	 * Previous MOVE position, where 0 in both means there is no previous point, so the first MOVE
	 * after a touch-up never rotates the view.
	 */
	private float lastX = 0;
	private float lastY = 0;
	/**
	 * Counts MOVE events since the last ACTION_UP; rotation starts only from the 31st, so taps and
	 * short drags do not tilt the view.
	 */
	private int moveCount = 0;
	private RelativeLayout rootLayout;

	//Actionbar set / confirm widgets
	RelativeLayout nextSelectorLayout;
	/**
	 * Set is shown while the first pattern is drawn and Confirm while it is drawn again; the two
	 * are always toggled together.
	 */
	TextView setLabel;
	TextView confirmLabel;

	// --------------------------------------------------------------------------
	// startPassGoMain()
	// --------------------------------------------------------------------------
	final void startPassGoMain()
	{
		Intent intent = new Intent(this, PassGoMain.class);
		startActivity(intent);
	}//END startPassGoMain()

	// --------------------------------------------------------------------------
	// restartDrawing()
	// --------------------------------------------------------------------------
	/*
	 * Goes back to drawing the first pattern, as onResume sets it up.
	 */
	final void restartDrawing()
	{
		// Unlike onResume, this also clears confirmPending and the drawn lines, but it leaves the
		// title text and the buttons as they are.
		firstDraw = true;
		confirmPending = false;
		patternView.clearPattern();
		confirmLabel.setVisibility(View.INVISIBLE);
		setLabel.setVisibility(View.VISIBLE);
	}//END restartDrawing()

	// --------------------------------------------------------------------------
	// setConfirmPending()
	// --------------------------------------------------------------------------
	/*
	 * The confirming draw matched: Confirm may now save it as the official pattern.
	 */
	final void setConfirmPending()
	{
		confirmPending = true;
	}//END setConfirmPending()

	// --------------------------------------------------------------------------
	// processDrawnPattern()
	// --------------------------------------------------------------------------
	/*
	 * First draw: stores the pattern as unofficial and asks for it again.
	 * Confirmed draw: stores the pattern as official together with its
	 * dimensions and view orientation, then moves on.
	 */
	void processDrawnPattern()
	{
		if(firstDraw)
		{
			// Saved with false here and with true in the confirmed branch, so a first draw on its
			// own never reaches the official save.
			patternStorage.savePassword(drawnPattern, false);
			Log.i("passgo_PatternDrawActivity","save the 1st draw to be the unofficial pattern");
			firstDraw = false;
			// The lines are cleared so the same view can take the confirming draw, and the title,
			// buttons and action bar labels switch to that mode.
			patternView.clearPattern();
			titleView.setText(R.string.DRAW_PATTERN_HELP_II);
			clearButton.setVisibility(View.GONE);
			defaultButton.setVisibility(View.VISIBLE);
			setLabel.setVisibility(View.INVISIBLE);
			confirmLabel.setVisibility(View.VISIBLE);
		}
		else if(confirmPending)
		{
			patternStorage.savePassword(drawnPattern, true);
			Toast.makeText(this, R.string.PassGo_changed, Toast.LENGTH_SHORT).show();
			PreferenceHelper.putBoolean(activityContext, "key_is_official_pattern", true);
			// Grid size is copied from the unofficial keys to the official ones, with 2 as the
			// fallback for each missing key, so the official pattern keeps the size it was drawn
			// on.
			int numRows = PreferenceHelper.getInt(activityContext, "key_unofficial_pattern_num_row", 2);
			int numCols = PreferenceHelper.getInt(activityContext, "key_unofficial_pattern_num_col", 2);
			int numHeight = PreferenceHelper.getInt(activityContext, "key_unofficial_pattern_num_hei", 2);
			PreferenceHelper.putInt(activityContext, "key_official_pattern_num_row", numRows);
			PreferenceHelper.putInt(activityContext, "key_official_pattern_num_col", numCols);
			PreferenceHelper.putInt(activityContext, "key_official_pattern_num_hei", numHeight);
			// The current rotation and scale are stored as well, so the tilt set while drawing is
			// kept with the pattern.
			PreferenceHelper.putInt(activityContext, PreferenceHelper.KEY_PATTERN_ROTATION_X, patternView.rotationX);
			PreferenceHelper.putInt(activityContext, PreferenceHelper.KEY_PATTERN_ROTATION_Y, patternView.rotationY);
			PreferenceHelper.putFloat(activityContext, PreferenceHelper.KEY_PATTERN_SCALE, patternView.scale);
			// Concatenation runs left to right, so rows 3, cols 4 and height 2 log as "row col hei
			// is342" rather than as a sum.
			Log.i("passgo_PatternDrawActivity","row col hei is" + numRows + numCols + numHeight);
			PreferenceHelper.putString(activityContext, "key_cur_lock_screen_type", "Pattern");

			//Ask for a backup PIN if none has been set yet
			if(PreferenceManager.getDefaultSharedPreferences(activityContext)
					.getString("key_official_pattern_backup_pin_pwd", "").isEmpty())
			{
				Intent backupPinIntent = new Intent(PatternDrawActivity.this, PatternBackupPINSettingActivity.class);
				backupPinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				backupPinIntent.putExtra("callingPinSetting", true);
				startActivity(backupPinIntent);
			}
			else
			{
				startActivity(new Intent(PatternDrawActivity.this, PassGoMain.class));
			}
			// finish runs after either start, so this screen does not stay on the back stack under
			// the activity just started.
			finish();
			Log.i("passgo_PatternDrawActivity","");
		}
	}//END processDrawnPattern()

	// --------------------------------------------------------------------------
	// onCreate()
	// --------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// onResume sets this layout again, and it is there that every view field except the action
		// bar labels is looked up.
		setContentView(R.layout.lockscreen_pattern_draw_activity);
		PreferenceHelper.isDrawing = true;

		//Setup the actionbar
		final ActionBar actionBar = this.getActionBar();

		if(actionBar != null)
		{
			//set the display options for an actionbar
			actionBar.setDisplayShowHomeEnabled(false);
			// The title and home icon are hidden so the custom view fills the bar. That view is
			// inflated with no parent and sized by the MATCH_PARENT params given to setCustomView.
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			//inflate the custom actionbar layout
			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View actionBarView = inflater.inflate(R.layout.lockscreen_pattern_draw_actionbar,null);
			actionBar.setCustomView(actionBarView,new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));                    

			//get references to actionbar widgets
			nextSelectorLayout = (RelativeLayout) actionBarView.findViewById(R.id.lockscreen_pattern_draw_actionbar_nextselector_RELATIVELAYOUT);
			setLabel = (TextView) actionBarView.findViewById(R.id.home_launcher_select_actionbar_set_TEXTVIEW);
			setLabel.setVisibility(View.VISIBLE);
			confirmLabel = (TextView) actionBarView.findViewById(R.id.home_launcher_select_actionbar_confirm_TEXTVIEW);
			confirmLabel.setVisibility(View.INVISIBLE);
		}

		activityContext = this;

		Intent passedInIntent = getIntent();
		// A missing extra gives 0, which falls to the default branch. Only 1001 opens
		// LockscreenTypePatternActivity at once, passing 1003 on and setting openingTypeSettings,
		// which onDestroy clears.
		int passedInActivityType = passedInIntent.getIntExtra("calling-activity",0);

		switch(passedInActivityType)
		{
		case 1001:
		{
			Intent launcherTypeActivityIntent = new Intent(PatternDrawActivity.this, LockscreenTypePatternActivity.class);
			PreferenceHelper.openingTypeSettings = true;
			launcherTypeActivityIntent.putExtra("calling-activity", 1003);
			startActivity(launcherTypeActivityIntent);
		}
		break;

		default: //do nothing
			break;
		}//END switch(passedInActivityType)

	}//END onCreate()

	// --------------------------------------------------------------------------
	// onCreateOptionsMenu()
	// --------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}//END onCreateOptionsMenu

	// --------------------------------------------------------------------------
	// onDestroy()
	// --------------------------------------------------------------------------
	@Override
	protected void onDestroy()
		{
		Log.i("passgo_PatternDrawActivity","onDestroy");
		super.onDestroy();
		// These static flags are cleared here. isDrawing is set again on each create and
		// resume.
		PreferenceHelper.lockScreenActive = false;
		PreferenceHelper.openingTypeSettings = false;
		PreferenceHelper.isDrawing = false;
		}//END onDestroy()
	
	// --------------------------------------------------------------------------
	// onKeyDown()
	// --------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 * 
	 * This grabs the following keys:
	 * 		BACK, MENU, HOME
	 */
	@Override
	public boolean onKeyDown(int key_code, KeyEvent key_event)
		{
		// Back returns to the main screen and finishes, then still falls through to
		// super.onKeyDown, whose result is returned. Menu and Home return true, so they are
		// consumed here.
		if (key_code == KeyEvent.KEYCODE_BACK)
			{
			Log.i("passgo_PatternDrawActivity","shield Back Key");
			startPassGoMain();
			finish();//force finish of activity
			}
	
		if(key_code == KeyEvent.KEYCODE_MENU)
			{
			Log.i("passgo_PatternDrawActivity","shield Menu Key");
			return true;
			}
	
		if (key_code == KeyEvent.KEYCODE_HOME)
			{
			return true;
			}
	
		return super.onKeyDown(key_code, key_event);
		}//END onKeyDown()
	
	// --------------------------------------------------------------------------
	// onOptionsItemSelected()
	// --------------------------------------------------------------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean returnValue = false;

		switch(item.getItemId())
		{
		case R.id.faq:
		{
			Intent faqViewIntent = new Intent(PatternDrawActivity.this,PassGoFAQActivity.class);
			// The FAQ opens with FLAG_ACTIVITY_NEW_TASK; any other item goes to the superclass
			// handler.
			faqViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(faqViewIntent);
			returnValue = true;
		}
		break;

		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}//END switch(item.getItemId())

		return returnValue;
	}//END onOptionsItemSelected()

	// --------------------------------------------------------------------------
	// onResume()
	// --------------------------------------------------------------------------
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Each resume starts over at the first draw. Because the layout is set again, lines drawn
		// before a pause are dropped, and a new PatternPasswordStore is built on the new pattern
		// view.
		firstDraw = true;
		confirmLabel.setVisibility(View.INVISIBLE);
		setLabel.setVisibility(View.VISIBLE);
		setContentView(R.layout.lockscreen_pattern_draw_activity);
		PreferenceHelper.isDrawing = true;
		titleView = (TextView) findViewById(R.id.lockscreen_pattern_draw_activity_title_TEXTVIEW);
		patternView = (LockPatternView) findViewById(R.id.lockscreen_pattern_draw_activity_LOCKPATTERNVIEW);
		patternStorage = new PatternPasswordStore(this, patternView);

		clearButton = (Button) findViewById(R.id.clearbutton);
		confirmButton = (Button) findViewById(R.id.confirmbutton);
		backButton = (Button) findViewById(R.id.backbutton);
		defaultButton = (Button) findViewById(R.id.defaultbutton);
		backButton.setOnClickListener(new PatternToggleClickListener(this));
		defaultButton.setOnClickListener(new PatternDoneClickListener(this));
		continueButton = (Button) findViewById(R.id.continuebutton);
		// Continue and Confirm start disabled and grey (#FF999999), and Clear, Default and Confirm
		// start hidden.
		continueButton.setEnabled(false);
		continueButton.setTextColor(Color.parseColor("#FF999999"));
		clearButton.setVisibility(View.GONE);
		defaultButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);		
		confirmButton.setEnabled(false);
		confirmButton.setTextColor(Color.parseColor("#FF999999"));
		
		//Show or hide the default button depending on the state of the view
		if(	patternView.rotationX != -20 ||
			patternView.rotationY != 15  ||
			patternView.scale     != 150 )
		{
			defaultButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		}
		
		patternView.setOnPatternListener(new PatternDrawListener(this));
		rootLayout = (RelativeLayout) findViewById(R.id.draw_pattern_activity);
		// The background uses the stored color, or black when none is stored.
		rootLayout.setBackgroundColor(PreferenceHelper.getInt(activityContext,"key_lock_screen_back_ground_color", Color.BLACK));
	}//END onResume()

	// --------------------------------------------------------------------------
	// onTouchEvent()
	// --------------------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean returnValue = true;

		// DOWN, MOVE, UP and OUTSIDE return true, so they are consumed here; any other action goes
		// to the superclass.
		switch(event.getActionMasked()) 
		{
		case MotionEvent.ACTION_DOWN: 
		{
			Log.d("passgo_PatternDrawActivity","Action was DOWN");
		}
		break;
		case MotionEvent.ACTION_MOVE: 
		{
			Log.d("passgo_PatternDrawActivity","Action was MOVE" + event.getX() + "-------" + event.getY());
			moveCount++;
			touchX = event.getX();
			touchY = event.getY();
			// Example: after the 31st move, with lastX 100 and touchX 110, rotationX drops by 10/5
			// = 2. Dragging also swaps Clear and Back for Default.
			if( lastX != 0 && lastY != 0 && moveCount > 30 && firstDraw)
			{
				patternView.rotationX -= (touchX - lastX)/5;
				patternView.rotationY -= (touchY - lastY)/5;
				clearButton.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				defaultButton.setVisibility(View.VISIBLE);
				
			}
			// The view is redrawn on every MOVE, and the point is stored even when nothing
			// rotated, so the next delta is measured from here.
			patternView.invalidate();
			lastX = touchX;
			lastY = touchY;
		}
		break;
		case MotionEvent.ACTION_UP: 
		{
			Log.d("passgo_PatternDrawActivity","Action was UP");
			// Zeroing the last point and the counter makes the next gesture wait another 30 moves
			// before it rotates anything.
			lastX = 0;
			lastY = 0;
			moveCount = 0;
		}
		break;
		case MotionEvent.ACTION_OUTSIDE: 
		{
			Log.d("passgo_PatternDrawActivity" ,"Movement occurred outside bounds of current screen element");
		}
		break;
		default:
			returnValue = super.onTouchEvent(event);
			break;
		}//END switch(event.getActionMasked())

		return returnValue;
	}//END onTouchEvent()
}//END class PatternDrawActivity
