package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter (y), as this code calls it: the pager
 * adapter base, which shows its pages' fragments through the platform's FragmentManager.
 */
public abstract class y {
    private final FragmentManager manager;
    private Fragment primary;

    public y(r fragmentManager) {
        this.manager = fragmentManager.a;
    }

    /** The page count. */
    public abstract int b();

    /** The fragment of page position. */
    public abstract Fragment a(int position);

    /**
     * Shows page position's fragment in container (adding it the first time), hides the page
     * shown before, and tells both fragments.
     */
    public void setPrimaryItem(ViewGroup container, int position) {
        Fragment page = a(position);
        FragmentTransaction transaction = manager.beginTransaction();
        if (primary != null) {
            transaction.hide(primary);
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(container.getId(), page);
        }
        transaction.commitNowAllowingStateLoss();
        if (primary != null) {
            primary.b(false);
        }
        primary = page;
        page.b(true);
    }
}
