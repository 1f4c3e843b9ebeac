package com.veldador.screenlocker;

import android.app.Application;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Starts TTGMainSettingsActivity on a set-up install (welcome done, pattern and backup PIN set). */
public final class SetUpInstall {
    public static ActivityController<TTGMainSettingsActivity> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_first_start", false)
                .putString("key_official_pattern_pwd", "p").putString("key_official_pattern_backup_pin_pwd", "1234").commit();
        // An existing (empty) background keeps the start-up refresh thread from writing one.
        new File(app.getFilesDir(), "lockscreen_bg.png").createNewFile();
        return Robolectric.buildActivity(TTGMainSettingsActivity.class).setup();
    }
}
