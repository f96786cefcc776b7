/*
 * Implements the platform lifecycle hooks by only logging each callback and its arguments under
 * one tag; it keeps no state and forwards nothing. S3699SdkImpl builds one in initPlatformSdk and
 * returns it from getLifecycle.
 */
package com.daldara.game.sdk.platform.s3699;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;

public class S3699LifecycleImpl implements IPlatformSdkLifecycle {

    /**
     * Same tag string as S3699SdkImpl, so logs from both classes can be filtered together.
     */
    private static final String TAG = "DaldaRaSdk";

    /**
     * The activity is only logged, not kept, so each hook works with the activity passed to it.
     */
    public S3699LifecycleImpl(Activity activity) {
        Log.e(TAG, "AoQiLifecycleImpl: " + activity);
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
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
        Log.e(TAG, "onStart: " + activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.e(TAG, "onPause: " + activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.e(TAG, "onResume: " + activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.e(TAG, "onRestart: " + activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.e(TAG, "onStop: " + activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.e(TAG, "onDestroy: " + activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

        // Request code, permissions and grant results are ignored; only the activity is logged.
        Log.e(TAG, "onRequestPermissionsResult: " + activity);
    }
}
