package eu.janmuller.android.simplecropimage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;

import com.veldador.screenlocker.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The crop screen. Shows the image at the extra "image-path" with a crop box of aspectX:aspectY;
 * save writes the boxed part over that file (scaled to outputX x outputY when "scale" is set) and
 * returns RESULT_OK with data, Back returns RESULT_CANCELED without data.
 */
public class CropImage extends MonitoredActivity {

    private final Handler handler = new Handler();
    CropImageView imageView;
    Bitmap bitmap;
    String imagePath;
    int aspectX;
    int aspectY;
    int outputX;
    int outputY;
    private boolean scale;
    // No caller asks for a circle crop.
    boolean circleCrop;
    // Set while several faces were found and none of their boxes was picked yet.
    boolean multipleFaces;
    CropHighlightView cropHighlight;
    final Runnable faceDetectionRunnable = new CropDetectTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        imageView = (CropImageView) findViewById(R.id.image);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("image-path");
            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            scale = extras.getBoolean("scale", true);
            try {
                FileInputStream in = new FileInputStream(imagePath);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                // A missing file leaves bitmap null.
            }
        }
        if (bitmap == null) {
            // No readable image: the screen ends without a result.
            finish();
            return;
        }
        findViewById(R.id.save).setOnClickListener(new CropRetryClickListener(this));
        findViewById(R.id.rotateLeft).setOnClickListener(new RotateLeftClickListener(this));
        findViewById(R.id.rotateRight).setOnClickListener(new RotateRightClickListener(this));
        // The bitmap is shown on the UI thread, then faces are searched for in the background
        // behind a progress dialog.
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.crop_wait), true, false);
        final Bitmap shown = bitmap;
        new Thread(new BackgroundTaskRunnable(this, new Runnable() {
            @Override
            public void run() {
                handler.post(new BitmapSetRunnable(CropImage.this, shown));
                faceDetectionRunnable.run();
            }
        }, dialog, handler)).start();
    }

    void showBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setBitmap(new CropMatrixRequest(bitmap), true);
    }

    /**
     * The EXIF orientation tag of the image file (1 to 8), or 0 when it cannot be read.
     */
    static int getExifOrientation(String path) {
        try {
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    /**
     * Does nothing until a crop box is chosen. A write failure is thrown to the caller.
     */
    void onSaveClicked() throws IOException {
        if (cropHighlight == null) {
            return;
        }
        Rect r = cropHighlight.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.RGB_565);
        new Canvas(cropped).drawBitmap(bitmap, r, new Rect(0, 0, r.width(), r.height()), null);
        if (scale && outputX != 0 && outputY != 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        FileOutputStream out = new FileOutputStream(imagePath);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        Intent data = new Intent();
        data.putExtra("image-path", imagePath);
        setResult(RESULT_OK, data);
        finish();
    }
}
