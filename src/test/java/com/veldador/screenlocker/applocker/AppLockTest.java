/*
 * Robolectric tests for the app lock. They cover the select screen, which lists launcher apps and
 * toggles a lock per app; the app lister; and the lock screen shown over a locked app, which
 * unlocks by pattern or backup PIN. setUp resets PreferenceHelper's static unlocked set and
 * attempt counter, stores CODE as the pattern password and fakes one running task. It then creates
 * ScreenLockerService and registers its binder so activities that bind to it reach this instance.
 * Tests read the service's private lockedApps list by reflection to see that a change reached it,
 * and tearDown destroys the service so each test gets a new one.
 */
package com.veldador.screenlocker.applocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.SpannedString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.veldador.screenlocker.R;
import com.veldador.screenlocker.ScreenLockerService;
import com.veldador.screenlocker.preferences.PreferenceHelper;
import com.veldador.screenlocker.view.LockPatternView;
import com.veldador.screenlocker.view.PatternDisplayMode;
import com.veldador.screenlocker.view.PatternListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

	/**
	 * Stored as the pattern password in setUp and entered verbatim as the correct pattern. The
	 * wrong-pattern test enters a different string of the same length.
	 */
	static final String CODE = "010101880004020202880003000000";
	/**
	 * Package of a fake app, used both as the running task and as a launcher entry to lock.
	 */
	static final String NOTES = "com.example.notes";

	private Application app;
	private ServiceController<ScreenLockerService> serviceController;
	private ScreenLockerService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// These are static fields, so values left by one test would carry into the next unless
		// reset here.
		PreferenceHelper.unlockedApps.clear();
		PreferenceHelper.wrongAttempts = 0;
		PreferenceHelper.putString(app, "key_official_pattern_pwd", CODE);
		// the service's monitor thread stays idle: no lock screen, no app lock
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(NOTES, NOTES + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		serviceController = Robolectric.buildService(ScreenLockerService.class).create();
		service = serviceController.get();
		// Registered before any activity is built, so the bind calls made by the select screen and
		// lock screen connect to this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenLockerService.class),
				service.onBind(new Intent(app, ScreenLockerService.class)));
	}

	@After
	public void tearDown() {
		serviceController.destroy();
	}

	/**
	 * getDeclaredField only searches the given class, so type must be the class that declares the
	 * field, not a subclass.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private ActivityController<ApplockSelectAPPActivity> openSelectScreen() throws Exception {
		ComponentName notes = new ComponentName(NOTES, NOTES + ".Main");
		// Adds NOTES as an activity with a MAIN/LAUNCHER filter so a launcher query on the package
		// manager returns it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, launcher);
		ActivityController<ApplockSelectAPPActivity> c = Robolectric.buildActivity(ApplockSelectAPPActivity.class).setup();
		ApplockSelectAPPActivity a = c.get();
		// The adapter is not set yet when setup returns. The loop polls up to 100 times with 20 ms
		// sleeps, about 2 s in all, and idles the main looper each round so posted results are
		// delivered.
		for (int i = 0; i < 100 && a.appListView.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Measuring and laying out at 480 by 2000 makes the list create row views, which later
		// tests fetch with getChildAt.
		a.appListView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		a.appListView.layout(0, 0, 480, 2000);
		return c;
	}

	/**
	 * Linear scan by package name. It returns -1 when the package is absent, which the callers' >=
	 * 0 asserts treat as a failure.
	 */
	private static int positionOf(ListView list, String packageName) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((AppInfo) list.getItemAtPosition(i)).getPackageName().equals(packageName)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void selectScreenListsLauncherAppsAndUnbindsWhenLeft() throws Exception {
		ActivityController<ApplockSelectAPPActivity> c = openSelectScreen();
		ApplockSelectAPPActivity a = c.get();
		assertEquals(View.INVISIBLE, a.progressBar.getVisibility());
		assertTrue(positionOf(a.appListView, NOTES) >= 0);
		// The test app's own package has a launcher activity too, so it must appear as well.
		assertTrue(positionOf(a.appListView, app.getPackageName()) >= 0);
		c.destroy();
		// Destroying the select screen must release its binding to the service.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void listerTakesAStyledLabel() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = NOTES;
		info.activityInfo.name = NOTES + ".Main";
		info.activityInfo.applicationInfo = app.getApplicationInfo();
		// A SpannedString label checks that the lister turns a styled CharSequence into the plain
		// String "Notes".
		info.nonLocalizedLabel = new SpannedString("Notes");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
		assertEquals("Notes", ((AppInfo) new AppLister(app).loadLauncherApps().get(0)).getLabel());
	}

	@Test
	public void tapLocksAppAndServiceReloadsListSecondTapUnlocks() throws Exception {
		ApplockSelectAPPActivity a = openSelectScreen().get();
		int pos = positionOf(a.appListView, NOTES);
		// getChildAt(pos) matches adapter position pos only because the list was just laid out
		// from the top with no scrolling.
		View row = a.appListView.getChildAt(pos);
		CheckBox box = (CheckBox) row.findViewById(R.id.app_select_activity_list_check_CHECKBOX);

		a.appListView.performItemClick(row, pos, pos);
		// Idling lets work posted by the click run before the checkbox, the DAO and the service
		// list are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(box.isChecked());
		assertTrue(new AppLockDao(app).getLockedApps().contains(NOTES));
		// All three must agree after one tap: the row's checkbox, the stored locked list and the
		// service's in-memory list.
		assertTrue(((List<?>) field(service, ScreenLockerService.class, "lockedApps")).contains(NOTES));

		// A second tap on the same row reverses all three.
		a.appListView.performItemClick(row, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(box.isChecked());
		assertFalse(new AppLockDao(app).getLockedApps().contains(NOTES));
		assertFalse(((List<?>) field(service, ScreenLockerService.class, "lockedApps")).contains(NOTES));
	}

	private ActivityController<ApplicationLockActivity> lockScreenFor(String packageName) {
		// The "packname" extra names the app being locked; the screen shows that app's label and
		// icon.
		Intent intent = new Intent(app, ApplicationLockActivity.class).putExtra("packname", packageName);
		return Robolectric.buildActivity(ApplicationLockActivity.class, intent).setup();
	}

	@Test
	public void appLockShowsAppAndPatternUnlocksThroughBinder() throws Exception {
		// The test app's own package is used so a real label and icon resolve.
		ApplicationLockActivity a = lockScreenFor(app.getPackageName()).get();
		assertEquals(app.getString(R.string.app_name),
				a.<android.widget.TextView>findViewById(R.id.applockscreen_appContainer_apptitle_TEXTVIEW).getText().toString());
		assertNotNull(a.<android.widget.ImageView>findViewById(R.id.applockscreen_appContainer_appicon_IMAGEVIEW).getDrawable());
		// Opening the lock screen sets keyAppLockActive. The later check reads it with a default
		// of true, so a removed key would fail just like a true one.
		assertTrue(PreferenceHelper.getBoolean(app, PreferenceHelper.keyAppLockActive, false));

		((PatternListener) field(a.patternView, LockPatternView.class, "patternListener")).onPasswordEntered(CODE);
		// The pattern view's private listener is handed CODE directly, without touch input. The
		// screen must then finish, add the package to the unlocked set and clear the active flag.
		assertTrue(a.isFinishing());
		assertTrue(PreferenceHelper.unlockedApps.contains(app.getPackageName()));
		assertFalse(PreferenceHelper.getBoolean(app, PreferenceHelper.keyAppLockActive, true));
	}

	@Test
	public void appLockBackupPinUnlocksThroughBinder() {
		// "1234" matches the four digit buttons clicked below in order, followed by OK.
		PreferenceHelper.putString(app, "key_official_pattern_backup_pin_pwd", "1234");
		ApplicationLockActivity a = lockScreenFor(NOTES).get();
		// The change-lock-type button swaps the pattern for the PIN pad, which becomes visible in
		// relativeLayout3.
		a.findViewById(R.id.applockscreen_appContainer_changelocktype_IMAGEBUTTON).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout3).getVisibility());
		for (int id : new int[] {R.id.applockscreen_pin_layout_i_activity_1_IMAGEBUTTON, R.id.applockscreen_pin_layout_i_activity_2_IMAGEBUTTON,
				R.id.applockscreen_pin_layout_i_activity_3_IMAGEBUTTON, R.id.applockscreen_pin_layout_i_activity_4_IMAGEBUTTON,
				R.id.applockscreen_pin_layout_i_activity_ok_IMAGEBUTTON}) {
			a.findViewById(id).performClick();
		}
		assertTrue(a.isFinishing());
		assertTrue(PreferenceHelper.unlockedApps.contains(NOTES));
	}

	@Test
	public void killBroadcastFromAnotherAppIsIgnoredAndTheLockScreensOwnCloses() throws Exception {
		ApplicationLockActivity a = lockScreenFor(NOTES).get();
		// Installing a package named NOTES lets a context for it be created, so the broadcast
		// below is sent from that package rather than from the test app.
		PackageInfo other = new PackageInfo();
		other.packageName = NOTES;
		shadowOf(app.getPackageManager()).installPackage(other);
		app.createPackageContext(NOTES, 0).sendBroadcast(new Intent("killApplicationLockActivity"));
		shadowOf(Looper.getMainLooper()).idle();
		// That broadcast leaves the lock screen open.
		assertFalse(a.isFinishing());

		// Starting the main lock screen must close the app lock screen and count the locked app as
		// unlocked.
		Robolectric.buildActivity(com.veldador.screenlocker.ScreenLockerActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertTrue(PreferenceHelper.unlockedApps.contains(NOTES));
	}

	@Test
	public void wrongPatternShowsErrorAndSurvivesRecreate() throws Exception {
		ActivityController<ApplicationLockActivity> c = lockScreenFor(NOTES);
		ApplicationLockActivity a = c.get();
		((PatternListener) field(a.patternView, LockPatternView.class, "patternListener")).onPasswordEntered("020202880004010101880003000000");
		// A wrong pattern keeps the screen open, shows the info layout with the error title and
		// unlocks nothing.
		assertFalse(a.isFinishing());
		assertEquals(View.VISIBLE, a.patternInfoLayout.getVisibility());
		assertEquals(app.getString(R.string.LOGIN_PATTERN_HELP_ERROR), a.patternTitleView.getText().toString());
		assertTrue(PreferenceHelper.unlockedApps.isEmpty());

		// the pattern view's saved state (pattern as bytes, display mode) comes back on recreate
		c.recreate();
		// After recreate, c.get() returns the new instance, whose view must be back in WRONG mode.
		assertEquals(PatternDisplayMode.WRONG, field(c.get().patternView, LockPatternView.class, "displayMode"));
	}
}
