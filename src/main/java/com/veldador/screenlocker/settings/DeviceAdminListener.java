/*
 * Turns device-admin rights on or off from the settings switch. Checking it while the admin
 * component is inactive opens the system add-admin screen with an explanation string. Unchecking
 * it while the component is active removes the admin and shows a toast. When the admin state
 * already matches the switch, nothing happens, so re-syncing the switch in onResume triggers no
 * request.
 */
package com.veldador.screenlocker.settings;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.veldador.screenlocker.R;

final class DeviceAdminListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsFragment fragment;

	DeviceAdminListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	 @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        if(isChecked) {
	            // Activate
	        	if (!fragment.devicePolicyManager.isAdminActive(fragment.adminComponent)) {
	        		Intent devicePolicyIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
	        		devicePolicyIntent.putExtra(
						   DevicePolicyManager.EXTRA_DEVICE_ADMIN, fragment.adminComponent);
	        		devicePolicyIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
					fragment.getString(R.string.DEVICE_ADMINISTRATOR_EXTRA));
					// The result returns to SettingsFragment.onActivityResult, which acts only on
					// result code 111.
					fragment.startActivityForResult(devicePolicyIntent, 1);
	        	}
	        } else {
	            // Deactivate
	        	if (fragment.devicePolicyManager.isAdminActive(fragment.adminComponent)) {
	        		fragment.devicePolicyManager.removeActiveAdmin(fragment.adminComponent);
	        		Toast.makeText(fragment.getActivity(), R.string.DEVICE_ADMINISTRATOR_DISABLED, Toast.LENGTH_SHORT).show();
	        	}
	        }
	    }
}
