package com.veldador.screenlocker.broadcastreceiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device administration receiver; keeps the default behaviour.
 * 
 */
public class DeviceAdministrationReceiver extends DeviceAdminReceiver
{
    
    /**
     * No overrides, so the platform's default handling of admin events applies.
     */
    public DeviceAdministrationReceiver()
    {
        super();
    }
    
}
