package com.veldador.screenlocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.veldador.screenlocker.PatternBackupPINSettingActivity;
import com.veldador.screenlocker.HostShadows;
import com.veldador.screenlocker.R;
import com.veldador.screenlocker.ScreenLockerActivity;
import com.veldador.screenlocker.ScreenLockerService;
import com.veldador.screenlocker.SetUpInstall;
import com.veldador.screenlocker.TTGMainSettingsActivity;
import com.veldador.screenlocker.applocker.ApplockSelectAPPActivity;
import com.veldador.screenlocker.broadcastreceiver.DeviceAdministrationReceiver;
import com.veldador.screenlocker.lockscreensettings.LockscreenPatternTimerSettingActivity;
import com.veldador.screenlocker.preferences.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Drives the settings pager of TTGMainSettingsActivity, as launched by SetUpInstall.start, and
 * checks the effect of each row or switch. The effects checked are flags written through
 * PreferenceHelper, ScreenLockerService starts and stops recorded by ShadowApplication, started
 * activities, dialogs, labels and toasts. The HostShadows listed in Config replace the system
 * wallpaper and the platform tab host. Every view is looked up under the pager. Recorded service
 * starts are taken from a queue one at a time, so each check must read them in the order they were
 * started, including the start made during launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.NoSystemWallpaper.class, HostShadows.PlatformTabHost.class,
        HostShadows.PlatformTabSpec.class})
public class SettingsFragmentTest {
    // Kept so that the device admin test can pause and resume the activity.
    private ActivityController<TTGMainSettingsActivity> controller;
    private TTGMainSettingsActivity a;
    private ShadowApplication app;

