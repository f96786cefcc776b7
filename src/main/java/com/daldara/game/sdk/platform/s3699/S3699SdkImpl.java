/*
 * Adapts the KyzhLib SDK to IPlatformSdk: each entry point stores the caller's Activity and
 * listener in fields, calls the matching KyzhLib method, and KyzhLib's listener results pass
 * through private helpers that turn them into numeric codes on the stored listener.
 * initPlatformSdk must run first; it loads keys through S3699Data before KyzhLib.init, creates the
 * lifecycle object and registers the account-switch and logout listeners. Every logout path ends
 * in onLogout, which needs the listener from setOnLogoutListener. Helpers read their listener
 * field when KyzhLib answers, so a repeated call replaces the listener that still-pending results
 * reach.
 */
package com.daldara.game.sdk.platform.s3699;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class S3699SdkImpl implements IPlatformSdk {

    public static final String TAG = "DaldaRaSdk";

    private Activity mActivity;
    private S3699LifecycleImpl mPlatformLifecycleImpl;
    /**
     * One listener per operation, set by its entry point and read later by the matching private
     * helper; each helper needs its field set before KyzhLib reports back.
     */
    private PlatformCallBackListener mLoginPlatformCallBackListener;
    private PlatformCallBackListener mPayPlatformCallBackListener;
    private PlatformCallBackListener mInitPlatformCallBackListener;
    private PlatformCallBackListener mRealNamePlatformCallBackListener;
    private SDKCallBackListener mOnExitGameListener;
    private SDKCallBackListener mLogOutPlatformCallBackListener;

    @Override
    public void initPlatformSdk(final Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener callBackListener) {
        Log.e(TAG, "initPlatformSdk...start...");
        this.mActivity = activity;

        this.mInitPlatformCallBackListener = callBackListener;

        //获取需要的ini参数
        S3699Data.initData(mActivity);

        final int choice = boRanSdkSetting.getOrientation();
        switch (choice) {
            case 0:
                break;
            case 1:
                break;
        }

        // Kept so getLifecycle can return it; it stays null until this line has run.
        mPlatformLifecycleImpl = new S3699LifecycleImpl(mActivity);

        //修改sdk相关的闪屏配置

        boRanSdkSetting.setSkipSplash(true);
        // The three keys come from S3699Data.initData just above; if s3699.ini could not be read
        // they are null here. success and error map to codes 1 and 2 on the init listener.
        KyzhLib.init(activity, S3699Data.appid, S3699Data.loginkey, S3699Data.paykey, true, true, new InitListener() {
                    @Override
                    public void success() {
                        Log.e(TAG, "init success");
                        onInitSuccess();
                    }

                    @Override
                    public void error() {
                        Log.e(TAG, "init fail");
                        onInitFailure();
                    }
                }
        );

        //登录切换回调
        KyzhLib.setChangeSmallListener(new AccountListener() {
            @Override
            public void success(String token, String uid) {

                Log.e(TAG, "setChangeSmallListener:uid: " + uid);
                // An account switch is reported to the game as a logout; the new token and uid are
                // only logged, not forwarded.
                onLogout();
            }

            @Override
            public void error(String error) {
                Log.e(TAG, "error: " + error);
            }
        });


        //注销操作回调
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {

                Log.e("TAG", "success: ");
                // A logout started from inside KyzhLib reaches the game through the same onLogout
                // path as logoutPlatformSDK.
                onLogout();
            }

            @Override
            public void error(String s) {
                Log.e("TAG", "success: ");
            }
        });
        Log.e(TAG, "initPlatformSdk...end...");
    }


    /**
     * 调用平台登录
     */
    @Override
    public void loginPlatformSdk(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener callBackListener) {
        Log.e(TAG, "loginPlatformSdk...start...");
        this.mActivity = activity;
        this.mLoginPlatformCallBackListener = callBackListener;



        Log.e(TAG, "loginPlatformSdk...end...");
        // Only the uid is passed on; the token is dropped. onLoginSuccess still checks the uid and
        // may report failure instead.
        KyzhLib.startLogin(new AccountListener() {

            @Override
            public void success(String token, String uid) {
                Log.e(TAG, uid);
                onLoginSuccess(uid);
            }

            @Override
            public void error(String error) {
                Log.e(TAG, error);
                onLoginFailure();
            }
        });
    }

    /**
     * 登出
     *
     * @param platformLogoutCallBackListener
     */
    @Override
    public void logoutPlatformSDK(Activity activity, PlatformCallBackListener platformLogoutCallBackListener) {
        Log.e(TAG, "logoutPlatformSDK...start...");
        this.mActivity = activity;


        //注销账号登录
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                Log.e(TAG, "success: ");
                // Results go to the listener registered through setOnLogoutListener; the
                // platformLogoutCallBackListener parameter is not stored, and a logout error is
                // only logged.
                onLogout();
            }

            @Override
            public void error(String s) {
                Log.e(TAG, "fail: " + s);
            }
        });

        Log.e(TAG, "logoutPlatformSDK...end...");

    }

    /**
     * 调用平台支付
     *
     * @param payData
     */
    @Override
    public void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener callBackListener) {
        Log.e(TAG, "payPlatformSdk...start...");
        this.mActivity = activity;
        this.mPayPlatformCallBackListener = callBackListener;

        //展示sdk界面

        String orderId = payData.getBoRanOrderNum();
        String server = payData.getServerId();
        // Built by string concatenation, so KyzhLib receives the default string form of
        // getMoney(), for example an int 6 becomes "6".
        String amount = "" + payData.getMoney();
        String role = payData.getRoleId();
        String exts = payData.getExtInfo();

        // KyzhLib success reports code 6 and error reports code 8 on the pay listener; both
        // messages from KyzhLib are discarded.
        KyzhLib.startPay(mActivity, orderId, server, amount, role, exts, new PayListener() {
            @Override
            public void success(String msg) {
                onPayComplete(true);
            }

            @Override
            public void error(String msg) {

                onPayFailure();

            }
        });
        Log.e(TAG, "payPlatformSdk...end...");
    }

    /**
     * 填写角色信息
     *
     * @param gameRoleInfo
     */
    @Override
    public void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo) {
        Log.e(TAG, "commitGameRole...start...");
         this.mActivity = activity;


        // Role data is pushed as-is; both results of this listener are ignored, so the game gets
        // no callback for this call.
        KyzhLib.pushRoleInfo(gameRoleInfo.getRoleName(), gameRoleInfo.getRoleId(), gameRoleInfo.getRoleLevel(), gameRoleInfo.getFightingCapacity(), gameRoleInfo.getServerId(), gameRoleInfo.getServerName(), new GuestLoginListener() {
            @Override
            public void success() {

            }

            @Override
            public void error(String s) {

            }
        });


        Log.e(TAG, "commitGameRole...end...");
    }

    /**
     * 是否成人
     *
     * @param activity
     * @param boRanSdkSetting
     */
    @Override
    public void checkAge(Activity activity, DaldaRaSdkSetting boRanSdkSetting, PlatformCallBackListener platformCallBackListener) {
        Log.e(TAG, "checkAge...start...");
         this.mRealNamePlatformCallBackListener = platformCallBackListener;
        // Answers at once with fixed arguments without calling KyzhLib, before this method
        // returns.
        mRealNamePlatformCallBackListener.callBack(10, "4", false);
        Log.e(TAG, "checkAge...end...");
    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent keyEvent, SDKCallBackListener sdkCallBackListener) {
        Log.e(TAG, "exitGame...start..." + keyCode + ", " + keyEvent);
        this.mOnExitGameListener = sdkCallBackListener;
        //业务比较简单处理退出为 直接退出
        onExitSuccess(true);

        // Returns true for every key code, after the exit callback has already run synchronously.
        return true;
    }

    @Override
    public void setOnLogoutListener(SDKCallBackListener sdkCallBackListener) {
        // Needed by onLogout; a logout before this is set has no listener to report to.
        mLogOutPlatformCallBackListener = sdkCallBackListener;
    }

    @Override
    public void setOnAuthenticationListener(SDKCallBackListener sdkCallBackListener) {

    }

    @Override
    public void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting boRanSdkSetting) {

    }


    @Override
    public void showFloatView(Activity activity) {
        Log.d(TAG, "显示悬浮球");
    }

    @Override
    public void closeFloatView(Activity activity) {
        Log.d(TAG, "关闭悬浮球");
    }

    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        // Null if initPlatformSdk has not run yet.
        return mPlatformLifecycleImpl;
    }

    @Override
    public String getPlatformName(Activity activity) {
        return "3699";
    }

    @Override
    public String getPayWayCode(Activity activity) {
        return "3699_sdk";
    }

    @Override
    public boolean hasSplashPage() {
        return true;
    }


    /*初始化成功回调*/
    private void onInitSuccess() {
        // Code 1 on success, code 2 in onInitFailure below, both with the last listener given to
        // initPlatformSdk.
        mInitPlatformCallBackListener.callBack(1, "SDK初始化成功", false);
    }

    /*初始化失败回调*/
    private void onInitFailure() {
        mInitPlatformCallBackListener.callBack(2, "SDK初始化失败", false);
    }

    /*登录成功回调*/
    private void onLoginSuccess(String uid) {
        // For an empty, null or literal "null" uid, isValidUid reports code 5 instead, so each
        // login result yields exactly one callback.
        if (isValidUid(uid)) {
            mLoginPlatformCallBackListener.callBack(3, uid, false);
        }
    }

    /*登录失败回调*/
    private void onLoginFailure() {
        mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
    }

    /**
     * 支付完毕回调
     *
     * @param success
     */
    private void onPayComplete(boolean success) {
        //支付成功/失败 code 6/8
        //支付取消 7
        //充值中 9
        if (success) {
            // Codes follow the comment above: 6 success, 8 failure, 7 cancel, 9 in progress.
            // payPlatformSdk only calls this with true, so it always reports 6 there.
            mPayPlatformCallBackListener.callBack(6, "支付成功", false);
        } else {
            mPayPlatformCallBackListener.callBack(9, "支付成功", false);
        }
    }

    /*支付取消回调*/
    private void onPayCancel() {
        mPayPlatformCallBackListener.callBack(7, "支付取消", false);
    }

    /*支付失败回调*/
    private void onPayFailure() {
        mPayPlatformCallBackListener.callBack(8, "支付失败", false);
    }

    /*注销成功回调*/
    private void onLogout() {
        // Uses the two-argument callBack of SDKCallBackListener with code 215.
        mLogOutPlatformCallBackListener.callBack(215, "注销成功");
    }


    /*退出游戏回调*/
    private void onExitSuccess(boolean isShowSdkUi) {
        // true gives 243 and false gives 241; exitGame always passes true, so 243 is sent.
        final int confirmExitCode = isShowSdkUi ? 243 : 241;
        mOnExitGameListener.callBack(confirmExitCode, "退出游戏");
    }


    /*显示以参数对象的名称为key,字段值为value的日志,用于开发调试*/
    private void showObject(Object object) {
        // Reads only fields declared on the object's own class, not inherited ones, restoring each
        // field's accessibility afterwards; a failing field is skipped, the rest are still logged.
        try {
            final Map<String, String> data = new HashMap<>();
            for (Field field : object.getClass().getDeclaredFields()) {
                final boolean accessible = field.isAccessible();
                try {
                    field.setAccessible(true);
                    final String value = String.valueOf(field.get(object));
                    data.put(field.getName(), fmtNull(value));
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    field.setAccessible(accessible);
                }
            }
            Log.e(TAG, data.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String fmtNull(String string) {
        // Null and "null" (what String.valueOf gives for a null field) become "0"; other text is
        // trimmed, so " 12 " gives "12" and a blank "  " gives "".
        return TextUtils.isEmpty(string) || TextUtils.equals(string, "null") ? "0" : string.trim();
    }

    private int fmtInt(String string) {
        final String src = fmtNull(string);
        // Only plain digit strings parse: "42" gives 42, while "-3", "4.5" and "" (turned into "0"
        // by fmtNull) give 0 or fall to 0; a digit string beyond int range makes parseInt throw
        // NumberFormatException.
        return src.matches("\\d+") ? Integer.parseInt(src) : 0;
    }

    private boolean isValidUid(String uid) {
        // Rejecting the uid also reports login failure as a side effect, so callers must not send
        // their own failure callback.
        if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "null")) {
            onLoginFailure();
            return false;
        }
        return true;
    }
}
