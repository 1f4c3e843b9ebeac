package com.veldador.screenlocker.settings;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Takes a photo into the shared file. The result returns to WallpaperFragment with request code
 * 3, which crops it with code 51.
 */
final class CameraClickListener implements View.OnClickListener {
    final WallpaperFragment owner;

    CameraClickListener(WallpaperFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.owner.cropUri);
        this.owner.startActivityForResult(intent, 3);
    }
}
