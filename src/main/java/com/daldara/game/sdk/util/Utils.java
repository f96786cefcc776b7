/*
 * Hands out one shared helper whose toast shows short text on the given activity.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Small UI helpers of the SDK.
 */
public class Utils {

    private static final Utils mInstance = new Utils();

    public static Utils getInstance() {
        return mInstance;
    }

    public void toast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
