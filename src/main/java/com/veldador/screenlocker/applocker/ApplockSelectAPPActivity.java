/*
 * Lets the user pick apps to lock. onCreate reads the already locked packages from AppLockDao,
 * binds ScreenLockerService, shows a progress bar and starts an AppLoadThread for this activity.
 * List taps go to AppItemClickListener, and the handler field holds an ApplockListHandler tied to
 * this activity.
 */
package com.veldador.screenlocker.applocker;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.ScreenLockerService;

import java.util.List;

public class ApplockSelectAPPActivity extends Activity 
{
	List appList;
	AppLister appLister;
	ListView appListView;
	View progressBar;
	AppLockBinder lockService; // binder of the bound ScreenLockerService
	/**
	 * Locked-app entries read from AppLockDao once in onCreate.
	 */
	List apps;
	private AppLockDao lockDao;
	private Context context;
	private Intent serviceIntent;
	private AppLockServiceConnection connection;

	private String appType = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applock_select_application_activity);
		// getActionBar returns null under a theme without an action bar, so the custom bar is set
		// up only when one exists.
		ActionBar actionBar = getActionBar();

		// Manage ActionBar
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			// The title and home icon are hidden and replaced by a custom view that fills the
			// whole bar.
			actionBar.setDisplayShowCustomEnabled(true);

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.applock_select_application_actionbar, null);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBar.setCustomView(view, params);
		}

		context = ApplockSelectAPPActivity.this;

		appListView = (ListView) findViewById(R.id.applock_select_application_activity_applist_LISTVIEW);
		progressBar = findViewById(R.id.applock_select_application_activity_PROGRESSBAR);
		appLister = new AppLister(this);
		lockDao = new AppLockDao(this);
		// The locked apps are read before the app list starts loading.
		apps = lockDao.getLockedApps();

		Intent appintent = getIntent();
		appType = appintent.getStringExtra("appType");

		serviceIntent = new Intent(this, ScreenLockerService.class);
		connection = new AppLockServiceConnection(ApplockSelectAPPActivity.this);
		// BIND_AUTO_CREATE starts the service if needed; the binding is released in onDestroy.
		bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

		// The progress bar is shown before loading starts.
		progressBar.setVisibility(View.VISIBLE);

		new AppLoadThread(ApplockSelectAPPActivity.this).start();

		appListView.setOnItemClickListener(new AppItemClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unbindService(connection);
	}

	/**
	 * Created when the activity object is constructed, before onCreate runs.
	 */
	Handler handler = new ApplockListHandler(this);
}
