package com.facebook.share.widget;

/** Stand-in for the Facebook SDK's LikeView.Style (i), as this code calls it. */
public enum i {
    STANDARD
}
