/*
 * Serves as a tab that shows nothing of its own. When it becomes visible to the user, it starts
 * the pattern line color setting screen in a new task, tagged with calling-activity 1005, and then
 * calls onBackPressed on the host activity. onCreateView only inflates a layout and keeps it in
 * rootView.
 */
package com.veldador.screenlocker.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.lockscreensettings.LockscreenPatternLineColorSettingActivity;

public class PatternStyleFragment extends Fragment {

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            Intent intent = new Intent(this.getActivity(), LockscreenPatternLineColorSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("calling-activity", 1005);
            this.startActivity(intent);
            // Runs right after the start request, so the host activity goes back while the color
            // screen opens.
            this.getActivity().onBackPressed();
        }
    }

    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.passgolockerpatternstylefragment_layout, container, false);
        return this.rootView;
    }
    public PatternStyleFragment() {
        super();
    }
}
