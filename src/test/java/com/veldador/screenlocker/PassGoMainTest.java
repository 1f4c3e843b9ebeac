/*
 * Drives the main settings screen under Robolectric and checks what each control starts, stores or
 * shows. Each of the three background rows ends in a crop request. The wallpaper row asks with
 * code 17, the gallery pick (code 4) leads to code 34, and the camera shot (code 3) leads to code
 * 51. Each crop result stores background type 1, 2 or 3 and writes the image file. setUp stores a
 * finished first start, a pattern and a PIN, so start() stays on this screen rather than moving to
 * the welcome, pattern or PIN screens. The shadows remove the system wallpaper and answer media
 * scans with the file's own uri.
 */
package com.veldador.screenlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.veldador.screenlocker.applocker.ApplockSelectAPPActivity;
import com.veldador.screenlocker.help.PassGoFAQActivity;
import com.veldador.screenlocker.lockscreensettings.LockscreenPatternLineColorSettingActivity;
import com.veldador.screenlocker.lockscreensettings.LockscreenPatternTimerSettingActivity;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.NoSystemWallpaper.class, HostShadows.NoMediaScanner.class})
public class PassGoMainTest {

	Application app = RuntimeEnvironment.getApplication();
	File background;

	@Before
	public void setUp() throws Exception {
		// The lock screen service is stored as off, so starting the screen starts no service,
		// which the first test checks.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_first_start", false)
				.putString("key_official_pattern_pwd", "010101880001000000")
				.putString("key_official_pattern_backup_pin_pwd", "1234")
				.putBoolean("key_lock_screen_service", false).commit();
		// An existing (empty) background keeps the start-up thread from writing the default one.
		background = new File(app.getFilesDir(), "lockscreen_bg.png");
		// The cancel test later expects to find this same empty file, with length 0.
		background.createNewFile();
	}

	PassGoMain start() {
		// setup() takes the activity through creation, start and resume to a visible state.
		return Robolectric.buildActivity(PassGoMain.class).setup().get();
	}

	static String opened(Activity a) {
		// The shadow hands out started activities in order and removes each one it returns, so
		// later calls see later starts.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	static IntentForResult forResult(Activity a, int requestCode) {
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(requestCode, r.requestCode);
		return r;
	}