    @Before
    public void start() throws Exception {
        controller = SetUpInstall.start();
        a = controller.get();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    // Limits the search to views inside the pager.
    private void click(int id) {
        a.findViewById(R.id.pager).findViewById(id).performClick();
    }

    // Reads a flag with false as its default, so a true result means the screen wrote it.
    private boolean flag(String key) {
        return PreferenceHelper.getBoolean(a, key, false);
    }

    private void assertServiceAction(String action) {
        // Takes the oldest recorded start; with none left it returns null, and the next line
        // throws.
        Intent service = app.getNextStartedService();
        assertEquals(ScreenLockerService.class.getName(), service.getComponent().getClassName());
        assertEquals(action, service.getAction());
    }

    @Test
    public void switchesStoreStateAndStartOrStopService() {
        assertServiceAction("FIRE_ALARM"); // the lock screen is on by default
        click(R.id.sls_main_activity_app_lockscreen_service_SWITCH);
        assertTrue(flag("key_app_lock_service"));
        assertServiceAction("FIRE_ALARM");
        assertEquals("App lock is on", ((TextView) a.findViewById(R.id.pager).findViewById(R.id.sls_main_activity_app_lockscreen_service_description_TEXTVIEW)).getText().toString());

        click(R.id.sls_main_activity_lockscreen_service_SWITCH);
        assertFalse(PreferenceHelper.getBoolean(a, "key_lock_screen_service", true));
        // With app lock still on, turning the lock screen off leaves the service running; only
        // turning both off stops it.
        assertNull(app.getNextStoppedService()); // app lock still needs the service
        click(R.id.sls_main_activity_app_lockscreen_service_SWITCH);
        assertFalse(flag("key_app_lock_service"));
        assertEquals(ScreenLockerService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // Turning the lock screen back on starts the service again with FIRE_ALARM.
        click(R.id.sls_main_activity_lockscreen_service_SWITCH);
        assertTrue(flag("key_lock_screen_service"));
        assertServiceAction("FIRE_ALARM");
    }

    @Test
    public void timerResultUpdatesLabelAndRestartsAlarm() {
        // Drops the starts made during launch, so the check below sees only the one that follows
        // the timer result.
        app.clearStartedServices();
        // The stored 60 is what the label below reads back as 1 minute.
        PreferenceHelper.putInt(a, "key_lock_screen_alarm_timer_setting", 60);
        click(R.id.lockscreen_type_timer_RELATIVELAYOUT);
        Intent timer = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LockscreenPatternTimerSettingActivity.class.getName(), timer.getComponent().getClassName());
        // The fragment reacts to result code 111 even with no data intent.
        shadowOf(a).receiveResult(timer, 111, null);
        assertEquals("1 minute", ((TextView) a.findViewById(R.id.pager).findViewById(R.id.lockscreen_timer_frequency_description_TEXTVIEW)).getText().toString());
        assertServiceAction("FIRE_ALARM");
    }

    @Test
    public void backupPinAndSelectAppsRowsOpenTheirScreens() {
        click(R.id.lockscreen_type_pattern_setting_activity_PIN_RELATIVELAYOUT);
        assertEquals(PatternBackupPINSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(R.id.sls_main_activity_select_app_lock_RELATIVELAYOUT);
        assertEquals(ApplockSelectAPPActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private void lostPhoneDialog(String text, int button) {
        click(R.id.sls_main_activity_lossofcontact_RELATIVELAYOUT);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.lockscreen_lossofcontact_setting_dialog_loc_EDITTEXT)).setText(text);
        dialog.getButton(button).performClick();
        // Dialog button listeners are run through the main looper, so idling it lets the click
        // take effect before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostPhoneDialogStoresTextAndCancelStoresNothing() {
        lostPhoneDialog("Call 555 0100", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Call 555 0100", PreferenceHelper.getString(a, "key_lock_screen_phone", null));
        // Cancel leaves the text saved by the first dialog in place.
        lostPhoneDialog("other", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Call 555 0100", PreferenceHelper.getString(a, "key_lock_screen_phone", null));
    }

    private boolean checked(int id) {
        return ((CompoundButton) a.findViewById(R.id.pager).findViewById(id)).isChecked();
    }

    @Test
    public void dateRowFirstTapHidesDateAndTimeOnTheLockScreenAndSecondShowsThem() {
        assertTrue(checked(R.id.lockscreen_decorate_activity_hide_date_CHECKBOX));
        click(R.id.lockscreen_decorate_activity_hide_date_RELATIVELAYOUT);
        assertFalse(checked(R.id.lockscreen_decorate_activity_hide_date_CHECKBOX));
        // Creating the lock screen activity is enough to attach its views. They are read from the
        // newest window held by WindowManagerGlobal rather than from the activity.
        Robolectric.buildActivity(ScreenLockerActivity.class).create();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View lockScreen = windows.get(windows.size() - 1);
        assertEquals(View.INVISIBLE, lockScreen.findViewById(R.id.lockscreen_activity_date_TEXTVIEW).getVisibility());
        assertEquals(View.INVISIBLE, lockScreen.findViewById(R.id.lockscreen_activity_time_TEXTVIEW).getVisibility());
        click(R.id.lockscreen_decorate_activity_hide_date_RELATIVELAYOUT);
        assertTrue(checked(R.id.lockscreen_decorate_activity_hide_date_CHECKBOX));
        // The one row sets the date flag and the time flag together.
        assertTrue(flag("key_lock_screen_decoration_date_is_hide") && flag("key_lock_screen_decoration_time_is_hide"));
    }

    @Test
    public void flagRowsFlipAndStoreTheirFlags() {
        click(R.id.lockscreen_decorate_activity_hide_camera_RELATIVELAYOUT); // hidden by default: now shown
        // Camera starts hidden, so a tap turns the hide flag false and checks the box; the default
        // of true is what makes the false read meaningful.
        assertFalse(PreferenceHelper.getBoolean(a, "key_lock_screen_decoration_camera_is_hide", true));
        assertTrue(checked(R.id.lockscreen_decorate_activity_hide_camera_CHECKBOX));

        click(R.id.lockscreen_type_pattern_setting_activity_vibrate_RELATIVELAYOUT); // on by default
        // The default of true makes this false read prove that the flag was written.
        assertFalse(PreferenceHelper.getBoolean(a, "key_lock_screen_pattern_vibrate", true));
        assertFalse(checked(R.id.lockscreen_type_pattern_setting_activity_vibrate_CHECKBOX));

        click(R.id.lockscreen_type_pattern_setting_activity_clear_last_RELATIVELAYOUT);
        // Clear-last starts off, so one tap sets both the flag and the box.
        assertTrue(flag("key_lock_screen_pattern_clear_last"));
        assertTrue(checked(R.id.lockscreen_type_pattern_setting_activity_clear_last_CHECKBOX));
    }

    @Test
    public void deviceAdminSwitchAsksToAddAndRemovesActiveAdmin() {
        ComponentName admin = new ComponentName(a, DeviceAdministrationReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) a.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With no active admin, the switch asks the system to add one, naming the receiver and the
        // explanation string.
        click(R.id.sls_main_activity_device_administrator_SWITCH);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(a.getString(R.string.DEVICE_ADMINISTRATOR_EXTRA), request.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));

        shadowOf(dpm).setActiveAdmin(admin); // the user agreed
        // Pausing and resuming makes the fragment read the admin state again, and that is what
        // checks the switch.
        controller.pause().resume();
        assertTrue(checked(R.id.sls_main_activity_device_administrator_SWITCH));
        // With the admin active, the same switch removes it and shows a toast.
        click(R.id.sls_main_activity_device_administrator_SWITCH);
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(a.getString(R.string.DEVICE_ADMINISTRATOR_DISABLED), ShadowToast.getTextOfLatestToast());
    }
}
