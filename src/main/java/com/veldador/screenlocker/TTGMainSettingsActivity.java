/*
 * Settings screen that first decides where to send the user. On a first start it opens the welcome
 * screen, and when no pattern or backup PIN is saved it opens the matching setup activity. It then
 * builds four tabs over a ViewPager. Titles, tab classes and pager fragments are added in matching
 * order, so index i means the same page everywhere. onCreate must run setupTabs before setting the
 * pager adapter. It then starts a worker thread that saves a default lock screen background and
 * asks the main-thread handler to dismiss any dialog shown.
 */
package com.veldador.screenlocker;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.veldador.screenlocker.adapter.PagerAdapter;
import com.veldador.screenlocker.help.PassGoFAQActivity;
import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.settings.DecorationFragment;
import com.veldador.screenlocker.settings.PatternStyleFragment;
import com.veldador.screenlocker.settings.SettingsFragment;
import com.veldador.screenlocker.settings.WallpaperFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen with four tabs over a ViewPager. Tab changes move the pager, and pager changes
 * move the tabs through onPageSelected(int).
 */
public class TTGMainSettingsActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener

{
	  private FragmentTabHost tabHost;
	  private Context appContext;
	  private LayoutInflater inflater;
	  /**
	   * Tab titles in tab order. setupTabs reads entry i together with tabClasses[i], so both
	   * lists need the same length and order.
	   */
	  ArrayList tabTitles = new ArrayList();
	  /**
	   * Pager fragments, filled in onCreate after setupTabs and then handed to PagerAdapter.
	   */
	  private List fragments = new ArrayList();
	  private ViewPager pager;
	  
	  /**
	   * Indexed by tab position: four entries, to match the four titles added in onCreate.
	   */
	  private Class [] tabClasses = new Class[] {
		        SettingsFragment.class,
		        PatternStyleFragment.class,
		        WallpaperFragment.class,
		        DecorationFragment.class
		    };
	  private SharedPreferences prefs;
	  /**
	   * Read by refreshSettings on the worker thread. When it is null, no dismiss is posted.
	   */
	  AlertDialog dialog;
	  Runnable dismissDialogRunnable;
	  /**
	   * Created in onCreate on the main thread, so work posted to it runs there even when it is
	   * posted from the worker thread.
	   */
	  Handler handler;

