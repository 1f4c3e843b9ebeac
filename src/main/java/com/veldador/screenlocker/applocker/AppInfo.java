package com.veldador.screenlocker.applocker;

import android.graphics.drawable.Drawable;

public final class AppInfo
{

    public AppInfo()
    {
    }

    public final String getPackageName()
    {
        return packageName;
    }

    public final void setIcon(Drawable drawable)
    {
        icon = drawable;
    }

    public final void setPackageName(String s)
    {
        packageName = s;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String s)
    {
        label = s;
    }

    public final Drawable getIcon()
    {
        return icon;
    }

    private String packageName;
    private String label;
    private Drawable icon;
}
