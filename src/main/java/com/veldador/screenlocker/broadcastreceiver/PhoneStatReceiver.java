package com.veldador.screenlocker.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.veldador.screenlocker.applocker.ApplicationLockActivity;
import com.veldador.screenlocker.preferences.PreferenceHelper;

public class PhoneStatReceiver extends BroadcastReceiver
{
    /**
     * Reread from preferences at the start of each onReceive, so these initial values never decide
     * anything.
     */
    private Boolean isLocked = false; 
    private Boolean isRinging = false;
    private Boolean isServiceRunning = true;
    private Boolean isCalling = false;
    private Boolean isUsingCamera = false;
    
    
    @Override
	public void onReceive(Context context, Intent intent) {
		
    	
    	isLocked = PreferenceHelper.getBoolean(context, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, false);
		Log.i("ttg_PhoneStatReceiver", "mIsLocked        " + isLocked);
	
		isCalling = PreferenceHelper.getBoolean(context, PreferenceHelper.KEY_IN_CALL, false);
		Log.i("ttg_PhoneStatReceiver", "mIsCalling       " + isCalling);
		
		isUsingCamera = PreferenceHelper.getBoolean(context, PreferenceHelper.KEY_CAMERA_LAUNCHED, false); 
		Log.i("ttg_PhoneStatReceiver", "mIsUsingCamera   " + isUsingCamera);
		
		// Same key as in BootCompletedReceiver, but it defaults to true here when it was never
		// written.
		isServiceRunning = PreferenceHelper.getBoolean(context, "key_lock_screen_service", true); 
		Log.i("ttg_PhoneStatReceiver", "mIsScreenLockServiceRunning      " + isServiceRunning);
		
		// From Marshmallow on, windows over other apps need the user's permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			PreferenceHelper.hasOverlayPermission = Settings.canDrawOverlays(context);
		
		
		// Built for every broadcast but started only in the ringing branch when overlay permission
		// is missing.
		Intent appLockIntent = new Intent(context, ApplicationLockActivity.class);
		appLockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Null when the broadcast carries no call state; such broadcasts are ignored below.
		String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		Log.i("ttg_PhoneStatReceiver", "incoming call state is " + callState);

        if(callState != null)
		{
            if(callState.equals(TelephonyManager.EXTRA_STATE_RINGING))
            {
				// Phone ringing

			
				
        		// Set the mIsCalling flag of preference to true 
				PreferenceHelper.putBoolean(context, PreferenceHelper.KEY_IN_CALL, true);  
				
				
				// Dismiss the screen locker when locked and the camera is not in use,
				// given overlay permission or an SDK version up to KITKAT_WATCH
				if ( (isLocked && (!isUsingCamera) ) 
				&& 
				(PreferenceHelper.hasOverlayPermission || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) )		
				{
					// Without overlay permission, which is only possible here up to KITKAT_WATCH,
					// the application lock activity is brought up before the locker is closed.
					if (!PreferenceHelper.hasOverlayPermission)
					{
						appLockIntent.putExtra("packname",
								"xxxxxxxxx");
						context.startActivity(appLockIntent);
					}
					
					context.sendBroadcast(new Intent("killScreenLockerActivity"));
				} 
					
            }
            else if(callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {
                //Phone is off hook
            	if (PreferenceHelper.getBoolean(context, PreferenceHelper.KEY_IN_CALL, false))
            	{
					// KEY_IN_CALL is already true here only if a ringing or off-hook state was
					// seen first, so the call counts as answered.
					PreferenceHelper.wasCallAnswered = true;
            	}
					
					
				// Set to indicate that phone is in calling mode
				PreferenceHelper.putBoolean(context, PreferenceHelper.KEY_IN_CALL, true);
                

            }
            else if(callState.equals(TelephonyManager.EXTRA_STATE_IDLE))
            {
                //When phone is call ended
            	
                // Reset the call state
                PreferenceHelper.putBoolean(context, PreferenceHelper.KEY_IN_CALL, false);
                // IDLE ends any call, so all call tracking state is cleared together.
                PreferenceHelper.lastIncomingNumber = "";
                PreferenceHelper.wasCallAnswered = false;
            }
        }
	}


}
