package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldador.screenlocker.R;

/**
 * Stand-in for the support library's fragment base (al) of the settings pages, as this code
 * calls it; hands its work to the platform's android.app.Fragment.
 */
public class al extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    /** Makes this fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** The activity this fragment is in. */
    public Activity h() {
        return getActivity();
    }

    public Resources i() {
        return getResources();
    }

    /** The explanation shown with the device-admin request. */
    public String j() {
        return getString(R.string.DEVICE_ADMINISTRATOR_EXTRA);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    /** Starts an activity whose result comes back to a(int, int, Intent). */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
        p();
    }

    /** Runs on each resume. */
    public void p() {
    }
}
