package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;

/**
 * A bitmap handed to the image view for display.
 */
final class CropMatrixRequest {
    final Bitmap bitmap;

    CropMatrixRequest(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
