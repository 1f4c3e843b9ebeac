package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;

final class BitmapSetRunnable implements Runnable {

    final CropImage cropImage;
    final Bitmap bitmap;

    BitmapSetRunnable(CropImage cropImage, Bitmap bitmap) {
        this.cropImage = cropImage;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Hands the captured bitmap to cropImage through showBitmap when run.
        cropImage.showBitmap(bitmap);
    }
}
