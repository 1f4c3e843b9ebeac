package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the Facebook SDK's LikeView, as this code calls it: a plain one-line "Like" button
 * that layouts can hold and that takes a style, label position and object; it likes nothing (no
 * network).
 */
public class LikeView extends Button {

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Like");
    }

    /** Sets the style. */
    public void setLikeViewStyle(Style style) {
    }

    /** Sets where the label goes. */
    public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
    }

    /** Sets the object to like. */
    public void setObjectIdAndType(String objectId, ObjectType objectType) {
    }

    /** Stand-in for the Facebook SDK's LikeView.Style, as this code calls it. */
    public enum Style {
        STANDARD
    }

    /** Stand-in for the Facebook SDK's LikeView.AuxiliaryViewPosition, as this code calls it. */
    public enum AuxiliaryViewPosition {
        INLINE
    }

    /** Stand-in for the Facebook SDK's LikeView.ObjectType, as this code calls it. */
    public enum ObjectType {
        OPEN_GRAPH
    }
}
