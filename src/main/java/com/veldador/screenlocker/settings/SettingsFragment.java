/*
 * Builds the main settings screen and keeps ScreenLockerService running while either the lock
 * screen or the app lock is enabled. onCreateView reads each stored setting, sets the matching
 * control, starts the service if an enabled feature finds it stopped, and attaches a listener
 * object to each control. Those listeners reach back into the package-private fields here. The
 * timer row opens a settings activity whose result code 111 refreshes the timer text. onResume
 * re-reads device-admin state each time the fragment returns.
 */
package com.veldador.screenlocker.settings;

import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.ScreenLockerService;
import com.veldador.screenlocker.broadcastreceiver.DeviceAdministrationReceiver;
import com.veldador.screenlocker.preferences.PreferenceHelper;

/**
 * Each control takes its initial state from PreferenceHelper with a per-key default, and the
 * listener classes in this package write it back. The device admin switch instead follows
 * DevicePolicyManager, read in onResume().
 */
public class SettingsFragment extends Fragment {
	/**
	 * Inflated once in onCreateView and reused by onResume to find the device-admin views, so
	 * onResume relies on onCreateView having run.
	 */
	private View rootView;
	//For Lock Screen Service:start
	private Switch lockScreenServiceSwitch;
	/**
	 * Package-private so that LockScreenServiceListener can change it. onActivityResult compares
	 * its text with the ON string to tell whether the lock screen service is enabled.
	 */
	TextView lockScreenServiceDescription;
	private RelativeLayout timerLayout;
	private TextView timerDescription;
	/**
	 * One ScreenLockerService intent is shared by this fragment and both switch listeners. Each
	 * caller sets FIRE_ALARM or CancelTimer right before using it.
	 */
	Intent screenLockerIntent;
	//For Lock Screen Service:end
	//For appScreenLockerService:start
	private Switch appLockSwitch;
	/**
	 * Written by AppLockSwitchListener when the app-lock switch changes.
	 */
	TextView appLockDescription;
	//For appScreenLockerService:end
	
	private RelativeLayout pinLayout;
	private RelativeLayout lossOfContactLayout;
	TextView lossOfContactDescription;
	private RelativeLayout hideDateLayout;
	private RelativeLayout hideCameraLayout;
	private RelativeLayout selectAppLayout;
	private RelativeLayout vibrateLayout;
	private RelativeLayout clearLastLayout;
	/**
	 * These checkboxes only display state; the surrounding row layouts take the clicks.
	 * VibrateToggleListener and ClearLastToggleListener, for example, write the preference and
	 * then set the box.
	 */
	CheckBox hideDateCheckBox;
	CheckBox hideCameraCheckBox;
	CheckBox vibrateCheckBox;
	CheckBox clearLastCheckBox;
	//For Device Admin:start
	private Switch deviceAdminSwitch;
	private TextView deviceAdminDescription;
	/**
	 * Both are filled in onResume, not onCreateView, and DeviceAdminListener reads them; they stay
	 * null until the first onResume.
	 */
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	//For Device Admin:end
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 rootView = inflater.inflate(R.layout.passgolockerfragment_layout, container, false);
		 
		//For Lock Screen Service:start
		  lockScreenServiceSwitch = (Switch) rootView.findViewById(R.id.sls_main_activity_lockscreen_service_SWITCH);
		  // An unset key counts as enabled, so the service starts on first launch.
		  boolean serviceEnabled = PreferenceHelper.getBoolean(getActivity(),
					"key_lock_screen_service", true);
		  lockScreenServiceSwitch.setChecked(serviceEnabled);
		  lockScreenServiceDescription = (TextView) rootView.findViewById(R.id.sls_main_activity_lockscreen_service_description_TEXTVIEW);
		  
