package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

final class CropMatrixUtil {

    private CropMatrixUtil() {
    }

    /**
     * Returns a copy of the bitmap turned by the given degrees (positive is clockwise); a quarter
     * turn swaps width and height.
     */
    static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
