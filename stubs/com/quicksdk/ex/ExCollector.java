/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: logs the errors that adapters report.
 */
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Exception e, ExNode node) {
        Log.e("QuickSDK", "error at " + node, e);
    }
}
