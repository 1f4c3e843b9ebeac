/*
 * Builds the list of apps a user can pick for locking. It asks the package manager for every
 * activity that handles the MAIN action in the LAUNCHER category and turns each match into an
 * AppInfo. Entries whose label contains any excluded substring are dropped before the list is
 * returned.
 */
package com.veldador.screenlocker.applocker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class AppLister
{
    private PackageManager packageManager;

    public AppLister(Context context)
    {
        packageManager = context.getPackageManager();
    }

    public final List loadLauncherApps()
    {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        // Flags 0 adds no extra match filtering; an app with several launcher activities yields
        // one ResolveInfo per activity, so the same package name can appear more than once in the
        // result.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        List list = new ArrayList();
        list.clear();
        for (ResolveInfo resolveinfo : resolveInfos)
        {
            String activityName = resolveinfo.activityInfo.name;
            String packageName = resolveinfo.activityInfo.packageName;
            // The loaded label is what the filter below tests, lower-cased with the default
            // locale, so "Phone" and "PHONE" are both caught.
            String label = resolveinfo.loadLabel(packageManager).toString();
            Drawable drawable = resolveinfo.loadIcon(packageManager);
            AppInfo appinfo = new AppInfo();
            appinfo.setLabel(label);
            appinfo.setPackageName(packageName);
            appinfo.setIcon(drawable);
            // contacts and phone apps are never offered for locking
            if (!appinfo.getLabel().toLowerCase().contains("contacts") && !appinfo.getLabel().toLowerCase().contains("phone")
                    && !appinfo.getLabel().toLowerCase().contains("\u7535\u8BDD")
                    && !appinfo.getLabel().toLowerCase().contains("\u8054\u7CFB\u4EBA"))
            {
                // Only entries whose label contains none of the four substrings are kept; the last
                // two are written as Unicode escapes and compared as written, e.g. "Phone Dialer"
                // becomes "phone dialer" and is skipped.
                list.add(appinfo);
            }
        }
        return list;
    }
}
