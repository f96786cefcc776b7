/*
 * Drives one channel platform for SdkManager. Every method takes the activity to act on. Init,
 * login, logout, pay and the age check report through a PlatformCallBackListener as (code, result,
 * isH5), which SdkManager maps to SDK codes. commitGameRole reports failure only by throwing.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;

/**
 * A channel platform that SdkManager drives. Results come back through the listeners with the
 * platform codes: 1/2 init, 3/5 login, 6/7/8/9 pay, 10 age check.
 */
public interface IPlatformSdk {
    void initPlatformSdk(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener callBackListener);

    void loginPlatformSdk(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener callBackListener);

    void logoutPlatformSDK(Activity activity, PlatformCallBackListener platformLogoutCallBackListener);

    void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener callBackListener);

    void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo);

    /**
     * SdkManager treats code 10 as a numeric age result and every other code as a failure.
     */
    void checkAge(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener platformCallBackListener);

    /**
     * SdkManager.exitGame returns this boolean unchanged.
     */
    boolean exitGame(Activity activity, int keyCode, KeyEvent keyEvent, SDKCallBackListener sdkCallBackListener);

    /**
     * Takes the game's SDKCallBackListener directly, so these codes bypass SdkManager's mapping.
     */
    void setOnLogoutListener(SDKCallBackListener sdkCallBackListener);

    void setOnAuthenticationListener(SDKCallBackListener sdkCallBackListener);

    void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting boRanSdkSetting);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    /**
     * May be null; every SdkManager lifecycle method checks for that first.
     */
    IPlatformSdkLifecycle getLifecycle();

    String getPlatformName(Activity activity);

    String getPayWayCode(Activity activity);

    boolean hasSplashPage();
}
