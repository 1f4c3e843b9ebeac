package android.support.v4.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

/**
 * Stand-in for the Android support library's FragmentTabHost, as this code calls it; a platform
 * TabHost whose tabs have empty content, since a ViewPager shows the pages.
 */
public class FragmentTabHost extends TabHost {
    private Context context;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the tab host; its layout holds the TabWidget (tabs) and FrameLayout (tabcontent). */
    public void a(Context context, r manager) {
        this.context = context;
        setup();
    }

    /** Adds a tab with empty content; the fragment class is shown by the pager, not here. */
    public void a(TabSpec tabSpec, Class fragmentClass) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        int children = getChildCount();
        addTab(tabSpec);
        // Robolectric's TabHost shadow puts the indicator in the host itself: move it into the
        // tab widget, where a device's TabHost puts it.
        if (getChildCount() > children) {
            View indicator = getChildAt(children);
            removeViewAt(children);
            // As a device's TabWidget lays out an indicator: an equal share of the width.
            indicator.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            getTabWidget().addView(indicator);
        }
    }
}
