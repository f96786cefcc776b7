/*
 * Stand-in for the 3699 channel SDK (a sign-in and billing service, not to be had here): its start in the app's process.
 */
package com.kyzh.sdk2.init;

import android.app.Application;
import android.util.Log;

public class KyzhSdk {
    public static void init(Application application) {
        Log.i(KyzhLib.TAG, "KyzhSdk.init " + application.getPackageName());
    }
}
