package com.veldador.screenlocker;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;

/** Stand-ins for system parts that this Robolectric host (4.18.1, SDK 35) cannot run as a device does. */
public final class HostShadows {

    /**
     * Robolectric's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
     * which the SDK 35 jar lacks, so WallpaperManager cannot load under it. This one replaces it:
     * a device without a system wallpaper.
     */
    @Implements(WallpaperManager.class)
    public static class NoSystemWallpaper {
        @Implementation
        protected Drawable peekDrawable() {
            return null;
        }
    }

    /**
     * An intent that hands a file: uri to the camera (for an app aimed below SDK 30) asks the media
     * provider to index the file, which the host lacks. Here the index of a file is its file: uri.
     */
    @Implements(MediaStore.class)
    public static class NoMediaScanner {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Robolectric's own TabHost and TabSpec shadows keep the tabs themselves and leave the TabWidget
     * empty. These add nothing: the platform's TabHost runs, as on a device.
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }
}
