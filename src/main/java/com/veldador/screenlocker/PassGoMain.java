/*
 * Works as the app's settings screen and also routes setup: onCreate sends the user to the
 * welcome, pattern-drawing or backup-PIN screen when those steps are pending, and in every case
 * builds the settings views from stored preferences. If the lock or app-lock option is on, it
 * starts ScreenLockerService when that service isn't already running. Row and switch handlers are
 * separate listener classes that get this activity and call its package-level static helpers. A
 * chosen gallery image (request 4) or a camera photo (request 3) leads to a crop (34 or 51); a
 * wallpaper crop uses 17. Each crop result is decoded from one shared external file and saved as
 * lockscreen_bg.png in the app files directory, and its background type is recorded. A worker
 * thread saves a default background and posts backgroundTask through handler to the UI thread.
 */
package com.veldador.screenlocker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.veldador.screenlocker.broadcastreceiver.DeviceAdministrationReceiver;
import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.help.PassGoFAQActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PassGoMain extends Activity {
	
	Context context;
	
	//for pattern handling
	private String filesDirPath;
	/**
	 * Read once in onCreate from the default shared preferences; an empty string means no pattern
	 * or PIN is stored yet.
	 */
	private String  patternPwd;
	private String  backupPinPwd;
	
	//for wallpaper image
	private int backgroundType;
	private RelativeLayout wallpaperLayout;
	private RelativeLayout galleryLayout;
	private RelativeLayout cameraLayout;
	
	/**
	 * Crop parameters set in onCreate from the screen size: aspect is width:height reduced by
	 * their gcd, and output is the full pixel size. Every startCrop call from onActivityResult
	 * uses them.
	 */
	int aspectX;
	int aspectY;
	int outputX;
	int outputY;
	
	/**
	 * All three URIs are set in onCreate to the same external file, lockscreen_wallpaper.jpg,
	 * which startCrop also hands to CropImage.
	 */
	Uri wallpaperUri;
	Uri cameraUri;
	private Uri galleryUri;
	
	//for pattern color select
	private RelativeLayout palletLayout;
	
	private LinearLayout otherLayout;
	//for decoration
	private RelativeLayout hideCameraLayout;
	CheckBox hideCameraCheckBox;
	private RelativeLayout hideDateLayout;
	CheckBox hideDateCheckBox;
	private RelativeLayout clearLastLayout;
	CheckBox clearLastCheckBox;
	
	private RelativeLayout faqLayout;
	
	
	//for pattern_backup_pin usage
	private RelativeLayout changeButtonLayout;
	
	//for lockscreen_timer_frequency_setting
	private RelativeLayout timerLayout;
	private TextView timerDescription;
	
	//for app lock selection
	private RelativeLayout selectAppLockLayout;
	
	//for lockscreen_service_setting
	private Switch lockServiceSwitch;
	TextView lockServiceDescription;
	Intent serviceIntent;
	
	//for appmanager service
	private Switch appLockSwitch;
	TextView appLockDescription;
	
	//for device administrator service
	private RelativeLayout deviceAdminLayout;
	private Switch adminSwitch;
	private TextView adminDescription;
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	
	//pro version info
	private RelativeLayout lossOfContactLayout;
	TextView lossOfContactDescription;
	
	//for app edition
	private String edition ="Lite";
	
	/**
	 * Created in onCreate on the UI thread, so backgroundTask posted from the worker thread runs
	 * on the UI thread.
	 */
	Handler handler;
	Runnable backgroundTask;
	/**
	 * refreshUI posts the dismiss task only while this is non-null.
	 */
	AlertDialog dialog;
	private SharedPreferences prefs;
	
	
	
	
	/**
	 * Euclid's algorithm. Example gcd(1080, 1920): remainders 1080, 840, 240, 120, 0, giving 120.
	 * If b is 0, a is returned unchanged.
	 */
	private static int gcd(int a, int b) {
	       int c;
			while ( b != 0 ) {
				  c = a % b;
				  a = b;
				  b = c;
			}
		
			return a;
	}
	/**
	 * Maps the stored timer in seconds (default 30) to its label. These twelve values are
	 * PassGoWelcome's allowed delays divided by 1000; any other value leaves the text as it was.
	 */
	private void updateTimerLabel() {
		int second = PreferenceHelper.getInt(context, "key_lock_screen_alarm_timer_setting", 30);
		
		if(second == 0)
		{
			timerDescription.setText(R.string.timer_Immediately);
		}else if(second == 5)
		{
			timerDescription.setText(R.string.timer_five_sec);
		}else if(second == 15)
		{
			timerDescription.setText(R.string.timer_fifteen_sec);
		}else if(second == 30)
		{
			timerDescription.setText(R.string.timer_thirty_sec);
		}else if(second == 60)
		{
			timerDescription.setText(R.string.timer_one_min);
		}else if(second == 120)
		{
			timerDescription.setText(R.string.timer_two_min);
		}else if(second == 180)
		{
			timerDescription.setText(R.string.timer_three_min);
		}else if(second == 300)
		{
			timerDescription.setText(R.string.timer_five_min);
		}else if(second == 600)
		{
			timerDescription.setText(R.string.timer_ten_min);
		}else if(second == 1200)
		{
			timerDescription.setText(R.string.timer_twenty_min);
		}else if(second == 1800)
		{
			timerDescription.setText(R.string.timer_thirty_min);
		}else if(second == 3600)
		{
			timerDescription.setText(R.string.timer_one_hour);
		}
    }
	/**
	 * Persists the type so later launches read it back in onCreate. onActivityResult stores 1 for
	 * wallpaper, 2 for gallery and 3 for camera crops, and 0 is the default when nothing is
	 * stored.
	 */
	private void setBackgroundType(int type)
	{
		backgroundType = type;
		PreferenceHelper.putInt(context,
				     "key_lock_screen_background_type",
				     backgroundType);
	}
    /**
     * The result comes back to onActivityResult under requestCode. The cropper always works on the
     * fixed external file, so the caller must have written the source image there first. If
     * building the intent or starting the activity fails, the exception is only logged and no
     * result arrives.
     */
    final void startCrop(int ax, int ay, int ox, int oy, int requestCode) {
    	
        try {
        	File file = new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg" ); 
        	
    		Intent intent = new Intent(context, CropImage.class);
            intent.putExtra("image-path", file.getPath());
            intent.putExtra("aspectX", ax);
            intent.putExtra("aspectY", ay);
            intent.putExtra("outputX", ox);
            intent.putExtra("outputY", oy);
            intent.putExtra("scale", true);
            startActivityForResult(intent, requestCode);

	    }catch(Exception ex) {
	        Log.e("PassGoMain", "Error while creating temp file", ex);
	        }
	    }
	
    /**
     * Creates any missing parent directories, then writes the bitmap as PNG, a lossless format, so
     * the quality argument of 100 has no effect. filename must contain File.separator, or
     * substring(0, -1) throws. Write errors propagate to the caller; an error on close is only
     * logged.
     */
    public static void saveBitmap(Bitmap bitmap, String filename) throws IOException {
    	
		BufferedOutputStream bos = null;
		Log.i("PassGoMain", "file: " + filename);
		try {
			File file = new File(filename);
			
			String tempDirPath = filename.substring(0, filename.lastIndexOf(File.separator));
			File tempDir = new File(tempDirPath);
			if(!tempDir.exists()) tempDir.mkdirs();
			
			file.createNewFile();
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		}
		finally {
			if (bos != null) 
				try {
					bos.close();
				} catch (IOException e) {
					Log.e("PassGoMain", e.getMessage(), e);
				}
		}
	}
    /**
     * Decodes the cropped image and stores it as the app-private lockscreen_bg.png, overwriting
     * any earlier background. Returns false, saving nothing, if the image cannot be decoded.
     * IOExceptions are only printed.
     */
    private boolean saveWallpaperFromUri(Uri wallpaper)
    {
        Bitmap bitMap = decodeUri( wallpaper );
        if (bitMap == null) return false;
        try {
			saveBitmap(bitMap, filesDirPath + "lockscreen_bg.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
        // True only means the image decoded; a failed write is still reported as success.
        return true;
    }
    // Saves the current system wallpaper (or the bundled default) as the lock screen background if none exists yet
    static void saveDefaultWallpaper(PassGoMain main) {
        // peekDrawable returns null when no wallpaper is available, and the bundled
        // wallpaper_default is used instead.
        Drawable drawable = WallpaperManager.getInstance(main).peekDrawable();
        // This is the same directory as filesDirPath in onCreate, so both paths lead to the one
        // lockscreen_bg.png.
        String dirPath = main.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        Bitmap bitmap = drawable != null ? ((BitmapDrawable) drawable).getBitmap()
                : ((BitmapDrawable) main.getResources().getDrawable(R.drawable.wallpaper_default)).getBitmap();
        try {
            String path = dirPath + "lockscreen_bg.png";
            // A background that already exists, such as one saved from a crop, is kept rather than
            // overwritten on each launch.
            if (!new File(path).exists()) {
                saveBitmap(bitmap, dirPath + "lockscreen_bg.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // Runs on the worker thread that onCreate starts: saves the default wallpaper, then has the
    // UI thread dismiss the dialog if one is showing.
    final void refreshUI() {
        saveDefaultWallpaper(this);
        if (dialog != null) {
            handler.post(backgroundTask);
        }
    }
    /**
     * Request code 17 makes onActivityResult record background type 1.
     */
    static void startWallpaperCrop(PassGoMain main, int ax, int ay, int ox, int oy) {
        main.startCrop(ax, ay, ox, oy, 17);
    }
    /**
     * Reuses the shared serviceIntent created in onCreate, so this must not be called before
     * onCreate has run. The action is changed on that shared intent as well.
     */
    static void stopLockService(PassGoMain main, String action) {
        Log.i("PassGoMain", "stopService");
        main.serviceIntent.setAction(action);
        main.stopService(main.serviceIntent);
    }
    /**
     * Copies in 1 KB chunks until read returns -1. The streams are not closed here; the caller's
     * try-with-resources closes them.
     */
    private static void copyStream(InputStream input, OutputStream output) 
            throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
    /**
     * Static entry point so that code outside this class can use the private check.
     */
    static boolean checkServiceRunning(PassGoMain main, Class serviceClass) {
        return main.isServiceRunning(serviceClass);
    }
    /**
     * Compares the fully qualified class name against every running service the ActivityManager
     * reports.
     */
    private boolean isServiceRunning(Class serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
   }
    /**
     * Returns null when the stream cannot be opened, since FileNotFoundException is an
     * IOException, or when BitmapFactory cannot decode the data. The stream is closed by
     * try-with-resources in both cases.
     */
    private Bitmap decodeUri(Uri selectedImage) {

        try (InputStream inputStream = context.getContentResolver().openInputStream(selectedImage)) {

            return BitmapFactory.decodeStream(inputStream);

        } catch (IOException e) {
        	e.printStackTrace();
        }
        return null;
    }
    /**
     * The result arrives as request 4, which copies the picked image and then crops it.
     */
    static void pickGalleryImage(PassGoMain main) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        main.startActivityForResult(intent, 4);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Log.i("PassGoMain", "onActivityResult: " + requestCode);
        
        // Crop results 17, 34 and 51 are accepted only when data is non-null and the cropped file
        // decodes. All three read the same file, and they differ only in the background type
        // recorded.
        switch(requestCode) {
    	case 17:
            if(data != null && saveWallpaperFromUri(wallpaperUri)) {
            	setBackgroundType(1);
            }
    		break;
    	case 34:
    		if(data!=null && saveWallpaperFromUri(galleryUri))
    		{
    			setBackgroundType(2);
            }
    		break;
    	case 51:
    		if(data!=null && saveWallpaperFromUri(cameraUri))
    		{
    			setBackgroundType(3);
            }
    		break;
    	case 3:
    		// Code 3 starts the crop for background type 3 once a photo was taken.
    		if(resultCode == RESULT_OK)
    			startCrop(aspectX, aspectY, outputX, outputY, 51);
            break;
    	case 4:
    		// A cancelled pick gives null data. The NullPointerException from data.getData() is
    		// caught below and only logged, so no crop starts.
    		try {
		        // We need to recreate our file.
		        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg"); 
		    	// Both streams close before startCrop runs, so CropImage reads a complete file.
		    	try (InputStream inputStream = context.getContentResolver().openInputStream(data.getData());
			         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
			        copyStream(inputStream, fileOutputStream);
			    }
			    
			    // Request 34 leads to background type 2 once the crop returns.
			    startCrop(aspectX, aspectY, outputX, outputY, 34);

    	    }catch(Exception ex) {
    	        Log.e("PassGoMain", "Error while creating temp file", ex);
    	    }
            break;
    	
    	// Refreshes the label after the timer setting returns. The service gets FIRE_ALARM again
    	// only when the description currently shows the ON text, so the displayed text stands in
    	// for the enabled state.
    	case 111:
    		updateTimerLabel();
    		if(lockServiceDescription.getText().toString().equals(getResources().getString(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_ON)))
    		{
    			serviceIntent.setAction("FIRE_ALARM");
        		startService(serviceIntent);
    		}
            break;
        }
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Defaults to true until PassGoWelcome.startPatternDraw stores false.
		boolean firstStart = PreferenceHelper.getBoolean(context, "key_first_start", true);
		// The pattern and PIN are read straight from the default shared preferences rather than
		// through PreferenceHelper.
		prefs = PreferenceManager.getDefaultSharedPreferences(context); 
		patternPwd = prefs.getString("key_official_pattern_pwd","");
		backupPinPwd = prefs.getString("key_official_pattern_backup_pin_pwd", "");
		
		handler = new Handler();
		// Must exist before the worker thread started at the end of onCreate, which uses handler
		// and backgroundTask through refreshUI.
		backgroundTask = new DismissDialogRunnable(this);
		
		if(firstStart)
		{
	        
	        
	        Log.i("PassGoMain", "PassGo first start !");
	        // On first start, line and dot colors both default to red before the welcome screen
	        // opens.
	        PreferenceHelper.putInt(context, "key_lock_screen_passgo_line_color", Color.RED);
	        PreferenceHelper.putInt(context, "key_lock_screen_passgo_dot_color", Color.RED);
	        
	        Intent wizard = new Intent(this, PassGoWelcome.class);
	        startActivity(wizard);
            finish();
	        
		} 
		else
		{
			// A missing pattern is checked before a missing PIN, so a user without either draws
			// the pattern first. The 1001 extra matches PassGoWelcome.startPatternDraw.
			if(patternPwd.isEmpty())
			{
				Intent patternIntent = new Intent(this, PatternDrawActivity.class);
				patternIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				patternIntent.putExtra("calling-activity", 1001);
				startActivity(patternIntent);
			    finish();
				
			}
			else if(backupPinPwd.isEmpty()) 
			{
				
				Intent pin = new Intent(this, PatternBackupPINSettingActivity.class); 
				pin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(pin);
			    finish();
			}
			else
			{
				Log.i("PassGoMain", "normal start");
			}
		}
		// finish() only schedules the close, so the layout and everything below still run on every
		// branch above.
		this.setContentView(R.layout.passgo_main_activity);
		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			final Drawable transparentIcon = new ColorDrawable(getResources().getColor(android.R.color.transparent));
			actionBar.setIcon(transparentIcon);
			actionBar.setDisplayShowCustomEnabled(true);
	        LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View v = inflator.inflate(R.layout.passgo_main_activity_actionbar, null);
	        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT);
	        actionBar.setCustomView(v,layoutParams);
		}
		lockServiceSwitch = (Switch) findViewById(R.id.sls_main_activity_lockscreen_service_SWITCH);
		// On only when both a pattern and a PIN exist; then the stored preference decides, with
		// true as its default. Example: a pattern is set but the PIN is empty, so the result is
		// false whatever the preference holds.
		boolean service =  !patternPwd.isEmpty() && !backupPinPwd.isEmpty() ? PreferenceHelper.getBoolean(context, "key_lock_screen_service", true):false;
		lockServiceSwitch.setChecked(service);
		lockServiceDescription = (TextView) findViewById(R.id.sls_main_activity_lockscreen_service_description_TEXTVIEW);
		serviceIntent = new Intent(context, ScreenLockerService.class);
	  	if(service)
	  	{
	  		lockServiceSwitch.setChecked(true);
	  		lockServiceDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_ON);
	  		lockServiceDescription.setTextColor(Color.parseColor("#ff15943e"));
	  		// FIRE_ALARM is sent only when the service is not already running, which avoids a
	  		// second start.
	  		if(!isServiceRunning(ScreenLockerService.class))
	  		{
	  			Log.i("PassGoMain", "startService");
	  			serviceIntent.setAction("FIRE_ALARM");
	  			startService(serviceIntent);
	  		}
	  		
	  	}
	  	else
	  	{
	  		lockServiceSwitch.setChecked(false);
	  		lockServiceDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_OFF);
	  		lockServiceDescription.setTextColor(Color.parseColor("#ffff0000"));
	  	}
		lockServiceSwitch.setOnCheckedChangeListener(new LockScreenServiceSwitchListener(this));
		//appmanager
		appLockSwitch = (Switch) findViewById(R.id.sls_main_activity_app_lockscreen_service_SWITCH);
		boolean appLockService =  PreferenceHelper.getBoolean(context, "key_app_lock_service", false);
		appLockSwitch.setChecked(appLockService);
		appLockDescription = (TextView) findViewById(R.id.sls_main_activity_app_lockscreen_service_description_TEXTVIEW);
		if(appLockService)
	  	{
	  		appLockDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_ON);
	  		appLockDescription.setTextColor(Color.parseColor("#ff15943e"));
	  		// App lock uses the same ScreenLockerService and FIRE_ALARM start as the screen lock.
	  		if(!isServiceRunning(ScreenLockerService.class))
	  		{
	  			Log.i("PassGoMain", "startService");
	  			serviceIntent.setAction("FIRE_ALARM");
	  			startService(serviceIntent);
	  		}
	  		
	  	}
	  	else
	  	{
	  		appLockDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_OFF);
	  		appLockDescription.setTextColor(Color.parseColor("#ffff0000"));
	  	}
		
		appLockSwitch.setOnCheckedChangeListener(new AppLockServiceSwitchListener(this));
		
		selectAppLockLayout = (RelativeLayout) findViewById(R.id.sls_main_activity_select_app_lock_RELATIVELAYOUT);
		selectAppLockLayout.setOnClickListener(new AppLockSelectClickListener(this));
		
		changeButtonLayout = (RelativeLayout) findViewById(R.id.change_passgo_relativelayout);
		changeButtonLayout.setOnClickListener(new PatternDrawClickListener(this));
		
		// The field is reused, so it ends up holding the PIN row; each view keeps its own
		// listener.
		changeButtonLayout = (RelativeLayout) findViewById(R.id.change_pin_relativelayout);
		changeButtonLayout.setOnClickListener(new PinBackupClickListener(this));
		
		timerLayout = (RelativeLayout) findViewById(R.id.lockscreen_type_timer_RELATIVELAYOUT);
		timerDescription = (TextView) findViewById(R.id.lockscreen_timer_frequency_description_TEXTVIEW);
		updateTimerLabel();
	 	timerLayout.setOnClickListener(new TimerSettingClickListener(this));
		
		palletLayout = (RelativeLayout) findViewById(R.id.pallet_RELATIVELAYOUT);
		palletLayout.setOnClickListener(new LineColorClickListener(this));
		
		hideCameraCheckBox = (CheckBox) findViewById(R.id.lockscreen_decorate_activity_hide_camera_CHECKBOX);
		// Inverted: the box is checked when the stored "is_hide" flag is false. With the default
		// of true it starts unchecked.
		hideCameraCheckBox.setChecked(!PreferenceHelper.getBoolean(context, "key_lock_screen_decoration_camera_is_hide", true));
		hideCameraLayout = (RelativeLayout) findViewById(R.id.lockscreen_decorate_activity_hide_camera_RELATIVELAYOUT);
		hideCameraLayout.setOnClickListener(new CameraHideToggleListener(this));
		// edition is only ever "Lite" in this class, so this row and those guarded the same way
		// below are hidden.
		if(edition.equals("Lite"))
		{
			hideCameraLayout.setVisibility(View.GONE);
		}
		
		hideDateCheckBox = (CheckBox) findViewById(R.id.lockscreen_decorate_activity_hide_date_CHECKBOX);
		boolean isHideDate = PreferenceHelper.getBoolean(context, "key_lock_screen_decoration_date_is_hide", true);
		hideDateCheckBox.setChecked(isHideDate);
		hideDateLayout = (RelativeLayout) findViewById(R.id.lockscreen_decorate_activity_hide_date_RELATIVELAYOUT);
		hideDateLayout.setOnClickListener(new DecorationDateToggleListener(this));
		if(edition.equals("Lite"))
		{
			hideDateLayout.setVisibility(View.GONE);
		}
		
		lossOfContactLayout = (RelativeLayout) findViewById(R.id.sls_main_activity_lossofcontact_RELATIVELAYOUT);
		lossOfContactLayout.setOnClickListener(new LostPhoneDialogClickListener(this));
		if(edition.equals("Lite"))
		{
			lossOfContactLayout.setVisibility(View.GONE);
		}
		
	
		
		clearLastCheckBox = (CheckBox) findViewById(R.id.lockscreen_type_pattern_setting_activity_clear_last_CHECKBOX);
		
		boolean isDoClearLast = PreferenceHelper.getBoolean(context, "key_lock_screen_pattern_clear_last", false);
		clearLastCheckBox.setChecked(isDoClearLast);
		clearLastLayout = (RelativeLayout) findViewById(R.id.lockscreen_type_pattern_setting_activity_clear_last_RELATIVELAYOUT);
		clearLastLayout.setOnClickListener(new PatternClearToggleListener(this));
		if(edition.equals("Lite"))
		{
			clearLastLayout.setVisibility(View.GONE);
		}
		
		faqLayout = (RelativeLayout) findViewById(R.id.faq_RELATIVELAYOUT);
		faqLayout.setOnClickListener(new FaqClickListener(this));
		// Always hidden here; the FAQ opens from the options menu instead.
		faqLayout.setVisibility(View.GONE);
		if(edition.equals("Lite"))
		{
			otherLayout = (LinearLayout) findViewById(R.id.other_LINEARLAYOUT);
			otherLayout.setVisibility(View.GONE);
			
		}
		// The trailing slash lets file names be appended directly, as in saveWallpaperFromUri.
		filesDirPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
		Log.i("PassGoMain", filesDirPath);
		
		cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg" )); 
		Log.i("PassGoMain", cameraUri.getPath());
		
	    galleryUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg" )); 
	    
	    Log.i("PassGoMain", galleryUri.getPath());
	    
	    wallpaperUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg" )); 
			
	    Log.i("PassGoMain", wallpaperUri.getPath());
	    
	    DimensionPair dimension = null;
	    // Display.getSize needs API 13; older versions fall back to getWidth and getHeight.
	    if (android.os.Build.VERSION.SDK_INT >= 13)
	    {
	    	Display display = getWindowManager().getDefaultDisplay();
	    	Point size = new Point();
	    	display.getSize(size);
	    	dimension = new DimensionPair(this, size.x, size.y);
	    	
	    } else
	    {
	    	Display display = getWindowManager().getDefaultDisplay(); 
	    	dimension = new DimensionPair(this, display.getWidth(), display.getHeight());
	    }
	   
        // Example: a 1080x1920 screen gives a gcd of 120, so the aspect is 9:16 and the output is
        // 1080x1920.
        int yGCD = gcd(dimension.width, dimension.height);
        aspectX = dimension.width/yGCD;
        aspectY = dimension.height/yGCD;
        outputX = dimension.width;
        outputY = dimension.height;
	    backgroundType = PreferenceHelper.getInt(context,
	    									 "key_lock_screen_background_type", 
	    									 0);
	    wallpaperLayout = (RelativeLayout) findViewById(R.id.lockscreen_background_setting_activity_wallpaper_RELATIVELAYOUT);
	    wallpaperLayout.setOnClickListener(new WallpaperClickListener(this));
	    
	    galleryLayout = (RelativeLayout) findViewById(R.id.lockscreen_background_setting_activity_gallery_RELATIVELAYOUT);
	    galleryLayout.setOnClickListener(new MainActionClickListener(this));
	    
	    cameraLayout = (RelativeLayout) findViewById(R.id.lockscreen_background_setting_activity_camera_RELATIVELAYOUT);
	    cameraLayout.setOnClickListener(new CameraClickListener(this));
	 	
	    // Started last, once handler, backgroundTask and the views are set up.
	    Thread thread = new Thread(new RefreshMainRunnable(this));
		thread.start();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        
        // The FAQ opens as a separate activity in a new task; every other item goes to the default
        // handling.
        switch (item.getItemId()) {
        case R.id.faq:
        	Intent next = new Intent(this, PassGoFAQActivity.class);
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(next);
        	result = true;
            break;
        default: 
        	result = super.onOptionsItemSelected(item);
        }
        return result;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so a change made elsewhere while this screen was away is reflected.
		// In the Lite edition the admin row is simply hidden.
		if(edition.equals("Lite"))
		{
			deviceAdminLayout = (RelativeLayout) findViewById(R.id.device_admin_RelativeLayout);
			deviceAdminLayout.setVisibility(View.GONE);
			
		}
		else
		{
			//device admin
			devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			adminComponent = new ComponentName(context, DeviceAdministrationReceiver.class);
			adminDescription = (TextView) findViewById(R.id.sls_main_activity_device_administrator_description_TEXTVIEW);
			
			adminSwitch = (Switch) findViewById(R.id.sls_main_activity_device_administrator_SWITCH);
			// The switch mirrors the system's current admin state for
			// DeviceAdministrationReceiver.
			boolean isDeviceAdminOn = devicePolicyManager.isAdminActive(adminComponent);
			Log.i("PassGoMain", "isdeviceamdinon is " + Boolean.toString(isDeviceAdminOn));
			if(isDeviceAdminOn)
			{
				
				adminSwitch.setChecked(true);
			}
			else
			{
				adminSwitch.setChecked(false);
			}
			adminSwitch.setOnCheckedChangeListener(new DeviceAdminSwitchListener(this));
		}
		
	}
	
	
	
}
