package com.facebook.share.widget;

/** Stand-in for the Facebook SDK's LikeView.ObjectType (g), as this code calls it. */
public enum g {
    OPEN_GRAPH
}
