/*
 * Lets the user take the lock-screen background from the system wallpaper, the gallery, the camera
 * or a pure color. Each image source writes its picture to one shared external file,
 * lockscreen_wallpaper.jpg, and starts CropImage at the screen's aspect ratio. The crop result is
 * then decoded and saved as lockscreen_bg.png in the files directory, and only after that is the
 * background type stored. onCreateView must run before any listener fires, because it sets the
 * paths and crop sizes the listeners read. Request codes chain the steps: 4 leads to 34, 3 to 51,
 * and the wallpaper listener starts 17.
 */
package com.veldador.screenlocker.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WallpaperFragment extends Fragment {
    /**
     * Crop aspect ratio in lowest terms, set in onCreateView.
     */
    int aspectX;
    int aspectY;
    /**
     * Mirrors key_lock_screen_background_type: it is read in onCreateView and afterwards changed
     * only through setBackgroundType.
     */
    private int backgroundType;
    Uri cropUri;
    /**
     * Absolute files directory path ending in a slash, so a file name can be appended directly.
     */
    private String filesPath;
    private Uri galleryUri;
    /**
     * Crop output size, the full screen width and height in pixels.
     */
    int outputX;
    int outputY;
    private RelativeLayout wallpaperLayout;
    private RelativeLayout galleryLayout;
    private RelativeLayout cameraLayout;
    private RelativeLayout pureColorLayout;
    Uri wallpaperUri;

    public WallpaperFragment() {
        super();
    }

    // Greatest common divisor, used to reduce the screen size to its aspect ratio.
    private static int gcd(int x, int y) {
        // Euclid's loop: gcd(1080, 1920) passes through (1920, 1080), (1080, 840), (840, 240),
        // (240, 120) and (120, 0), and returns 120. A zero y returns x unchanged.
        while(y != 0) {
            int remainder = x % y;
            x = y;
            y = remainder;
        }

        return x;
    }

    /**
     * Saves the type to preferences at once.
     */
    void setBackgroundType(int newType) {
        // Keeps the field and the preference equal; in this file it is called only after
        // saveFromUri has returned true.
        this.backgroundType = newType;
        PreferenceHelper.putInt(this.getActivity(), "key_lock_screen_background_type", this.backgroundType);
    }

    /**
     * Starts CropImage on the shared external file whatever the source, passing the aspect ratio
     * and output size. The request code tells onActivityResult which source the crop belongs to.
     * Any exception is logged and no crop begins.
     */
    final void launchCrop(int x, int y, int outX, int outY, int requestedCode) {
        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg");
            Intent intent = new Intent(this.getActivity(), CropImage.class);
            intent.putExtra("image-path", file.getPath());
            intent.putExtra("aspectX", x);
            intent.putExtra("aspectY", y);
            intent.putExtra("outputX", outX);
            intent.putExtra("outputY", outY);
            intent.putExtra("scale", true);
            this.startActivityForResult(intent, requestedCode);
        } catch(Exception e) {
            Log.e("PassGoLockerWallpaperFragment", "Error while creating temp file", e);
        }
    }

    /**
     * Writes the bitmap as PNG, creating missing parent directories and the file first. The path
     * must contain a separator, because the directory is the text before the last one; without
     * one, substring(0, -1) throws. IOExceptions from creating or opening the file reach the
     * caller, while a failure on close is only logged.
     */
    public static void saveBitmap(Bitmap bitmap, String file) throws IOException {
        BufferedOutputStream bos = null;

        Log.i("PassGoLockerWallpaperFragment", "file: " + file);
        try {
            File outFile = new File(file);
            String dirPath = file.substring(0, file.lastIndexOf(File.separator));
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            // FileOutputStream truncates earlier content, so a smaller new image leaves no old
            // bytes behind.
            bos = new BufferedOutputStream(new FileOutputStream(outFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.e("PassGoLockerWallpaperFragment", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Decodes the image at the given uri and saves it as lockscreen_bg.png in the app's files
     * directory. Returns false, saving nothing, if the image cannot be decoded. An IOException is
     * only printed.
     */
    private boolean saveFromUri(Uri uri) {
        Bitmap bitmap = this.loadBitmap(uri);
        if (bitmap == null) {
            return false;
        }
        try {
            WallpaperFragment.saveBitmap(bitmap, this.filesPath + "lockscreen_bg.png");
        } catch(IOException e) {
            e.printStackTrace();
        }
        // True even after a printed IOException, so callers still record the background type.
        return true;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the
     * caller's try-with-resources does that.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        while(true) {
            int size = input.read(buffer);
            if(size == -1) {
                return;
            }

            output.write(buffer, 0, size);
        }
    }

    /**
     * Returns null when the stream cannot be opened or the data cannot be decoded as an image; the
     * stream is closed either way.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        try (InputStream is = this.getActivity().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch(IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passgolockerwallpaperfragment_layout, container, false);
        this.filesPath = getActivity().getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        Log.i("PassGoLockerWallpaperFragment", this.filesPath);
        // All three uris name the same file, so the picker copy, the system wallpaper copy and the
        // crop share one location, and a new choice overwrites the last.
        this.cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg"));
        Log.i("PassGoLockerWallpaperFragment", this.cropUri.getPath());
        this.galleryUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg"));
        Log.i("PassGoLockerWallpaperFragment", this.galleryUri.getPath());
        this.wallpaperUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg"));
        Log.i("PassGoLockerWallpaperFragment", this.wallpaperUri.getPath());
        ScreenSize screenSize;

        // getSize needs API 13; older devices use getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Display display = this.getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenSize = new ScreenSize(this, point.x, point.y);
        } else {
            Display display = this.getActivity().getWindowManager().getDefaultDisplay();
            screenSize = new ScreenSize(this, display.getWidth(), display.getHeight());
        }

        // Example: a 720 by 1280 screen has divisor 80, which gives aspect 9 by 16 and output 720
        // by 1280.
        int divisor = WallpaperFragment.gcd(screenSize.width, screenSize.height);
        this.aspectX = screenSize.width / divisor;
        this.aspectY = screenSize.height / divisor;
        this.outputX = screenSize.width;
        this.outputY = screenSize.height;
        // 0 when no type has been stored yet.
        this.backgroundType = PreferenceHelper.getInt(this.getActivity(), "key_lock_screen_background_type", 0);
        this.wallpaperLayout = ((RelativeLayout)view.findViewById(R.id.lockscreen_background_setting_activity_wallpaper_RELATIVELAYOUT));
        // Each option row gets its own listener, and these listeners read the crop fields set
        // above.
        this.wallpaperLayout.setOnClickListener(new SystemWallpaperListener(this));
        this.galleryLayout = ((RelativeLayout)view.findViewById(R.id.lockscreen_background_setting_activity_gallery_RELATIVELAYOUT));
        this.galleryLayout.setOnClickListener(new GalleryPickListener(this));
        this.cameraLayout = ((RelativeLayout)view.findViewById(R.id.lockscreen_background_setting_activity_camera_RELATIVELAYOUT));
        this.cameraLayout.setOnClickListener(new CameraClickListener(this));
        this.pureColorLayout = ((RelativeLayout)view.findViewById(R.id.lockscreen_background_setting_activity_purecolor_RELATIVELAYOUT));
        this.pureColorLayout.setOnClickListener(new MainReturnListener(this));
        return view;
    }

    // Request codes: 3 camera, 4 gallery pick, 17/34/51 crop of wallpaper/gallery/camera image.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("PassGoLockerWallpaperFragment", "onActivityResult: " + requestCode);
        switch(requestCode) {
            case 3: {
                // A cancelled camera leaves no new photo to crop.
                if(resultCode != Activity.RESULT_OK) {
                    break;
                }

                // The cropped camera photo comes back under 51, which saves it as type 3.
                this.launchCrop(this.aspectX, this.aspectY, this.outputX, this.outputY, 51);
                break;
            }
            case 17: {
                // A crop result without data, or whose image cannot be decoded, leaves the type and
                // the saved background unchanged.
                if(data == null || !this.saveFromUri(this.wallpaperUri)) {
                    break;
                }

                this.setBackgroundType(1);
                break;
            }
            case 34: {
                // Same rule as 17, applied to the gallery image.
                if(data == null || !this.saveFromUri(this.galleryUri)) {
                    break;
                }

                this.setBackgroundType(2);
                break;
            }
            // Copies the picked image into the shared file, then crops it under 34. If data is
            // null or the stream fails, the error is caught and only logged, so no crop starts.
            // Both paths break before case 51.
            case 4: {
                try {
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "lockscreen_wallpaper.jpg");
                    try (InputStream is = getActivity().getContentResolver().openInputStream(data.getData());
                         FileOutputStream os = new FileOutputStream(file)) {
                        WallpaperFragment.copyStream(is, os);
                    }
                    this.launchCrop(this.aspectX, this.aspectY, this.outputX, this.outputY, 34);
                    break;
                } catch (Exception e) {
                    Log.e("PassGoLockerWallpaperFragment", "Error while creating temp file", e);
                    break;
                }
            }
            case 51:
                // Same rule as 17, applied to the camera image.
                if(data == null || !this.saveFromUri(this.cropUri)) {
                    break;
                }

                this.setBackgroundType(3);
                break;
        }
    }
}
