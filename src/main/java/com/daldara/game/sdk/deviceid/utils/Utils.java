/*
 * Static helpers for the device id lookup: empty checks, a main-process check, API level checks
 * and an interrupt-preserving sleep.
 */
package com.daldara.game.sdk.deviceid.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Helpers of the device id lookup.
 */
public class Utils {

    /**
     * Null, or an empty text.
     */
    public static boolean isEmpty(Object object) {
        // Only CharSequence length counts as empty: "" is true, " " is false, and an empty list or
        // array is false.
        return object == null || (object instanceof CharSequence && ((CharSequence) object).length() == 0);
    }

    /**
     * Whether this process is the app's main one, whose name is the package name.
     */
    public static boolean isMainProcess(Application application) {
        // Returns false when the service or the process list is unavailable, or when this pid is
        // not listed. Otherwise the result depends on the process name.
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return application.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static boolean isAndroidM_23() {
        // True on API 23 and above.
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isAndroidQ_29() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it. The sleep ends early in
            // that case.
            Thread.currentThread().interrupt();
        }
    }
}
