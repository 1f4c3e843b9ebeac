package com.veldador.screenlocker.settings;

/**
 * Display size in pixels, used to derive the crop ratio and the output size.
 */
final class ScreenSize {
    int height;
    final WallpaperFragment owner;
    int width;

    public ScreenSize(WallpaperFragment owner1, int width1, int height1) {
        super();
        this.owner = owner1;
        this.width = width1;
        this.height = height1;
    }
}
