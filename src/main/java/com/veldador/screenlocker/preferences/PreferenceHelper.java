package com.veldador.screenlocker.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's default SharedPreferences and holds the state that the screens,
 * the service and the receivers share while the process lives.
 */
public class PreferenceHelper {

	// ***********************************************************************************************
	// Keys                                                                                          *
	// ***********************************************************************************************

	/** The lock screen is showing. */
	public static final String KEY_LOCK_SCREEN_ACTIVE = "key_is_locked";
	/** The application lock screen is showing. */
	public static final String keyAppLockActive = "key_is_app_lock_shown";
	/** The application lock is not to be shown for now. */
	public static final String keyAppLockSuppressed = "key_is_app_lock_suppressed";
	public static final String KEY_IN_CALL = "key_is_calling";
	/** The camera was opened from the lock screen. */
	public static final String KEY_CAMERA_LAUNCHED = "key_is_using_camera";
	public static final String keyHomeIgnored = "key_is_home_ignored";
	public static final String KEY_PATTERN_ROTATION_X = "key_official_pattern_rotation_x";
	public static final String KEY_PATTERN_ROTATION_Y = "key_official_pattern_rotation_y";
	public static final String KEY_PATTERN_SCALE = "key_official_pattern_scale";

	// ***********************************************************************************************
	// Shared state                                                                                  *
	// ***********************************************************************************************

	/** The pattern drawing screen is showing. */
	public static boolean isDrawing = false;
	/** The pattern size was changed and the drawing starts from the default view. */
	public static boolean isNewPattern = false;
	/** The apps that were just unlocked. */
	public static List<String> unlockedApps = new ArrayList<String>();
	public static int wrongPatternCount = 0;
	public static boolean lockScreenActive = false;
	public static boolean appLockActive = false;
	public static boolean openingTypeSettings = false;
	public static boolean pendingLaunch = false;
	public static boolean pendingResume = false;
	public static int savedAutoRotate = 0;
	public static int remainingAttempts = 3;
	public static int wrongAttempts = 0;
	public static int patternAttempts = 3;
	public static int pinAttempts = 3;
	public static String skippedPackage = "xxxxxxxxxxxx";
	public static boolean screenOff = false;
	public static int justUnlockedCount = 0;
	public static int lockCheckCounter = 0;
	public static boolean hasOverlayPermission = false;
	public static boolean wasCallAnswered = false;
	public static String lastIncomingNumber = "";
	public static boolean showHiddenLine = false;

	// ***********************************************************************************************
	// Methods                                                                                       *
	// ***********************************************************************************************

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	/** Zero when nothing is stored. */
	public static float getFloat(Context context, String key) {
		return prefs(context).getFloat(key, 0f);
	}

	public static void putFloat(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).apply();
	}
}
