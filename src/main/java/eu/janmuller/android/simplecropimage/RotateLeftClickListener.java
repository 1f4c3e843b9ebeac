/*
 * Rotates the crop bitmap by -90 degrees through CropMatrixUtil, shows the result in the image
 * view, then reruns face detection so the highlight boxes are rebuilt for the new bitmap.
 */
package eu.janmuller.android.simplecropimage;

import android.view.View;

final class RotateLeftClickListener implements View.OnClickListener {

    final CropImage cropImage;

    RotateLeftClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void onClick(View v) {
        // The field is replaced before face detection runs, so detection reads the rotated bitmap.
        cropImage.bitmap = CropMatrixUtil.rotate(cropImage.bitmap, -90F);
        CropMatrixRequest request = new CropMatrixRequest(cropImage.bitmap);
        cropImage.imageView.setBitmap(request, true);
        cropImage.faceDetectionRunnable.run();
    }
}
