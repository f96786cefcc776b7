/*
 * Sets up the channel SDK from AppConfig values, registers a logout listener, and runs the SDK's
 * exit flow, mapping each SDK result code onto the framework's init and exit notifiers. init has
 * to run before exit so the SDK is set up. Every notifier call is skipped when the framework has
 * no notifier registered. printThrowableInfo is shared with PayAdapter for logging stack traces.
 */
package com.quicksdk.apiadapter.sanxianggame;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    /**
     * Static, so it is copied from ActivityAdapter.tag once, when this class is initialized; a tag
     * set afterwards is not seen here.
     */
    private static String TAG = ActivityAdapter.tag;

    /**
     * Never changed in the shown code, so isShowExitDialog always returns true.
     */
    private boolean channelHasExitDialog = true;

    private SdkAdapter() {
    }

    @Override
    public void init(final Activity activity) {
        Log.d(TAG, "init");

        try {
            DaldaRaSdkSetting sdkSetting = new DaldaRaSdkSetting();
            sdkSetting.setAppid(AppConfig.getInstance().getConfigValue("appid"));
            sdkSetting.setAppkey(AppConfig.getInstance().getConfigValue("appkey"));
            // Only the exact string "1" turns debug on; a value such as "true" leaves it off.
            sdkSetting.setDEBUG(AppConfig.getInstance().getConfigValue("debug").equals("1"));
            // "portrait" maps to 1, and any other value, including "landscape", maps to 0.
            sdkSetting.setOrientation(AppConfig.getInstance().getConfigValue("screenOrientation").equals("portrait") ? 1 : 0);

            Log.d(TAG, "init: "+sdkSetting.getOrientation());

            try {
                SdkManager.defaultSDK().initSDK(activity, sdkSetting, new SDKCallBackListener() {
                    public void callBack(int i, String s) {
                        // 101 counts as success; every other code is reported as an init failure,
                        // carrying the SDK's message.
                        switch (i) {
                            case 101:
                                initSuccessed();
                                break;
                            default:
                                initFailed(s);
                                break;
                        }
                    }
                });
            } catch (SDKCallbackListenerNullException e) {
                // A null-listener exception is only printed, so neither init notifier fires on
                // this path, though the logout listener below is still registered.
                e.printStackTrace();
            }
            // Registered after initSDK is called; codes 215 and 216 both end in
            // UserAdapter.logoutSuccessed, and other codes are ignored.
            SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
                public void callBack(int i, String s) {
                    switch (i) {
                        case 215:
                            UserAdapter.getInstance().logoutSuccessed();
                            break;
                        case 216:
                            UserAdapter.getInstance().logoutSuccessed();
                            break;
                    }
                }
            });

        } catch (Exception e) {
            // Any other exception during setup skips the rest of init and is reported as an init
            // failure.
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }


    @Override
    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        try {

            // The SDK gets a synthetic back-key press, a key-down event for KEYCODE_BACK, as if
            // the player had pressed back.
            SdkManager.defaultSDK().exitGame(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), new SDKCallBackListener() {
                public void callBack(int i, String s) {
                    switch (i) {
                        // 241 and 243 both confirm the exit; any other code is reported as a
                        // failed exit with a cancel message.
                        case 241:
                        case 243: {
                            exitSuccessed();
                            break;
                        }
                        default: {
                            exitFailed("取消退出");
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }

    @Override
    public String getSdkSubVersion() {
        return "1";
    }

    @Override
    public String getChannelSdkVersion() {
        return "1.0.0";
    }

    /**
     * Empty: update checks are not passed on to the channel SDK.
     */
    @Override
    public void checkUpdate(Activity activity) {

    }


    public void initSuccessed() {
        Log.d(TAG, "init successed");
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * Logs the full stack trace, then passes the exception message to the notifier with an empty
     * second argument.
     */
    public void initFailed(Throwable t) {
        Log.e(TAG, "init failed");
        printThrowableInfo(t);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onFailed(t.getMessage(), "");
        }
    }

    /**
     * A null content is sent as an empty string.
     */
    public void initFailed(String content) {
        Log.e(TAG, "init failed:" + content);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance()
                    .getInitNotifier()
                    .onFailed(content == null ? "" : content, "");
        }
    }

    public void exitSuccessed() {
        Log.d(TAG, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public void exitFailed(Throwable t) {
        Log.e(TAG, "exit failed");
        printThrowableInfo(t);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(t.getMessage(), "");
        }
    }

    /**
     * Same as initFailed(String), but sent to the exit notifier.
     */
    public void exitFailed(String content) {
        Log.e(TAG, "exit failed :" + content);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * Writes the stack trace into a StringWriter so the whole trace goes to the log as one entry
     * between begin and end markers.
     */
    public static void printThrowableInfo(Throwable t) {
        Log.e(TAG, "====printThrowableInfo begin====");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);

        Log.e(TAG, sw.toString());
        Log.e(TAG, "====printThrowableInfo end====");
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * The JVM creates the single instance when getInstance first touches this holder.
     */
    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }
}
