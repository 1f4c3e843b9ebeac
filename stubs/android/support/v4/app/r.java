package android.support.v4.app;

import android.app.FragmentManager;

/**
 * Stand-in for the Android support library's FragmentManager (r), as this code calls it; wraps
 * the platform's FragmentManager.
 */
public class r {
    final FragmentManager a;

    r(FragmentManager manager) {
        this.a = manager;
    }
}