		  //For Screen Locker:start
			screenLockerIntent = new Intent(getActivity(), ScreenLockerService.class);
			if (serviceEnabled) {
				lockScreenServiceSwitch.setChecked(true);
				lockScreenServiceDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_ON);
				lockScreenServiceDescription.setTextColor(Color.parseColor("#ff15943e"));
				// Just opening the settings screen starts the service when the feature is enabled
				// but the service is down.
				if (!isServiceRunning(ScreenLockerService.class)) {
					Log.i("PassGoLockerFragment", "startService");
					screenLockerIntent.setAction("FIRE_ALARM");
					getActivity().startService(screenLockerIntent);
				}
			} else {

				lockScreenServiceSwitch.setChecked(false);
				lockScreenServiceDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_OFF);
				lockScreenServiceDescription.setTextColor(Color.parseColor("#ffff0000"));
			}
			//For Screen Locker:end
		  
		  lockScreenServiceSwitch.setOnCheckedChangeListener(new LockScreenServiceListener(SettingsFragment.this));
		  timerLayout = (RelativeLayout) rootView.findViewById(R.id.lockscreen_type_timer_RELATIVELAYOUT);
		  timerDescription = (TextView) rootView.findViewById(R.id.lockscreen_timer_frequency_description_TEXTVIEW);
		  
		  // Needs timerDescription, which is found on the line above.
		  updateTimerText();
			timerLayout.setOnClickListener(new TimerClickListener(SettingsFragment.this));
			//For Lock Screen Service:end
			//For appScreenLockerService:start
			  appLockSwitch = (Switch) rootView.findViewById(R.id.sls_main_activity_app_lockscreen_service_SWITCH);
			  // Unlike the lock screen, the app lock defaults to off.
			  boolean appserviceEnabled = PreferenceHelper.getBoolean(getActivity(),
						"key_app_lock_service", false);
			  appLockSwitch.setChecked(appserviceEnabled);
			  appLockDescription = (TextView) rootView.findViewById(R.id.sls_main_activity_app_lockscreen_service_description_TEXTVIEW);
				if (appserviceEnabled) {
					appLockDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_ON);
					appLockDescription.setTextColor(Color.parseColor("#ff15943e"));
					// Either feature alone is enough to start the shared service.
					if (!isServiceRunning(ScreenLockerService.class)) {
						Log.i("PassGoLockerFragment", "startService");
						screenLockerIntent.setAction("FIRE_ALARM");
						getActivity().startService(screenLockerIntent);
					}
				} else {
					appLockDescription.setText(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_OFF);
					appLockDescription.setTextColor(Color.parseColor("#ffff0000"));
				}
			  
			  appLockSwitch.setOnCheckedChangeListener(new AppLockSwitchListener(SettingsFragment.this));
			 
			 //For PIN
			pinLayout = (RelativeLayout) rootView.findViewById(R.id.lockscreen_type_pattern_setting_activity_PIN_RELATIVELAYOUT);
			pinLayout.setOnClickListener(new PinBackupClickListener(SettingsFragment.this));
			//For Loss Of Contact:start
			lossOfContactLayout = (RelativeLayout) rootView.findViewById(R.id.sls_main_activity_lossofcontact_RELATIVELAYOUT);
			lossOfContactLayout.setOnClickListener(new LostPhoneDialogListener(SettingsFragment.this));
			//For Loss Of Contact:end
			
			//For Date:start
			hideDateCheckBox = (CheckBox) rootView.findViewById(R.id.lockscreen_decorate_activity_hide_date_CHECKBOX);
			boolean dateHidden = PreferenceHelper.getBoolean(getActivity(),
					"key_lock_screen_decoration_date_is_hide", true);
					hideDateCheckBox.setChecked(dateHidden);
			hideDateLayout = (RelativeLayout) rootView
					.findViewById(R.id.lockscreen_decorate_activity_hide_date_RELATIVELAYOUT);
					hideDateLayout.setOnClickListener(new DateToggleListener(SettingsFragment.this));
					//For Date:end
					
					//for camera:start
			hideCameraCheckBox = (CheckBox) rootView.findViewById(R.id.lockscreen_decorate_activity_hide_camera_CHECKBOX);
			boolean cameraHidden = PreferenceHelper.getBoolean(getActivity(),"key_lock_screen_decoration_camera_is_hide", true);
			// The checkbox gets the negation of the stored value, unlike the date box; with the
			// default true it starts unchecked.
			hideCameraCheckBox.setChecked(!cameraHidden);

					hideCameraLayout  = (RelativeLayout) rootView.
							findViewById(R.id.lockscreen_decorate_activity_hide_camera_RELATIVELAYOUT);
			hideCameraLayout.setOnClickListener(new CameraToggleListener(SettingsFragment.this));
			 //for camera:end
					
					//For app Lock:start
			selectAppLayout = (RelativeLayout) rootView.findViewById(R.id.sls_main_activity_select_app_lock_RELATIVELAYOUT);
			selectAppLayout
					.setOnClickListener(new AppLockClickListener(SettingsFragment.this));
			//For app Lock:end
			//For Vibrate:start
			vibrateCheckBox = (CheckBox) rootView
					.findViewById(R.id.lockscreen_type_pattern_setting_activity_vibrate_CHECKBOX);
			// The default true has to match VibrateToggleListener's read default, or the first tap
			// would flip from a different starting value.
			boolean vibrateOn = PreferenceHelper.getBoolean(getActivity(),
					"key_lock_screen_pattern_vibrate", true);
			vibrateCheckBox.setChecked(vibrateOn);
			vibrateLayout = (RelativeLayout) rootView
					.findViewById(R.id.lockscreen_type_pattern_setting_activity_vibrate_RELATIVELAYOUT);
					vibrateLayout.setOnClickListener(new VibrateToggleListener(SettingsFragment.this));
			//For Vibrate:end
			//For Erase last entry:start
			clearLastCheckBox = (CheckBox) rootView
					.findViewById(R.id.lockscreen_type_pattern_setting_activity_clear_last_CHECKBOX);
			boolean clearLastOn = PreferenceHelper.getBoolean(getActivity(),
					"key_lock_screen_pattern_clear_last", false);
			clearLastCheckBox.setChecked(clearLastOn);
			clearLastLayout = (RelativeLayout) rootView
					.findViewById(R.id.lockscreen_type_pattern_setting_activity_clear_last_RELATIVELAYOUT);
					clearLastLayout.setOnClickListener(new ClearLastToggleListener(SettingsFragment.this));
			//For Erase last entry:end

		 return rootView;
	}
	 
	/**
	 * Scans every running service (Integer.MAX_VALUE puts no cap on the list) and compares fully
	 * qualified class names. It returns true on the first match and false if none match. From API
	 * 26 getRunningServices lists only the caller's own services, which still covers
	 * ScreenLockerService.
	 */
	boolean isServiceRunning(Class serviceClass) {
		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps the stored timer in seconds, default 30, to its label. Only the twelve listed values
	 * have a label; any other number leaves the previous text in place. For example, 90 matches no
	 * branch, while 120 shows the two-minute string.
	 */
	private void updateTimerText() {
		int timerSec = PreferenceHelper.getInt(getActivity(),
				"key_lock_screen_alarm_timer_setting", 30);
		if (timerSec == 0) {
			timerDescription.setText(R.string.timer_Immediately);
		} else if (timerSec == 5) {
			timerDescription.setText(R.string.timer_five_sec);
		} else if (timerSec == 15) {
			timerDescription.setText(R.string.timer_fifteen_sec);
		} else if (timerSec == 30) {
			timerDescription.setText(R.string.timer_thirty_sec);
		} else if (timerSec == 60) {
			timerDescription.setText(R.string.timer_one_min);
		} else if (timerSec == 120) {
			timerDescription.setText(R.string.timer_two_min);
		} else if (timerSec == 180) {
			timerDescription.setText(R.string.timer_three_min);
		} else if (timerSec == 300) {
			timerDescription.setText(R.string.timer_five_min);
		} else if (timerSec == 600) {
			timerDescription.setText(R.string.timer_ten_min);
		} else if (timerSec == 1200) {
			timerDescription.setText(R.string.timer_twenty_min);
		} else if (timerSec == 1800) {
			timerDescription.setText(R.string.timer_thirty_min);
		} else if (timerSec == 3600) {
			timerDescription.setText(R.string.timer_one_hour);
		}
	}
	
	 /**
	  * Switches on resultCode, not requestCode, so any activity started for a result from here
	  * that returns 111 refreshes the timer. Other codes, including a cancel, are ignored.
	  */
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        switch (resultCode) {
	        case 111:
	            updateTimerText();
	            // Restart the timer with the new setting when the lock screen service is on
	            if (lockScreenServiceDescription.getText().toString().equals(getActivity().getString(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_ON))){
	            	screenLockerIntent.setAction("FIRE_ALARM");
					getActivity().startService(screenLockerIntent);
	            }
	            break;
	        }
	    }
	 
	 
	 
	 /**
	  * Runs on every return to the fragment, including after the add-admin screen closes, so the
	  * switch shows whether rights were actually granted. From the second resume on, the previous
	  * listener is still attached while setChecked runs, but it sees a matching state and does
	  * nothing.
	  */
	 @Override
	    public void onResume() {
	        super.onResume();
			View view = rootView;
	        //For Device Admin:start
			devicePolicyManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
			adminComponent = new ComponentName(getActivity(), DeviceAdministrationReceiver.class);
			 deviceAdminDescription = (TextView) view.findViewById(R.id.sls_main_activity_device_administrator_description_TEXTVIEW);
			deviceAdminSwitch = (Switch) view.findViewById(R.id.sls_main_activity_device_administrator_SWITCH);
			boolean adminActive = devicePolicyManager.isAdminActive(adminComponent);
			Log.i("PassGoLockerFragment", "isdeviceamdinon is "+Boolean.toString(adminActive));
			if (adminActive) {
				deviceAdminSwitch.setChecked(true);
			} else {
				deviceAdminSwitch.setChecked(false);
			}
			deviceAdminSwitch.setOnCheckedChangeListener(new DeviceAdminListener(SettingsFragment.this));
			//For Device Admin:end
	    }
	
}
