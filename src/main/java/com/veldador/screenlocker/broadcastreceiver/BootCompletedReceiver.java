/*
 * When boot completes and the lock screen service preference is on, this receiver opens the lock
 * screen activity in a new task and then starts ScreenLockerService with a post-reboot alarm reset
 * action. With the preference off, or for any other broadcast action, it does nothing.
 */
package com.veldador.screenlocker.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veldador.screenlocker.ScreenLockerActivity;
import com.veldador.screenlocker.ScreenLockerService;
import com.veldador.screenlocker.preferences.PreferenceHelper;

public class BootCompletedReceiver extends BroadcastReceiver
{
    public BootCompletedReceiver()
    {
        
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Defaults to on, as the other readers of the preference do.
        if (PreferenceHelper.getBoolean(context, "key_lock_screen_service", true))
        {
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
            {
                Intent lockScreenIntent = new Intent(context, ScreenLockerActivity.class);
                // A receiver's context is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK or Android throws.
                lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.i("BootCompletedReceiver", "start ScreenLockerService upon boot complete");
                context.startActivity(lockScreenIntent);
                
                Intent startServiceIntent = new Intent(context, ScreenLockerService.class);
                // The action string is the only data sent to the service, and it marks this start
                // as the reset after a reboot.
                startServiceIntent.setAction("RESET_ALARM_AFTER_REBOOT");
                context.startService(startServiceIntent);
            }
        }
    }
}
