package eu.janmuller.android.simplecropimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.FaceDetector;

/**
 * Looks for faces in the bitmap of the crop screen, then has FaceCropRunnable set up the crop
 * boxes on the UI thread: one per face, or one default box when none is found.
 */
final class CropDetectTask implements Runnable {

    final CropImage cropImage;
    final FaceDetector.Face[] faces = new FaceDetector.Face[3];
    int faceCount;
    // From the detection bitmap's coordinates back to the crop bitmap's.
    float scale;
    Matrix imageMatrix;

    CropDetectTask(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void run() {
        imageMatrix = cropImage.imageView.getImageMatrix();
        Bitmap bitmap = cropImage.bitmap;
        // 256 pixels wide is enough for detection. FaceDetector takes only RGB_565 bitmaps of even
        // width.
        float detectScale = Math.min(1F, 256F / bitmap.getWidth());
        int width = Math.max(2, (int) (bitmap.getWidth() * detectScale) & ~1);
        int height = Math.max(1, (int) (bitmap.getHeight() * detectScale));
        Bitmap faceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(faceBitmap);
        canvas.scale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        canvas.drawBitmap(bitmap, 0F, 0F, null);
        scale = (float) bitmap.getWidth() / width;
        faceCount = new FaceDetector(width, height, faces.length).findFaces(faceBitmap, faces);
        faceBitmap.recycle();
        cropImage.runOnUiThread(new FaceCropRunnable(this));
    }
}
