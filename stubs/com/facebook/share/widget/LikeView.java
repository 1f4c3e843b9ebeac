package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Facebook SDK's LikeView, as this code calls it: a view that layouts can hold
 * and that keeps its style, label position and object; it likes nothing (no network).
 */
public class LikeView extends View {
    private i style;
    private c position;
    private String objectId;
    private g objectType;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the style. */
    public void a(i style) {
        this.style = style;
    }

    /** Sets where the label goes. */
    public void a(c position) {
        this.position = position;
    }

    /** Sets the object to like. */
    public void a(String objectId, g objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }
}
