package com.veldador.screenlocker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test: starts the app in its host, Robolectric, from a fresh install.
 * It launches the launcher activity, or the one named by -Dactivity (e.g. TTGMainSettingsActivity), follows the
 * screens the app itself opens, prints the texts shown on the screen it lands on and writes screenshot.png into
 * the build directory (target/, or -Dbuild.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {HostShadows.NoSystemWallpaper.class, HostShadows.NoMediaScanner.class, HostShadows.PlatformTabHost.class,
        HostShadows.PlatformTabSpec.class})
public class StartApp {

	@Test
	public void start() throws Exception {
		// A device has a screen-off timeout; Robolectric's settings start empty.
		android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.System.SCREEN_OFF_TIMEOUT, "30000");
		String name = System.getProperty("activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		} else {
			String className = name.contains(".") ? name : "com.veldador.screenlocker." + name;
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
		}
		Activity activity = launch(intent);
		// Follows the screens that the app opens by itself (e.g. the welcome screen on a fresh install).
		for (int hop = 0; hop < 5; hop++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null || next.getComponent() == null
					|| !next.getComponent().getPackageName().equals(activity.getPackageName())) {
				break;
			}
			activity = launch(next);
		}
		System.out.println("Screen: " + activity.getClass().getName());
		// The topmost window (highest window type, then the latest): the activity's own, or one that
		// it adds over the others (the lock screen does).
		View root = null;
		for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root == null || type(window) >= type(root)) {
				root = window;
			}
		}
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File out = new File(System.getProperty("build.dir", "target"), "screenshot.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return activity;
	}

	private static int type(View window) {
		return ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type;
	}

	private static void printTexts(View view) {
		// Views with no room (such as the tab host's empty content frame) are not seen.
		if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
