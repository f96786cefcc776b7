package com.daldara.game.sdk.util;

import android.app.Application;

import com.daldara.game.sdk.SdkManager;

/**
 * The SDK's start in the app's process, called from the Application's onCreate.
 */
public class DaldaRaApplicationUtils {

    public static void onCreate(Application application) {
        SdkManager.createSDK();
    }
}
