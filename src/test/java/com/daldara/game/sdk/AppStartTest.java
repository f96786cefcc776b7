/*
 * Checks that the app's start brings up the SDK: Robolectric builds DaldaRaApplication, whose
 * start has already logged the channel library's init, and an activity's onCreate leaves the SDK
 * on the 3699 platform.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsTheSdkWithThe3699Platform() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DaldaRaApplication);
        // Index 0 means the init must be the first line logged under that tag.
        assertTrue(ShadowLog.getLogsForTag("KyzhLib").get(0).msg.startsWith("KyzhSdk.init"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.defaultSDK().onCreate(activity);
        assertEquals("3699", SdkManager.defaultSDK().getPlatformName());
    }
}
