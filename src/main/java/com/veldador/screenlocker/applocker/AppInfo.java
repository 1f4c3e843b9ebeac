/*
 * A plain mutable holder for one launchable app's package name, display label and icon; each field
 * stays null until its setter is called after the no-argument constructor.
 */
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

    public final void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final Drawable getIcon()
    {
        return icon;
    }

    private String packageName;
    private String label;
    private Drawable icon;
}
