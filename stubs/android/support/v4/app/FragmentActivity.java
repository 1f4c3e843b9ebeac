package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's FragmentActivity, as this code calls it; built on
 * the platform's Activity and its FragmentManager.
 */
public class FragmentActivity extends Activity {

    /** This activity's fragment manager. */
    public r b() {
        return new r(getFragmentManager());
    }
}
