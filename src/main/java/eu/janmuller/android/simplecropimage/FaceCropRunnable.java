/*
 * Builds crop highlight boxes for the crop screen from a CropDetectTask's face detection results.
 * When faces were found, each one gets a square centered on its midpoint, sized from its eye
 * distance, scaled to bitmap coordinates and shrunk to fit. When none were found, a single default
 * box is centered in the bitmap and sized from the output size, aspect ratio and EXIF orientation.
 * It then redraws the view, focuses the box if exactly one exists, and shows a toast when there
 * are several faces.
 */
package eu.janmuller.android.simplecropimage;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.widget.Toast;

final class FaceCropRunnable implements Runnable {

    final CropDetectTask task;

    FaceCropRunnable(CropDetectTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.cropImage.multipleFaces = task.faceCount > 1;
        if (task.faceCount > 0) {
            for (int i = 0; i < task.faceCount; i++) {
                FaceDetector.Face face = task.faces[i];
                PointF midPoint = new PointF();
                // The half-size is twice the scaled eye distance. For example, eyes 40 px apart at
                // scale 0.5 give a radius of 40.
                int radius = (int) (face.eyesDistance() * task.scale) * 2;
                face.getMidPoint(midPoint);
                // The midpoint is scaled by the same factor as the radius, so both are in bitmap
                // coordinates.
                midPoint.x *= task.scale;
                midPoint.y *= task.scale;
                int midX = (int) midPoint.x;
                int midY = (int) midPoint.y;
                CropHighlightView highlight = new CropHighlightView(task.cropImage.imageView);
                int width = task.cropImage.bitmap.getWidth();
                int height = task.cropImage.bitmap.getHeight();
                Rect imageRect = new Rect(0, 0, width, height);
                // This zero-size rectangle at the midpoint becomes a square 2 * radius wide once
                // it is inset by -radius.
                RectF faceRect = new RectF(midX, midY, midX, midY);
                faceRect.inset(-radius, -radius);
                // Shrink the face rectangle until it fits inside the image
                if (faceRect.left < 0.0F) {
                    // The inset works on both sides, so the box stays centered. For example, a
                    // left edge at -10 insets every side by 10, bringing left to 0.
                    faceRect.inset(-faceRect.left, -faceRect.left);
                }
                if (faceRect.top < 0.0F) {
                    faceRect.inset(-faceRect.top, -faceRect.top);
                }
                // Shrinking for the left and top edges happens first, so later checks see the
                // already smaller box.
                if (faceRect.right > imageRect.right) {
                    faceRect.inset(faceRect.right - imageRect.right, faceRect.right - imageRect.right);
                }
                if (faceRect.bottom > imageRect.bottom) {
                    faceRect.inset(faceRect.bottom - imageRect.bottom, faceRect.bottom - imageRect.bottom);
                }
                // The last argument asks for a fixed aspect ratio only when both aspect values are
                // non-zero.
                highlight.setup(task.imageMatrix, imageRect, faceRect, task.cropImage.circleCrop,
                        task.cropImage.aspectX != 0 && task.cropImage.aspectY != 0);
                // The face branch adds boxes without clearing existing highlights.
                task.cropImage.imageView.addHighlightView(highlight);
            }

        } else {
            CropHighlightView highlight = new CropHighlightView(task.cropImage.imageView);
            int width = task.cropImage.bitmap.getWidth();
            int height = task.cropImage.bitmap.getHeight();
            Rect imageRect = new Rect(0, 0, width, height);
            int orientation = CropImage.getExifOrientation(task.cropImage.imagePath);
            int cropWidth;
            int cropHeight;
            // For images not rotated by 90 or 270, the box height comes from outputX when both
            // output values are set, and otherwise from the bitmap width.
            if (orientation != ExifInterface.ORIENTATION_ROTATE_90 && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                if (task.cropImage.outputX != 0 && task.cropImage.outputY != 0) {
                    cropHeight = task.cropImage.outputX;
                } else {
                    cropHeight = width;
                }
                if (task.cropImage.aspectX != 0 && task.cropImage.aspectY != 0) {
                    // For example, an aspect of 4:3 with cropHeight 300 gives cropWidth 400.
                    cropWidth = task.cropImage.aspectX * cropHeight / task.cropImage.aspectY;
                } else {
                    cropWidth = cropHeight;
                }
            } else {
                // For 90 or 270 rotation, the box is 8/9 of each side. For example, a 900x1200
                // bitmap gives 800x1066.
                cropWidth = width * 8 / 9;
                cropHeight = height * 8 / 9;
            }
            // A box wider or taller than the image is shrunk to fit, keeping its aspect ratio.
            if (cropWidth > width) {
                // For example, a 1200x900 box on a 1000-wide bitmap becomes 1000x750.
                cropHeight = cropHeight * width / cropWidth;
                cropWidth = width;
            }
            if (cropHeight > height) {
                cropWidth = cropWidth * height / cropHeight;
                cropHeight = height;
            }
            // Integer halves of the leftover space center the box.
            int left = (width - cropWidth) / 2;
            int top = (height - cropHeight) / 2;
            RectF cropRect = new RectF(left, top, cropWidth + left, cropHeight + top);
            highlight.setup(task.imageMatrix, imageRect, cropRect, task.cropImage.circleCrop,
                    task.cropImage.aspectX != 0 && task.cropImage.aspectY != 0);
            // Earlier highlights are cleared so the default box is the only one.
            task.cropImage.imageView.highlightViews.clear();
            task.cropImage.imageView.addHighlightView(highlight);
        }
        task.cropImage.imageView.invalidate();
        // Only a single box is focused; with several face boxes, none is focused here.
        if (task.cropImage.imageView.highlightViews.size() == 1) {
            task.cropImage.cropHighlight = task.cropImage.imageView.highlightViews.get(0);
            task.cropImage.cropHighlight.focused = true;
        }
        if (task.faceCount > 1)
            Toast.makeText(task.cropImage, "Multi face crop help", android.widget.Toast.LENGTH_SHORT).show();
    }
}
