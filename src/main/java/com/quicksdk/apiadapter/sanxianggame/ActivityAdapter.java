/*
 * Forwards each activity lifecycle callback from the host framework to the channel SDK's
 * SdkManager singleton, and logs each call under a tag built from the configured channel name.
 * onApplicationInit must run first, because it stores the application context used by getResId and
 * sets the tag that the other adapters copy. The SDK floating button follows resume and pause, but
 * only while user info exists.
 */
package com.quicksdk.apiadapter.sanxianggame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.daldara.game.sdk.SdkManager;

public class ActivityAdapter implements IActivityAdapter {


    /**
     * Application context from onApplicationInit, used only to look up resource IDs; onDestroy
     * sets it back to null.
     */
    private static Context mContext;
    /**
     * Last activity passed to onCreate; onNewIntent gets no activity argument, so it hands this
     * one to the SDK.
     */
    private static Activity mActivity;

    /**
     * Stays empty until onApplicationInit runs; a channel name of "demo" turns it into
     * "channel.demo".
     */
    public static String tag = "";


    private ActivityAdapter() {
    }

    /**
     * Resolves a resource ID by name and type in the app's own package, e.g. ("icon", "drawable");
     * getIdentifier returns 0 when nothing matches.
     */
    public static int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type,
                mContext.getPackageName());
    }

    @Override
    public void onApplicationInit(Context context) {
        mContext = context;

        String channelName = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        tag = "channel." + channelName;

        Log.i(tag, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");

        mActivity = activity;
        SdkManager.defaultSDK().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");

        SdkManager.defaultSDK().onStart(activity);
    }


    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");

        SdkManager.defaultSDK().onResume(activity);
        // Showing the button only when user info exists keeps it off the screen before login.
        if (UserAdapter.getInstance().getUserInfo(activity) != null) {
            SdkManager.defaultSDK().showFloatingButton(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");

        SdkManager.defaultSDK().onPause(activity);
        // Hiding is gated the same way as showing in onResume, so the two calls stay paired.
        if (UserAdapter.getInstance().getUserInfo(activity) != null) {
            SdkManager.defaultSDK().hideFloatingButton();
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");

        SdkManager.defaultSDK().onStop(activity);

    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");

        SdkManager.defaultSDK().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        mContext = null;
        SdkManager.defaultSDK().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");

        SdkManager.defaultSDK().onNewIntent(mActivity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");

        SdkManager.defaultSDK().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so every caller
     * shares one adapter.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
