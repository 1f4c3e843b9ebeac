/*
 * Opens the system image picker; WallpaperFragment.onActivityResult receives the pick under
 * request code 4, copies the image and sends it to the crop.
 */
package com.veldador.screenlocker.settings;

import android.content.Intent;
import android.view.View;

final class GalleryPickListener implements View.OnClickListener {
    final WallpaperFragment owner;

    GalleryPickListener(WallpaperFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        this.owner.startActivityForResult(intent, 4);
    }
}
