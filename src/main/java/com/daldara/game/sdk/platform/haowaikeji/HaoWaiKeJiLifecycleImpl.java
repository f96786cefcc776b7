/*
 * Passes the host activity's resume and stop events on to BstSDKManager and only logs the other
 * lifecycle events. The onCreate body runs once per instance, because a synchronized flag makes
 * every later call return at once, including the one onStart makes with an empty Intent. The SDK
 * implementation builds this object during init and calls onCreate right away, so onStart adds
 * nothing on that path.
 */
package com.daldara.game.sdk.platform.haowaikeji;

import static com.daldara.game.sdk.platform.haowaikeji.HaoWaiKeJiSdkImpl.TAG;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bstsdk.usrcck.BstSDKManager;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;

public class HaoWaiKeJiLifecycleImpl implements IPlatformSdkLifecycle {

    /**
     * Set by the first onCreate and never cleared, so onDestroy does not re-arm it.
     */
    private boolean create = false;

    public HaoWaiKeJiLifecycleImpl(Activity activity) {
        Log.e(TAG, "HaoWaiKeJiLifecycleImpl: " + activity);
    }

    @Override
    public synchronized void onCreate(Activity activity, Intent intent) {
        if (create) {
            return;
        }
        create = true;
        Log.e(TAG, "onCreate: " + activity + ", " + intent);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.e(TAG, "onNewIntent: " + activity + ", " + intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult: " + activity + ", " + requestCode + ", " + resultCode + ", " + data);
    }

    @Override
    public void onStart(Activity activity) {
        // Makes sure onCreate has run even if the host never calls it. The flag stops it from
        // repeating.
        onCreate(activity, new Intent());
        Log.e(TAG, "onStart: " + activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.e(TAG, "onPause: " + activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.e(TAG, "onResume: " + activity);
        BstSDKManager.getInstance().onResume();
    }

    @Override
    public void onRestart(Activity activity) {
        Log.e(TAG, "onRestart: " + activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.e(TAG, "onStop: " + activity);
        BstSDKManager.getInstance().onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.e(TAG, "onDestroy: " + activity);
    }

    /**
     * Permission results are ignored.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

}
