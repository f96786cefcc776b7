/*
 * Wraps one lazily created instance that owns an S3699SdkImpl platform. Each call forwards the
 * game's activity, plus the settings stored by initSDK, to that platform. Each call also wraps the
 * game's listener, so platform codes come back as SDK codes; codes without a mapping are dropped.
 * initSDK should run first, because login and checkAge pass on mSdkSetting, which is null until
 * then. The lifecycle methods forward only when the platform supplies a lifecycle object.
 */
package com.daldara.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.platform.s3699.S3699SdkImpl;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The SDK's core: drives this build's channel platform and turns its platform codes into the SDK
 * codes the game's adapter switches on (101/102 init, 210/211 login, 261/262 age, 231/232 role,
 * 221/222/223 pay, 215 logout, 243 exit).
 */
public class SdkManager {

    /**
     * Set by createSDK; defaultSDK creates it on first use.
     */
    private static SdkManager mSdkManager;

    /**
     * The current payment, read by PlatformPay and the platform.
     */
    public static PayData payData;

    /**
     * Belongs to the instance, so creating a new instance also replaces the platform and any state
     * it holds.
     */
    private final IPlatformSdk mPlatformSdk = new S3699SdkImpl();
    private DaldaRaSdkSetting mSdkSetting;
    private SDKCallBackListener mOnPayListener;
    /**
     * The last activity given to initSDK, login, pay or onCreate. getPlatformName and
     * hideFloatingButton use it, so it is null before any of these run.
     */
    private Activity mActivity;

    private SdkManager() {
    }

    /**
     * Creates the single instance with its platform; called once at the process start.
     */
    public static synchronized void createSDK() {
        // Calling it again replaces the instance and loses the settings, pay listener and activity
        // held by the previous one.
        mSdkManager = new SdkManager();
    }

    public static SdkManager defaultSDK() {
        if (mSdkManager == null) {
            createSDK();
        }
        return mSdkManager;
    }

    private static void checkListener(SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("SDKCallBackListener is null");
        }
    }

    public void initSDK(Activity activity, DaldaRaSdkSetting setting, final SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        // Checked before any field is stored, so a null listener throws and leaves the earlier
        // state unchanged.
        checkListener(listener);
        mActivity = activity;
        mSdkSetting = setting;
        mPlatformSdk.initPlatformSdk(activity, setting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String result, boolean isH5) {
                switch (code) {
                    case 1:
                        listener.callBack(101, result);
                        break;
                    case 2:
                        listener.callBack(102, result);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void login(Activity activity, final SDKCallBackListener listener) {
        mActivity = activity;
        mPlatformSdk.loginPlatformSdk(activity, mSdkSetting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String result, boolean isH5) {
                switch (code) {
                    case 3:
                        // The raw platform result is wrapped as a token: "abc" becomes
                        // {"token":"abc"}. Code 5 passes its text through unchanged.
                        listener.callBack(210, new JSONObject(Collections.singletonMap("token", result)).toString());
                        break;
                    case 5:
                        listener.callBack(211, result);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Code 10 carries the age type as text: 261 with {"ageType": n}; anything else is 262.
     */
    public void checkAge(Activity activity, final SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        mPlatformSdk.checkAge(activity, mSdkSetting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String result, boolean isH5) {
                if (code == 10) {
                    // For example, result "1" gives 261 with {"ageType":1}. Non-numeric text under
                    // code 10 throws NumberFormatException inside this callback.
                    listener.callBack(261, new JSONObject(Collections.singletonMap("ageType", Integer.parseInt(result))).toString());
                } else {
                    listener.callBack(262, result);
                }
            }
        });
    }

    public void logoutSDK(Activity activity, final SDKCallBackListener listener) {
        mPlatformSdk.logoutPlatformSDK(activity, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String result, boolean isH5) {
                // Logout codes go through unmapped, so the game sees the platform's own codes.
                listener.callBack(code, result);
            }
        });
    }

    public void setOnLogoutListener(SDKCallBackListener listener) {
        mPlatformSdk.setOnLogoutListener(listener);
    }

    public void reportGameRole(Activity activity, GameRoleInfo gameRoleInfo, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        try {
            // Runs synchronously, and failure is known only by an exception. The listener always
            // gets exactly one call, 232 or 231.
            mPlatformSdk.commitGameRole(activity, gameRoleInfo);
        } catch (Exception e) {
            listener.callBack(232, String.valueOf(e));
            return;
        }
        listener.callBack(231, "");
    }

    public void pay(Activity activity, PayData data, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        mActivity = activity;
        // All fields are set before PlatformPay starts, so the platform sees this payment. A new
        // pay call overwrites the previous data and listener.
        payData = data;
        mOnPayListener = listener;
        PlatformPay.getInstance().setPlatformSdk(mPlatformSdk).platformPay(activity);
    }

    public SDKCallBackListener getOnPayListener() {
        return mOnPayListener;
    }

    /**
     * Null until initSDK has run.
     */
    public DaldaRaSdkSetting getBoRanSdkSetting() {
        return mSdkSetting;
    }

    public String getPlatformName() {
        return mPlatformSdk.getPlatformName(mActivity);
    }

    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener listener) {
        return mPlatformSdk.exitGame(activity, keyCode, event, listener);
    }

    public void showFloatingButton(Activity activity) {
        mPlatformSdk.showFloatView(activity);
    }

    public void hideFloatingButton() {
        mPlatformSdk.closeFloatView(mActivity);
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
        // With no lifecycle from the platform, every lifecycle method here does nothing.
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onCreate(activity, activity.getIntent());
        }
    }

    public void onStart(Activity activity) {
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onStop(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onRestart(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mPlatformSdk.getLifecycle() != null) {
            mPlatformSdk.getLifecycle().onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
