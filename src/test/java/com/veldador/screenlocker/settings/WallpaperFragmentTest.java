package com.veldador.screenlocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TabHost;

import com.veldador.screenlocker.PassGoMain;
import com.veldador.screenlocker.HostShadows;
import com.veldador.screenlocker.R;
import com.veldador.screenlocker.SetUpInstall;
import com.veldador.screenlocker.TTGMainSettingsActivity;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Tests the wallpaper tab, which setUp opens as the third tab. The default wallpaper, gallery and
 * camera rows each end in a CropImage screen started for result. An OK result from that screen
 * stores a background type of 1, 2 or 3 and writes files/lockscreen_bg.png. The plain colour row
 * stores 4 and opens PassGoMain. No other activity runs: ShadowActivity records the intents
 * started for result, one at a time in order, and receiveResult plays back each answer. Real PNGs
 * of known widths are written, so the saved background's width shows which image reached it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.NoSystemWallpaper.class, HostShadows.NoMediaScanner.class, HostShadows.PlatformTabHost.class,
        HostShadows.PlatformTabSpec.class})
public class WallpaperFragmentTest {
    private TTGMainSettingsActivity a;
    private ShadowActivity shadow;
    // The file where the fragment keeps the chosen background; it is read after each crop returns.
    private File background;

    @Before
    public void openWallpaperTab() throws Exception {
        a = SetUpInstall.start().get();
        shadow = shadowOf(a);
        background = new File(a.getFilesDir(), "lockscreen_bg.png");
        ((TabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
    }

    private static void writeImage(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank image whose width is the only thing the tests check afterwards.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Intent nextForResult() {
        return shadow.getNextStartedActivityForResult().intent;
    }

    /** Finishes the crop screen that was started last, and checks what was saved. */
    private void cropAndCheck(int type, int width) {
        Intent crop = nextForResult();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // The result intent carries no data, so whatever gets stored comes from files the fragment
        // itself prepared before starting the crop.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals(type, PreferenceHelper.getInt(a, "key_lock_screen_background_type", 0));
        assertEquals(width, BitmapFactory.decodeFile(background.getPath()).getWidth());
    }

    @Test
    public void wallpaperGalleryAndCameraCropsStoreTheBackground() throws Exception {
        a.findViewById(R.id.pager).findViewById(R.id.lockscreen_background_setting_activity_wallpaper_RELATIVELAYOUT).performClick();
        // Width of the bundled default wallpaper, which the first crop should leave unchanged in
        // the saved file.
        int wallpaperWidth = BitmapFactory.decodeResource(a.getResources(), R.drawable.wallpaper_default).getWidth();
        cropAndCheck(1, wallpaperWidth);

        File picked = new File(a.getCacheDir(), "picked.png");
        writeImage(picked, 3, 2);
        a.findViewById(R.id.pager).findViewById(R.id.lockscreen_background_setting_activity_gallery_RELATIVELAYOUT).performClick();
        Intent pick = nextForResult();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is handed back as a file URI, as a gallery would, and its width of 3 is
        // checked after the crop.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndCheck(2, 3);

        a.findViewById(R.id.pager).findViewById(R.id.lockscreen_background_setting_activity_camera_RELATIVELAYOUT).performClick();
        Intent camera = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 4 by 2 image at the output path the camera intent asks for, as a camera app
        // would; the result that follows carries no data.
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 4, 2);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        cropAndCheck(3, 4);
    }

    @Test
    public void plainColourRowStoresTypeFourAndOpensMainScreen() {
        a.findViewById(R.id.pager).findViewById(R.id.lockscreen_background_setting_activity_purecolor_RELATIVELAYOUT).performClick();
        assertEquals(4, PreferenceHelper.getInt(a, "key_lock_screen_background_type", 0));
        assertEquals(PassGoMain.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickOrCropOrMissingCropFileChangesNothing() throws Exception {
        a.findViewById(R.id.pager).findViewById(R.id.lockscreen_background_setting_activity_gallery_RELATIVELAYOUT).performClick();
        shadow.receiveResult(nextForResult(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult()); // no crop without a picked image

        a.findViewById(R.id.pager).findViewById(R.id.lockscreen_background_setting_activity_wallpaper_RELATIVELAYOUT).performClick();
        // Cancelling the default wallpaper's crop stores nothing either; the checks at the end
        // cover both cancels.
        shadow.receiveResult(nextForResult(), Activity.RESULT_CANCELED, null);

        // The camera reports a photo but the shared file is missing when its crop returns.
        a.findViewById(R.id.pager).findViewById(R.id.lockscreen_background_setting_activity_camera_RELATIVELAYOUT).performClick();
        Intent camera = nextForResult();
        new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // The crop returns OK, but there is nothing to store. The type keeps its default of 0, and
        // a length of 0 shows the background is missing or empty.
        shadow.receiveResult(nextForResult(), Activity.RESULT_OK, new Intent());
        assertEquals(0, PreferenceHelper.getInt(a, "key_lock_screen_background_type", 0));
        assertEquals(0, background.length());
    }
}
