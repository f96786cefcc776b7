/*
 * Stand-in for the MSA device-id SDK (a device service, not to be had here): this device is not supported (1008612), and no
 * listener is called; logd and loge log.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkCore {
    private static final String TAG = "MdidSdk";

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        logd(isDebug, "InitSdk: device not supported");
        return 1008612;
    }

    public static void logd(boolean isDebug, String text) {
        if (isDebug) {
            Log.d(TAG, text);
        }
    }

    public static void loge(boolean isDebug, Exception exception) {
        if (isDebug) {
            Log.e(TAG, String.valueOf(exception), exception);
        }
    }
}
