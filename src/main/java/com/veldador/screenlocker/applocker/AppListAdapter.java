/*
 * Feeds the activity's appList into the list view, one row per AppInfo with an icon, a label and a
 * checkbox. Row views are recycled through an AppViewHolder kept in the view tag, so findViewById
 * runs only when a row is first inflated. A row is checked exactly when its package name is in the
 * activity's apps set, the same set that AppItemClickListener edits.
 */
package com.veldador.screenlocker.applocker;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldador.screenlocker.R;

final class AppListAdapter extends BaseAdapter {
	final ApplockSelectAPPActivity activity;

	AppListAdapter(ApplockSelectAPPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.appList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.appList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so an item's id changes if appList is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		AppViewHolder viewHolder;
		if (view == null) {
			view = View.inflate(activity.getApplicationContext(),
						R.layout.app_select_activity_list, null);
			viewHolder = new AppViewHolder();
			viewHolder.squareImage = (ImageView)view.findViewById(R.id.app_select_activity_list_SQUAREIMAGEVIEW);
			viewHolder.title = (TextView)view.findViewById(R.id.app_select_activity_list_apptitle_TEXTVIEW);
			viewHolder.checkBox = (CheckBox)view.findViewById(R.id.app_select_activity_list_check_CHECKBOX);
			view.setTag(viewHolder);
		} else {
			viewHolder = (AppViewHolder)view.getTag();
		}
		AppInfo appInfo = (AppInfo)activity.appList.get(position);

		viewHolder.squareImage.setImageDrawable(appInfo.getIcon());
		viewHolder.title.setText(appInfo.getLabel());
		viewHolder.title.setTextColor(Color.WHITE);
		// Both branches set the checkbox because a recycled row may still carry the previous
		// item's state.
		if(activity.apps.contains(appInfo.getPackageName()))
			viewHolder.checkBox.setChecked(true);
		else
			viewHolder.checkBox.setChecked(false);
		return view;
	}

}
