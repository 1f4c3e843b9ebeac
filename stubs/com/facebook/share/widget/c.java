package com.facebook.share.widget;

/** Stand-in for the Facebook SDK's LikeView.AuxiliaryViewPosition (c), as this code calls it. */
public enum c {
    INLINE
}
