/*
 * Inflates a page that redirects instead of staying. Each time the visibility hint turns true, it
 * starts PatternDrawActivity with calling-activity set to 1001 and at once calls the host's
 * onBackPressed. A false hint does nothing beyond the super call.
 */
package com.veldador.screenlocker.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veldador.screenlocker.PatternDrawActivity;
import com.veldador.screenlocker.R;

public class DecorationFragment extends Fragment {
	private Button button = null;
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.passgolockerdecorationfragment_layout, container, false);
	}
	 
	  @Override
	    public void setUserVisibleHint(final boolean visible) {
	        super.setUserVisibleHint(visible);
	        if (visible) {
	        	//Start PatternDrawActivity and leave this page
	        	Intent patternDrawIntent = new Intent(getActivity(), PatternDrawActivity.class);
				patternDrawIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				patternDrawIntent.putExtra("calling-activity", 1001);
				startActivity(patternDrawIntent);
				// Calling onBackPressed right after startActivity makes the host activity leave
				// this page while the pattern screen opens.
				getActivity().onBackPressed();
	        }
	    }
	 
	 
}
