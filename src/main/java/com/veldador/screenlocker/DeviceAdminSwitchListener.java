/*
 * Keeps the device-administrator switch in step with the real admin state. Checking it opens the
 * system screen that asks the user to grant admin rights. Unchecking it removes the active admin
 * and shows a toast.
 */
package com.veldador.screenlocker;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

final class DeviceAdminSwitchListener implements CompoundButton.OnCheckedChangeListener {
	
	final PassGoMain main;
    
    DeviceAdminSwitchListener(PassGoMain passgomainreference) {
		main = passgomainreference;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The request is sent only when admin is not already active, so checking the switch
			// for an active admin does nothing. The result comes back under request code 1.
			if (!main.devicePolicyManager.isAdminActive(main.adminComponent)) {
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, main.adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, main.getString(R.string.DEVICE_ADMINISTRATOR_EXTRA));
				main.startActivityForResult(intent, 1);
			}
		} else {
			// Removal and the toast happen only if admin is active, so unchecking an inactive
			// admin is silent.
			if (main.devicePolicyManager.isAdminActive(main.adminComponent)) {
				main.devicePolicyManager.removeActiveAdmin(main.adminComponent);
				Toast.makeText(main.context, R.string.DEVICE_ADMINISTRATOR_DISABLED, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
