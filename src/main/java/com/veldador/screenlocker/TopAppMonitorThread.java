/*
 * While the service runs, checks the foreground app about every half second. When the lock screen
 * is active it relaunches the lock screen if the user leaves it; otherwise it opens the app-lock
 * screen when a locked app comes to the front. It shares state with the service and with static
 * fields in PreferenceHelper: the recently unlocked apps, a just-unlocked countdown, a lock check
 * counter and a skipped package.
 */
package com.veldador.screenlocker;

import android.os.Build;
import android.util.Log;

import com.veldador.screenlocker.preferences.PreferenceHelper;

final class TopAppMonitorThread extends Thread {
	final ScreenLockerService service;

	TopAppMonitorThread(ScreenLockerService servicereference) {
		service = servicereference;
	}

	public final void run() {
		// The running flag is read again on every pass, so clearing it in the service ends the
		// loop after the current round.
		while(service.running) {
			if(service.activityManager != null) {
				service.updateForegroundState();
				if(service.mLockScreenActive) {

					// If Recents or Settings is in front, the lock screen is always relaunched,
					// even during a call or camera use, so those screens cannot be used while
					// locked.
					if(service.CurrentPackageName.contains("com.android.systemui.recentsactivity") || service.topActivityClass.contains("com.android.systemui.recent.RecentsActivity") || service.CurrentPackageName.contains("com.android.settings")) {
						service.startLockScreen();
					} else if(!service.mInCall && !service.mCameraLaunched) {
						if(!service.topActivityClass.equals("com.veldador.screenlocker.ScreenLockerActivity")) {
							service.startLockScreen();
						}
					} else {
						if(service.mInCall) {
							// Before SDK 21, activities are allowed by class name: call screens,
							// anything camera-related and the app-lock screen. From SDK 21 on, a
							// relaunch needs both a package other than the one saved at screen on
							// and a lock screen marked destroyed. Afterwards the saved package is
							// replaced, so it no longer exempts that app.
							if(Build.VERSION.SDK_INT < 21) {
								if(!service.topActivityClass.contains("android.incallui") && !service.topActivityClass.contains("InCallScreen") && !service.topActivityClass.contains("camera") && !service.topActivityClass.contains("com.veldador.screenlocker.applocker.ApplicationLockActivity")) {
									service.startLockScreen();
								}
							} else if(!service.CurrentPackageName.contains(PreferenceHelper.skippedPackage) && PreferenceHelper.getBoolean(service.getBaseContext(), "key_is_lockscreen_destroyed", false)) {
								service.startLockScreen();
								PreferenceHelper.skippedPackage = "xxxxxxxxxxxx";
							}
						}
						if (service.mCameraLaunched) {
							// Leaving the camera brings the lock screen back. The camera flag is
							// cleared only if the lock screen is not marked destroyed.
							if (!service.CurrentPackageName.contains("camera") && !service.topActivityClass.contains("camera")) {
								service.startLockScreen();
								if(!PreferenceHelper.getBoolean(service.getBaseContext(), "key_is_lockscreen_destroyed", false)) {
									PreferenceHelper.putBoolean(service.getBaseContext(), PreferenceHelper.KEY_CAMERA_LAUNCHED, false);
								}
							}
						}
					}
				}

				if(service.mAppLockEnabled && !service.mLockScreenActive) {
					// Counts down the rounds after an unlock. Locked apps are not checked again
					// until the count reaches zero.
					if(PreferenceHelper.justUnlockedCount > 0) {
						Log.i("ScreenLockerService", " top process -------------- just unlock value is " + PreferenceHelper.justUnlockedCount);
						PreferenceHelper.justUnlockedCount--;
					}

					// before Lollipop the top package stands in for the foreground process
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						service.CurrentPackageName = service.topPackage;

					}

					// apps unlocked a moment ago stay open for a few more rounds
					if(PreferenceHelper.unlockedApps.size() > 0) {
						// If a recently unlocked app is in front, the counter is reset to 3 and
						// the round ends after a half-second sleep. The contains check also
						// matches process names that include the first entry, such as
						// "com.x:remote" for "com.x".
						if(PreferenceHelper.unlockedApps.contains(service.CurrentPackageName) || service.CurrentPackageName.contains(PreferenceHelper.unlockedApps.get(0))) {
							PreferenceHelper.lockCheckCounter = 3;
							try {
								Thread.sleep(500);
							} catch(InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						} else if(!service.topActivityClass.equals("com.veldador.screenlocker.ScreenLockerActivity") && !service.CurrentPackageName.toLowerCase().contains("recentsactivity") && !service.topActivityClass.equals("com.android.systemui.recent.RecentsActivity")) {
							PreferenceHelper.lockCheckCounter--;
							if(PreferenceHelper.justUnlockedCount <= 0 && PreferenceHelper.lockCheckCounter <= 0) {
								PreferenceHelper.unlockedApps.clear();
							}
						}
					}

					// start lock activity if the now top application has been locked
					if(PreferenceHelper.justUnlockedCount <= 0 && service.lockedApps.contains(service.CurrentPackageName)) {
						// No launch happens when a lock screen is already on top or when the
						// suppression preference is set.
						if(!service.topActivityClass.equals("com.veldador.screenlocker.ScreenLockerActivity") && !service.topActivityClass.equals("com.veldador.screenlocker.applocker.ApplicationLockActivity") && !PreferenceHelper.getBoolean(service.getBaseContext(), PreferenceHelper.keyAppLockSuppressed, false))
						{
							if(!service.topActivityClass.equals("com.android.systemui.recent.RecentsActivity")){
								// The shared app-lock intent is reused, so its package extra is
								// overwritten before each launch.
								service.mAppLockIntent.putExtra("packname", service.CurrentPackageName);
								Log.i("ScreenLockerService", "start app lock activity , top class is " + service.topActivityClass);
								service.startActivity(service.mAppLockIntent);
							}
						}
					}
				}
				try {
					Thread.sleep(500);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