	/** Checks the crop request, answers it with data and returns the saved background. */
	Bitmap crop(PassGoMain main, int requestCode, int type) {
		// Whatever row started it, the crop request must name the camera uri's path as image-path
		// and carry the screen's output size and aspect, with scaling on.
		IntentForResult r = forResult(main, requestCode);
		assertEquals(CropImage.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(main.cameraUri.getPath(), r.intent.getStringExtra("image-path"));
		assertEquals(main.outputX, r.intent.getIntExtra("outputX", 0));
		assertEquals(main.outputY, r.intent.getIntExtra("outputY", 0));
		assertEquals(main.aspectX, r.intent.getIntExtra("aspectX", 0));
		assertTrue(r.intent.getBooleanExtra("scale", false));
		// The result comes back as RESULT_OK with an Intent that holds no extras or data.
		shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
		assertEquals(type, PreferenceHelper.getInt(app, "key_lock_screen_background_type", 0));
		return BitmapFactory.decodeFile(background.getPath());
	}

	// Writes a blank ARGB PNG of the given size, creating the parent folders first so the target
	// folder need not exist.
	static void writeImage(File file, int w, int h) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void switchesStoreStateAndStartOrStopTheService() {
		PassGoMain main = start();
		Switch lock = main.findViewById(R.id.sls_main_activity_lockscreen_service_SWITCH);
		Switch appLock = main.findViewById(R.id.sls_main_activity_app_lockscreen_service_SWITCH);
		assertFalse(lock.isChecked());
		assertNull(shadowOf(app).getNextStartedService());

		// Set to true first, so the check below can show that turning the switch on clears it.
		PreferenceHelper.putBoolean(app, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, true);
		lock.setChecked(true);
		assertTrue(PreferenceHelper.getBoolean(app, "key_lock_screen_service", false));
		assertFalse(PreferenceHelper.getBoolean(app, PreferenceHelper.KEY_LOCK_SCREEN_ACTIVE, true));
		assertEquals(app.getString(R.string.MAIN_SETTING_CATEGORY_I_LOCKSCREEN_SERVICE_STATE_SUMMARY_ON), main.lockServiceDescription.getText().toString());
		// Turning the lock on starts ScreenLockerService with FIRE_ALARM, and turning it off stops
		// a service with CancelTimer.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ScreenLockerService.class.getName(), service.getComponent().getClassName());
		assertEquals("FIRE_ALARM", service.getAction());
		lock.setChecked(false);
		assertFalse(PreferenceHelper.getBoolean(app, "key_lock_screen_service", true));
		assertEquals("CancelTimer", shadowOf(app).getNextStoppedService().getAction());

		// The app lock switch follows the same pattern, with its own preference and summary text.
		appLock.setChecked(true);
		assertTrue(PreferenceHelper.getBoolean(app, "key_app_lock_service", false));
		assertEquals("FIRE_ALARM", shadowOf(app).getNextStartedService().getAction());
		assertEquals(app.getString(R.string.MAIN_SETTING_CATEGORY_I_APP_SERVICE_STATE_SUMMARY_ON), main.appLockDescription.getText().toString());
		appLock.setChecked(false);
		assertFalse(PreferenceHelper.getBoolean(app, "key_app_lock_service", true));
		assertEquals("CancelTimer", shadowOf(app).getNextStoppedService().getAction());
	}

	@Test
	public void timerRowOpensTimerScreenAndItsResultUpdatesTheLabel() {
		PreferenceHelper.putBoolean(app, "key_lock_screen_service", true);
		PassGoMain main = start();
		// The service is stored as on, so start-up may already have started a service. Clearing
		// the list makes the check at the end see only the start caused by the result.
		shadowOf(app).clearStartedServices();
		TextView label = main.findViewById(R.id.lockscreen_timer_frequency_description_TEXTVIEW);
		// With no timer stored, the label shows thirty seconds.
		assertEquals(app.getString(R.string.timer_thirty_sec), label.getText().toString());
		main.findViewById(R.id.lockscreen_type_timer_RELATIVELAYOUT).performClick();
		IntentForResult r = forResult(main, 111);
		assertEquals(LockscreenPatternTimerSettingActivity.class.getName(), r.intent.getComponent().getClassName());
		// The result carries no data, so the new delay is stored first and the screen reads it
		// back: 300 s shows as five minutes.
		PreferenceHelper.putInt(app, "key_lock_screen_alarm_timer_setting", 300);
		shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals(app.getString(R.string.timer_five_min), label.getText().toString());
		// The lock screen service is on, so the alarm is set again with the new delay.
		assertEquals("FIRE_ALARM", shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void rowsAndMenuOpenTheirScreens() {
		PassGoMain main = start();
		main.findViewById(R.id.change_passgo_relativelayout).performClick();
		Intent draw = shadowOf(main).getNextStartedActivity();
		assertEquals(PatternDrawActivity.class.getName(), draw.getComponent().getClassName());
		// The pattern row opens the drawing screen with calling-activity 1001, the same value the
		// welcome start button sends.
		assertEquals(1001, draw.getIntExtra("calling-activity", 0));
		main.findViewById(R.id.change_pin_relativelayout).performClick();
		assertEquals(PatternBackupPINSettingActivity.class.getName(), opened(main));
		main.findViewById(R.id.pallet_RELATIVELAYOUT).performClick();
		assertEquals(LockscreenPatternLineColorSettingActivity.class.getName(), opened(main));
		main.findViewById(R.id.sls_main_activity_select_app_lock_RELATIVELAYOUT).performClick();
		assertEquals(ApplockSelectAPPActivity.class.getName(), opened(main));
		// clickMenuItem returns true when the menu item was handled.
		assertTrue(shadowOf(main).clickMenuItem(R.id.faq));
		assertEquals(PassGoFAQActivity.class.getName(), opened(main));
	}

	@Test
	public void wallpaperRowCropsTheSystemWallpaper() throws Exception {
		PassGoMain main = start();
		main.findViewById(R.id.lockscreen_background_setting_activity_wallpaper_RELATIVELAYOUT).performClick();
		// The system wallpaper (here the bundled default) is written where the cropper reads.
		Bitmap wallpaper = BitmapFactory.decodeResource(app.getResources(), R.drawable.wallpaper_default);
		assertTrue(new File(main.wallpaperUri.getPath()).length() > 0);
		// After the crop, the stored type is 1 and the saved background keeps the wallpaper's
		// width and height.
		Bitmap saved = crop(main, 17, 1);
		assertEquals(wallpaper.getWidth(), saved.getWidth());
		assertEquals(wallpaper.getHeight(), saved.getHeight());
	}

	@Test
	public void galleryRowPicksAndCropsThePicture() throws Exception {
		PassGoMain main = start();
		main.findViewById(R.id.lockscreen_background_setting_activity_gallery_RELATIVELAYOUT).performClick();
		IntentForResult pick = forResult(main, 4);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		File picture = new File(app.getCacheDir(), "picked.png");
		writeImage(picture, 12, 7);
		// The pick result points at a 12x7 PNG. The crop that follows uses code 34 and stores type
		// 2, and the saved image keeps 12x7.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Bitmap saved = crop(main, 34, 2);
		assertEquals(12, saved.getWidth());
		assertEquals(7, saved.getHeight());
	}

	@Test
	public void cameraRowTakesAPhotoAndCropsIt() throws Exception {
		PassGoMain main = start();
		main.findViewById(R.id.lockscreen_background_setting_activity_camera_RELATIVELAYOUT).performClick();
		IntentForResult shot = forResult(main, 3);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The camera is told to write to cameraUri, the same path the crop request later names as
		// image-path. The test writes a 9x16 PNG there, as the camera would.
		assertEquals(main.cameraUri, shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		writeImage(new File(main.cameraUri.getPath()), 9, 16);
		// The camera result carries no data, yet the saved image comes out 9x16 from the file
		// written above.
		shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
		Bitmap saved = crop(main, 51, 3);
		assertEquals(9, saved.getWidth());
		assertEquals(16, saved.getHeight());
	}

	@Test
	public void cancelledOrMissingCropKeepsTheBackground() throws Exception {
		// Type 2 is stored before start, so the checks at the end can show that it is kept.
		PreferenceHelper.putInt(app, "key_lock_screen_background_type", 2);
		PassGoMain main = start();
		File shared = new File(Environment.getExternalStorageDirectory(), "lockscreen_wallpaper.jpg");
		writeImage(shared, 5, 5);
		// Cancelled results for the wallpaper crop (17) and the gallery pick (4) must change
		// nothing.
		main.onActivityResult(17, Activity.RESULT_CANCELED, null);
		main.onActivityResult(4, Activity.RESULT_CANCELED, null);
		// A crop result whose file is missing.
		shared.delete();
		main.onActivityResult(51, Activity.RESULT_OK, new Intent());
		// None of the three results changes the stored type, writes over the empty background from
		// setUp, or starts another request.
		assertEquals(2, PreferenceHelper.getInt(app, "key_lock_screen_background_type", 0));
		assertEquals(0, background.length());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void liteEditionHidesItsRows() {
		PassGoMain main = start();
		// Seven rows are hidden in this edition while the PIN row stays visible.
		int[] hidden = {R.id.lockscreen_decorate_activity_hide_camera_RELATIVELAYOUT, R.id.lockscreen_decorate_activity_hide_date_RELATIVELAYOUT,
				R.id.sls_main_activity_lossofcontact_RELATIVELAYOUT, R.id.lockscreen_type_pattern_setting_activity_clear_last_RELATIVELAYOUT,
				R.id.faq_RELATIVELAYOUT, R.id.other_LINEARLAYOUT, R.id.device_admin_RelativeLayout};
		for (int id : hidden) {
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.change_pin_relativelayout).getVisibility());
	}

	@Test
	public void freshStartSavesTheDefaultWallpaper() throws Exception {
		// With no background file present, start-up writes the default wallpaper from another
		// thread, so the test polls for it.
		background.delete();
		start();
		long end = System.currentTimeMillis() + 5000;
		// Polls every 50 ms until the file decodes, giving up after five seconds, and
		// assertNotNull then reports a failure.
		while (BitmapFactory.decodeFile(background.getPath()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		Bitmap saved = BitmapFactory.decodeFile(background.getPath());
		assertNotNull(saved);
		// Only the width is compared with the bundled default drawable.
		assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.wallpaper_default).getWidth(), saved.getWidth());
	}
}
