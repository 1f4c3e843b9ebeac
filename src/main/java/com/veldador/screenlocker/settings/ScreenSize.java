/*
 * Holds a display size in pixels, which WallpaperFragment reduces to the crop aspect ratio and
 * output size.
 */
package com.veldador.screenlocker.settings;

final class ScreenSize {
    int height;
    final WallpaperFragment owner;
    int width;

    public ScreenSize(WallpaperFragment owner, int width, int height) {
        super();
        this.owner = owner;
        this.width = width;
        this.height = height;
    }
}
