/*
 * Mirrors the Activity callbacks. SdkManager forwards each game activity event here, passing the
 * activity's own intent on create.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel platform's handling of the game activity's lifecycle.
 */
public interface IPlatformSdkLifecycle {
    void onCreate(Activity activity, Intent intent);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
