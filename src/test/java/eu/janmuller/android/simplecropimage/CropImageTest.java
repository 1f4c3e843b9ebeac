/*
 * Runs the CropImage activity on real image files with native graphics, so pixels can be read
 * back. writeImage draws the test image, and cropIntent asks for a 9:16 box with a 90x160 output.
 * open builds the activity and keeps idling the main looper until cropHighlight appears, and shown
 * returns the bitmap on screen. The tests check the starting box, rotation, saving the crop over
 * the source file, EXIF rotation and dragging. They also check that a missing or unwritable file
 * ends the screen with RESULT_CANCELED and no data.
 */
package eu.janmuller.android.simplecropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.veldador.screenlocker.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The crop screen on a real 300x200 image: red with a green middle (100..200 x 40..160) and a blue
 * top-left corner. Aspect 9:16 with output 90x160 gives a centred box of 50x90.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    /**
     * A fresh folder for each test, removed afterwards, so saves over the image never carry over
     * into other tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File writeImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(100, 40, 200, 160, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(0, 0, 20, 20, paint);
        File file = new File(folder.getRoot(), "lockscreen_wallpaper.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // The data is PNG despite the .jpg name; the quarter-turn test re-encodes it as JPEG when
        // it needs EXIF.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static Intent cropIntent(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
        intent.putExtra("image-path", file.getPath());
        intent.putExtra("aspectX", 9);
        intent.putExtra("aspectY", 16);
        intent.putExtra("outputX", 90);
        intent.putExtra("outputY", 160);
        // With scale on, the saved crop is resized to outputX by outputY, as the save test's
        // 90x160 shows.
        intent.putExtra("scale", true);
        return intent;
    }

    /** Opens the screen and waits for the background face search to set up the crop box. */
    private static CropImage open(File file) throws Exception {
        return open(cropIntent(file));
    }

    private static CropImage open(Intent intent) throws Exception {
        CropImage activity = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        long end = SystemClock.uptimeMillis() + 10000;
        // The box is set up only after work off the main thread posts back to it. The loop
        // therefore idles the looper every 10 ms for up to 10 s, and a timeout leaves the field
        // null so the check below fails.
        while (activity.cropHighlight == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("crop box set up", activity.cropHighlight);
        return activity;
    }

    private static Bitmap decode(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    private static Bitmap shown(CropImage activity) {
        // The cast assumes the image view holds a BitmapDrawable.
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void opensImageWithCentredBoxOfRequestedAspect() throws Exception {
        CropImage activity = open(writeImage());
        assertEquals(300, shown(activity).getWidth());
        assertEquals(200, shown(activity).getHeight());
        // Blue at (5, 5) shows the image is displayed unrotated.
        assertEquals(Color.BLUE, shown(activity).getPixel(5, 5));
        assertEquals(1, activity.imageView.highlightViews.size());
        // The one highlight starts focused. Centring the 50x90 box gives a left edge of (300 - 50)
        // / 2 = 125 and a top edge of (200 - 90) / 2 = 55.
        assertTrue(activity.cropHighlight.focused);
        // 50x90 is 9:16, centred in 300x200.
        assertEquals(new Rect(125, 55, 175, 145), activity.cropHighlight.getCropRect());
    }

    /**
     * The box is 9:16 of the image height: 200 * 9 / 16 = 112.5, kept as 112, and (300 - 112) / 2
     * = 94 gives the left edge.
     */
    @Test
    public void boxForAScreenLargerThanTheImageStaysInside() throws Exception {
        // A 1080x1920 screen: 9:16 from a height of 1080 is far larger than 300x200.
        CropImage activity = open(cropIntent(writeImage()).putExtra("outputX", 1080).putExtra("outputY", 1920));
        // 112x200 is 9:16 within rounding, centred and as tall as the image.
        assertEquals(new Rect(94, 0, 206, 200), activity.cropHighlight.getCropRect());
    }

    @Test
    public void rotateButtonsTurnTheImageAndRecentreTheBox() throws Exception {
        CropImage activity = open(writeImage());
        activity.findViewById(R.id.rotateLeft).performClick();
        Bitmap left = shown(activity);
        // The rotated bitmap becomes the activity's own bitmap rather than a copy shown beside it.
        assertSame(activity.bitmap, left);
        assertEquals(200, left.getWidth());
        assertEquals(300, left.getHeight());
        // A quarter turn to the left brings the top-left corner to the bottom left.
        assertEquals(Color.BLUE, left.getPixel(5, 295));
        // The box is set up again on the 200x300 image: (200 - 50) / 2 = 75 and (300 - 90) / 2 =
        // 105.
        assertEquals(new Rect(75, 105, 125, 195), activity.cropHighlight.getCropRect());

        activity.findViewById(R.id.rotateRight).performClick();
        // Two right turns from the left-turned image equal one right turn from the start.
        activity.findViewById(R.id.rotateRight).performClick();
        Bitmap right = shown(activity);
        assertEquals(200, right.getWidth());
        assertEquals(300, right.getHeight());
        // A quarter turn to the right from the start: the top-left corner is now at the top right.
        assertEquals(Color.BLUE, right.getPixel(195, 5));
        // Rotating replaces the box rather than adding a second one.
        assertEquals(1, activity.imageView.highlightViews.size());
    }

    @Test
    public void saveWritesTheCropAtOutputSizeOverTheFile() throws Exception {
        File file = writeImage();
        CropImage activity = open(file);
        // Save writes to the image-path the screen was opened with, so the source file is read
        // back as the result.
        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
        Bitmap saved = decode(file);
        assertEquals(90, saved.getWidth());
        // The 50x90 box is scaled up to the requested 90x160.
        assertEquals(160, saved.getHeight());
        // The box lies in the green middle, so the crop is green from corner to corner.
        assertGreen(saved.getPixel(2, 2));
        // The box, 125..175 by 55..145, lies within the green area, 100..200 by 40..160, so both
        // corners come out green.
        assertGreen(saved.getPixel(87, 157));
    }

    @Test
    public void saveThatCannotWriteEndsTheScreenWithoutResult() throws Exception {
        File file = writeImage();
        CropImage activity = open(file);
        // The path now names a folder, so the crop cannot be written there.
        assertTrue(file.delete() && file.mkdir());
        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());
        // A failed write gives RESULT_CANCELED and no data intent, the same as a missing image.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void quarterTurnedPhotoGetsABoxOfEightNinthsOfEachSide() throws Exception {
        File file = writeImage();
        Bitmap bitmap = decode(file);
        FileOutputStream out = new FileOutputStream(file);
        // Re-encoded as JPEG so that ExifInterface can save an orientation into it; the pixels
        // stay 300x200.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        CropImage activity = open(file);
        // Rotate 90 is EXIF value 6. The box is 8/9 of each side, 300 * 8 / 9 = 266 and 200 * 8 /
        // 9 = 177, with a left edge of (300 - 266) / 2 = 17 and a top edge of (200 - 177) / 2 =
        // 11.
        assertEquals(6, CropImage.getExifOrientation(file.getPath()));
        // 266x177 of 300x200, centred.
        assertEquals(new Rect(17, 11, 283, 188), activity.cropHighlight.getCropRect());
    }

    @Test
    public void draggingMovesTheBoxWithinTheImage() throws Exception {
        File file = writeImage();
        CropImage activity = open(file);
        CropImageView view = activity.imageView;
        // The image matrix used below maps to screen pixels only once the view has a size.
        assertTrue("laid out", view.getWidth() > 0);
        // Screen position of the box centre (150, 100) in image pixels.
        float[] point = {150, 100};
        view.getImageMatrix().mapPoints(point);
        // Screen pixels per image pixel, so 1000 * scale on screen equals 1000 image pixels.
        float scale = view.getImageMatrix().mapRadius(1F);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        // 1000 image pixels to the left: the box stops at the image's left edge.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, point[0] - 1000 * scale, point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0] - 1000 * scale, point[1], 0));
        // The drag is clamped at 0 and keeps both the 50x90 size and the vertical position.
        assertEquals(new Rect(0, 55, 50, 145), activity.cropHighlight.getCropRect());

        activity.findViewById(R.id.save).performClick();
        // Saved pixel (45, 80) comes from about image (45 * 50 / 90, 55 + 80 * 90 / 160) = (25,
        // 100), which is left of the green area and below the blue corner.
        Bitmap saved = decode(file);
        // Now the blue corner is outside the box but the red left part is in it.
        assertRed(saved.getPixel(45, 80));
    }

    @Test
    public void missingImageEndsTheScreenWithoutResult() {
        File missing = new File(folder.getRoot(), "none.jpg");
        // The screen is expected to finish during setup, so this test skips open and its wait for
        // a box.
        CropImage activity = Robolectric.buildActivity(CropImage.class, cropIntent(missing)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    private static void assertGreen(int color) {
        // Thresholds rather than exact colours allow for blending from scaling, and the hex value
        // appears in the failure message.
        assertTrue(Integer.toHexString(color), Color.green(color) > 200 && Color.red(color) < 60);
    }

    private static void assertRed(int color) {
        // The same check with red and green swapped.
        assertTrue(Integer.toHexString(color), Color.red(color) > 200 && Color.green(color) < 60);
    }
}