    /**
     * Writes the current wallpaper (or the default one) to the app's files
     * directory as the lock screen background, unless it is already there.
     */
    static void saveDefaultBackground(TTGMainSettingsActivity activity) {
        // peekDrawable returns null when no wallpaper is set, and the bundled default image is
        // used in that case.
        Drawable drawable = WallpaperManager.getInstance(activity).peekDrawable();
        String dir = activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        // The bitmap is fetched on every call, even when the file already exists and nothing will
        // be written.
        Bitmap bitmap = drawable != null ? ((BitmapDrawable) drawable).getBitmap()
                : ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.wallpaper_default)).getBitmap();
        try {
            String path = dir + "lockscreen_bg.png";
            // An existing file is never overwritten, so a later call with a different wallpaper
            // keeps the background saved earlier.
            if (!new File(path).exists()) {
                BufferedOutputStream stream = null;
                Log.i("TTGMainSettingsActivity", "file: " + path);
                try {
                    File file = new File(path);
                    // The parent is the path cut at its last separator, which is the files
                    // directory itself. It is created if it is missing.
                    File parent = new File(path.substring(0, path.lastIndexOf(File.separator)));
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                    stream = new BufferedOutputStream(new FileOutputStream(file));
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } finally {
                    // A failure to close is only logged. An IOException from creating or opening
                    // the file goes to the outer catch instead.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.e("TTGMainSettingsActivity", e.getMessage(), e);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Run by RefreshSettingsRunnable on a worker thread: saves the default background, then
     * dismisses the dialog if one is shown.
     */
    void refreshSettings() {
        saveDefaultBackground(this);
        // A null dialog means there is nothing to dismiss. Otherwise the dismiss is posted,
        // because this method runs off the main thread.
        if (dialog != null) {
            handler.post(dismissDialogRunnable);
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.appContext = this; 
        //initializte the tab title
        tabTitles.add(this.getResources().getString(R.string.generalsettingtab));
        tabTitles.add(this.getResources().getString(R.string.passgostyletab));
        tabTitles.add(this.getResources().getString(R.string.wallpapertab));
        tabTitles.add(this.getResources().getString(R.string.changpassgotab));

		 // first starts the app
		 boolean isFirstStart = PreferenceHelper.getBoolean(TTGMainSettingsActivity.this, "key_first_start", true);
	     prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		 
		// The empty defaults make a missing key count as not set, which drives the routing below.
		String patternPwd = prefs.getString("key_official_pattern_pwd", "");
		String backupPinPwd = prefs.getString("key_official_pattern_backup_pin_pwd", "");
		
	    // Both must exist before the worker thread started at the end of onCreate can call
	    // refreshSettings.
	    handler = new Handler();
	    dismissDialogRunnable = new DismissSettingsDialogRunnable(this);

		// Routing order is first start, then a missing pattern, then a missing backup PIN. For
		// example, with a pattern saved but no PIN, the PIN setting screen opens.
		if(isFirstStart) { // first start
			Log.i("TTGMainSettingsActivity", "PassGo first start !");
	     	Intent intent = new Intent(this, PassGoWelcome.class);
	     	startActivity(intent);
            finish();
		} else {
			 if(patternPwd.isEmpty()) {
					Intent intent = new Intent(this, PatternDrawActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.putExtra("calling-activity", 1001);
					startActivity(intent);
		            finish();
					 
				 }else if(backupPinPwd.isEmpty()){
					 Intent intent = new Intent(this, PatternBackupPINSettingActivity.class);
					 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 startActivity(intent);
			         finish();
				 } else {// normal start
					 Log.i("TTGMainSettingsActivity", "normal start");
				 }
		}

        
        setContentView(R.layout.sls_main_activity);

	    ActionBar bar = getActionBar();
	    
        // getActionBar returns null when the theme has no action bar, so the custom bar is set up
        // only when one exists.
        if (bar != null) {
        	bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayHomeAsUpEnabled(false);
            // Home, title and up are hidden and the icon is made transparent, so only the custom
            // view shows.
            bar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            bar.setDisplayShowCustomEnabled(true);	
            LayoutInflater inflator = (LayoutInflater) this
                        .getSystemService(LAYOUT_INFLATER_SERVICE);

        	
            View v = inflator.inflate(R.layout.sls_main_activity_actionbar, null);
            
	        // The custom view fills the bar's full width and height and is aligned left.
	        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
		                       LayoutParams.MATCH_PARENT,
		                       LayoutParams.MATCH_PARENT,
		                       Gravity.LEFT);
	        bar.setCustomView(v, params);
        }
        
        // Must follow setContentView, since it looks up views in that layout. It must also come
        // before pager.setAdapter below, because it assigns pager.
        setupTabs();
        
        SettingsFragment patternLockFragment = new SettingsFragment();        
        PatternStyleFragment patternStyleFragment = new PatternStyleFragment();
        WallpaperFragment wallpaperFragment = new WallpaperFragment();
        DecorationFragment decorationFragment = new DecorationFragment();
        // Add order here is the order handed to PagerAdapter.
        fragments.add(patternLockFragment);
        fragments.add(patternStyleFragment);
        fragments.add(wallpaperFragment);
        fragments.add(decorationFragment);

        // The adapter takes the fragments list in order, so page i is fragment i and matches tab
        // i.
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));

        // Runs refreshSettings off the main thread, so writing the file does not block the UI.
        new Thread(new RefreshSettingsRunnable(this)).start();

    }
    
    private void setupTabs() {
		// The pager is stored here and later used by onCreate and onTabChanged, so this method
		// must run before either of them.
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		inflater = LayoutInflater.from(this);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager());
		tabHost.setOnTabChangedListener(this);

		int size = tabTitles.size();
		
		
		// Each tab's spec tag and indicator text are its title, and tabClasses[i] supplies the
		// fragment class for the same index.
		for (int i = 0; i < size; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec((String)tabTitles.get(i));
			
			View v = inflater.inflate(R.layout.tab_content, null);
			
			TextView tv = (TextView) v.findViewById(R.id.tab_textview);
			tv.setText((String)tabTitles.get(i));
			tabSpec.setIndicator(v);
		
			tabHost.addTab(tabSpec, tabClasses[i], null);
			tabHost.setTag(Integer.valueOf(i));
			
		}

		// tab background setting
		tabHost.setCurrentTab(0);
		// Only tab 0 gets the selector background here. Other tabs get it only when onPageSelected runs
		// for them.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.selector_tab_background);
	}
    
	// Keeps the selected tab in step with the pager page.
	@Override
	public final void onPageSelected(int position) {
		TabWidget tabwidget = tabHost.getTabWidget();
		// Descendant focus is blocked during the switch so no tab indicator takes focus, and the
		// saved setting is restored afterwards.
		int oldFocusability = tabwidget.getDescendantFocusability();
		tabwidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// When the tab actually changes, this fires onTabChanged, which calls pager.setCurrentItem with the
		// same position.
		tabHost.setCurrentTab(position);
		tabwidget.setDescendantFocusability(oldFocusability);
		// Backgrounds set here are not cleared anywhere in this class, so each tab that has been
		// visited keeps the selector.
		tabHost.getTabWidget().getChildAt(position).setBackgroundResource(R.drawable.selector_tab_background);
	}

	/**
	 * Scroll progress is ignored; only the page that settles matters.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are only logged, and no request code is acted on.
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("TTGMainSettingsActivity", "TresultCode: " + resultCode);
		Log.i("TTGMainSettingsActivity", "TrequestCode: " + requestCode);
    	
    };

    /**
     * We inflate the menu during the creation of the view, to override the default options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the FAQ item is handled here and consumed by returning true. Other items go to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.faq :
            	Intent intent = new Intent(this, PassGoFAQActivity.class);
            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             	startActivity(intent);
                return true;

            default :
                return super.onOptionsItemSelected(item);
        }
    }
    
	@Override
	public void onTabChanged(String tabId) {
		// Uses the current tab index rather than tabId. ViewPager ignores setCurrentItem for the
		// page already shown, which stops the loop with onPageSelected.
		int pos = tabHost.getCurrentTab();
		pager.setCurrentItem(pos);
	}

    
}
