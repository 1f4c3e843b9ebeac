/*
 * Toggles an app in the lock list when its row is tapped. If the activity's apps set already holds
 * the package, the package is deleted through the content provider's DELETE URI and the row is
 * unchecked. Otherwise it is inserted through the ADD URI with a packname value and the row is
 * checked. The provider, the checkbox and the in-memory set change together, so AppListAdapter's
 * next redraw shows the same state.
 */
package com.veldador.screenlocker.applocker;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.veldador.screenlocker.R;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final ApplockSelectAPPActivity activity;

	AppItemClickListener(ApplockSelectAPPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parentView, View view, int position, long id) {

		AppInfo item = (AppInfo)activity.appListView.getItemAtPosition(position);
		String	packName = item.getPackageName();
		CheckBox	chk = (CheckBox)view.findViewById(R.id.app_select_activity_list_check_CHECKBOX);
		if (activity.apps.contains(packName)) {
			Uri uri = Uri.parse("content://com.veldador.screenlocker/DELETE");
			activity.getContentResolver().delete(uri, null, new String[] {packName});
			chk.setChecked(false);
			activity.apps.remove(packName);
		} else {
			Uri uri = Uri.parse("content://com.veldador.screenlocker/ADD");
			ContentValues values = new ContentValues();
			values.put("packname", packName);
			activity.getContentResolver().insert(uri, values);
			chk.setChecked(true);
			activity.apps.add(packName);

			String pkgNameLowerCase = "veldador".toLowerCase();

			// The match is case-sensitive on packName, so only lowercase occurrences of the
			// literal are marked unlocked at once through lockService.
			if (packName.contains(pkgNameLowerCase)) {
				// lockService is the binder that AppLockServiceConnection stores once the service
				// connects.
				activity.lockService.unlockApp(packName);
			}

		}
	}
}
