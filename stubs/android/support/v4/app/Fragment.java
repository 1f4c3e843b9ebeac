package android.support.v4.app;

/**
 * Stand-in for the Android support library's Fragment, as this code calls it; built on the
 * platform's android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {

    /** Told by the pager when this fragment's page becomes visible (true) or hidden (false). */
    public void b(boolean isVisibleToUser) {
    }
}
