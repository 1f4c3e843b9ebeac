package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.y;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Android support library's ViewPager, as this code calls it: a FrameLayout that
 * shows the selected page's fragment (no swiping).
 */
public class ViewPager extends FrameLayout {
    private y adapter;
    private bo listener;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the adapter and shows page 0. */
    public void a(y adapter) {
        this.adapter = adapter;
        current = 0;
        adapter.setPrimaryItem(this, 0);
    }

    public void a(bo listener) {
        this.listener = listener;
    }

    /** Shows page position and tells the listener; does nothing before the adapter is set. */
    public void a(int position) {
        if (adapter == null || position == current) {
            return;
        }
        current = position;
        adapter.setPrimaryItem(this, position);
        if (listener != null) {
            listener.a(position);
        }
    }
}
