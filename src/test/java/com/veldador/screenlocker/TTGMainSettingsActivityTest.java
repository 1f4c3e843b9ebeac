/*
 * Robolectric tests for the main settings screen. Once the install is set up through SetUpInstall,
 * the screen shows a tab host whose four tabs stay in step with a view pager. An unfinished
 * install is sent on to a setup screen and the screen finishes. The menu opens the FAQ, two tabs
 * launch the pattern style and change pattern screens instead of paging, and refreshing writes a
 * default background file only when none exists. The config installs shadow classes from
 * HostShadows for the wallpaper and tab types so the activity can build under the test runner.
 */
package com.veldador.screenlocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TextView;

import com.veldador.screenlocker.help.PassGoFAQActivity;
import com.veldador.screenlocker.lockscreensettings.LockscreenPatternLineColorSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.NoSystemWallpaper.class, HostShadows.PlatformTabHost.class,
        HostShadows.PlatformTabSpec.class})
public class TTGMainSettingsActivityTest {

    // Takes the next started intent off the activity's shadow queue, so each call consumes one
    // launch. It checks the target class and the "calling-activity" extra; the -1 default means a
    // missing extra fails against any expected code.
    private static void assertStarted(TTGMainSettingsActivity a, Class<?> screen, int callingActivity) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(callingActivity, next.getIntExtra("calling-activity", -1));
    }

    @Test
    public void setUpInstallShowsFourTabsOverPagerKeptInStep() throws Exception {
        TTGMainSettingsActivity a = SetUpInstall.start().get();
        // Null proves a set-up install opens the screen itself and starts no redirect.
        assertNull(shadowOf(a).getNextStartedActivity());
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals("Wallpaper", ((TextView) tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tab_textview)).getText());
        assertTrue(pager.findViewById(R.id.sls_main_activity_lockscreen_service_SWITCH).isShown());

        // Clicking tab 2 must move the pager to page 2, and setting the pager back to 0 must move
        // the tab back, so the sync is checked in both directions.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pager.findViewById(R.id.lockscreen_background_setting_activity_wallpaper_RELATIVELAYOUT).isShown());

        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());
    }

    @Test
    public void incompleteInstallSendsUserOnAsPassGoMainDoes() {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Expected redirect per step. Step 0 has the first-start flag true; step 1 has it false
        // with an empty pattern; step 2 has it false with pattern "p" and expects the backup PIN
        // screen.
        Class<?>[] next = {PassGoWelcome.class, PatternDrawActivity.class, PatternBackupPINSettingActivity.class};
        for (int step = 0; step < 3; step++) {
            // commit() writes synchronously, so the values are in place before the activity reads
            // them during create.
            prefs.edit().putBoolean("key_first_start", step == 0).putString("key_official_pattern_pwd", step == 2 ? "p" : "").commit();
            // Only create() is run, so the redirect and finish must already happen in onCreate.
            TTGMainSettingsActivity a = Robolectric.buildActivity(TTGMainSettingsActivity.class).create().get();
            assertEquals(next[step].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void faqOpensFromMenu() throws Exception {
        TTGMainSettingsActivity a = SetUpInstall.start().get();
        assertTrue(shadowOf(a).clickMenuItem(R.id.faq));
        assertEquals(PassGoFAQActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void patternStyleAndChangePatternTabsOpenTheirScreens() throws Exception {
        TTGMainSettingsActivity a = SetUpInstall.start().get();
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        // Each assertStarted consumes one intent, so the second check sees the launch from tab 3
        // and not the one from tab 1.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertStarted(a, LockscreenPatternLineColorSettingActivity.class, 1005);
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertStarted(a, PatternDrawActivity.class, 1001);
    }

    @Test
    public void refreshSavesDefaultBackgroundOnlyWhenNoneExists() throws Exception {
        TTGMainSettingsActivity a = SetUpInstall.start().get();
        File bg = new File(a.getFilesDir(), "lockscreen_bg.png");
        // The delete makes sure the first refresh starts with no file, so a non-zero length shows
        // it wrote one.
        bg.delete();
        a.refreshSettings();
        assertTrue(bg.length() > 0);

        // A one-byte file is written in place of the default, and a length of 1 after the second
        // refresh shows an existing file is left as it is.
        try (FileOutputStream out = new FileOutputStream(bg)) {
            out.write('x');
        }
        a.refreshSettings();
        assertEquals(1, bg.length());
    }
}
