package android.support.v4.view;

/**
 * Stand-in for the support library's ViewPager.OnPageChangeListener (bo), as this code calls it.
 */
public interface bo {

    /** Page position has been selected. */
    void a(int position);
}
