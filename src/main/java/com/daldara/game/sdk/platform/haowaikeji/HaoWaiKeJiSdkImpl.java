/*
 * Adapts BstSDKManager to the platform SDK interface. Init loads the ini data and registers one
 * GCallback, which routes init, login, logout and relogin events to listeners stored by the
 * matching interface calls. Payment first fetches a timestamp and sign over HTTP, then opens the
 * manager's recharge screen with role and order objects built from PayData. The user id arrives
 * only through the login callback and is kept in a field that the payment request sends. The
 * listeners are plain fields, so each must be set before its event fires.
 */
package com.daldara.game.sdk.platform.haowaikeji;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.BstConfig;
import com.bstsdk.usrcck.units.GCallback;
import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.task.SdkAsyncHttpProgressBarResponseHandler;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道 sdk 实现类
 * 渠道描述：
 * 1、登录
 * 2、支付
 * 3、注销
 */

public class HaoWaiKeJiSdkImpl implements IPlatformSdk {

    /**
     * Log tag shared with the lifecycle class through a static import.
     */
    public static final String TAG = "DaldaRaSdk";
    //回调
    private PlatformCallBackListener mInitPlatformCallBackListener;
    /**
     * Each listener is overwritten by its interface call and read later by the callback helpers.
     * Login, pay, logout and exit listeners stay null until their calls have run.
     */
    private PlatformCallBackListener mLoginPlatformCallBackListener;
    private PlatformCallBackListener mPayPlatformCallBackListener;
    private SDKCallBackListener mLogOutPlatformCallBackListener;
    private PlatformCallBackListener mRealNamePlatformCallBackListener;
    private SDKCallBackListener mOnExitGameListener;

    //生命周期
    private HaoWaiKeJiLifecycleImpl mPlatformLifecycleImpl;

    //上下文对象
    private Activity mActivity;

    // 多线程调用初始化，添加一秒延时防止重复调用
    private long mTimeOut = 1000;
    /**
     * Despite its name, this holds the time of the last accepted initPlatformSdk call and
     * throttles init.
     */
    private long mLastLoginTime = 0;
    private long mLastLogoutTime = 0;
    /**
     * 用户ID
     */
    private String uid = "";

    @Override
    public void initPlatformSdk(Activity activity, DaldaRaSdkSetting sdkSetting,
                                PlatformCallBackListener platformCallBackListener) {
        Log.e(TAG, "initPlatformSdk...start...");
        // 多线程调用，防止重复调用
        if ((System.currentTimeMillis() - mLastLoginTime) < mTimeOut) {
            // Reached on a repeat within mTimeOut. With 1000, a second call 400 ms after the first
            // gives 400 < 1000 and returns before touching any state, so the first call's listener
            // stays registered.
            Log.d(TAG, (mTimeOut / 1000) + "秒钟之内调用过该init接口，无法继续调用");
            return;
        }
        // The time is recorded before init is requested, so even a failed init blocks another
        // attempt for a second.
        mLastLoginTime = System.currentTimeMillis();

        mActivity = activity;
        mInitPlatformCallBackListener = platformCallBackListener;
        // Loads the ini values from assets on this thread. Failures are only logged.
        HaoWaiKeJiData.initData(mActivity);

        if (sdkSetting.getOrientation() == 0) {
        }
        // Changes the caller's settings object so that it reports the splash as skipped.
        sdkSetting.setSkipSplash(true);
        // Every accepted init builds a new lifecycle object whose create flag starts unset, so the
        // onCreate call below runs its body again.
        mPlatformLifecycleImpl = new HaoWaiKeJiLifecycleImpl(mActivity);
        // The manager reports every later event, login and logout included, through this one
        // callback, so these handlers serve the other interface calls too.
        BstSDKManager.getInstance().init(activity, new GCallback() {
            @Override
            public void sdk_init_success() {
                Log.d(TAG, "初始化成功");
                onInitSuccess();
            }

            @Override
            public void sdk_init_fail() {
                Log.d(TAG, "初始化失败");
                onInitFailure();
            }

            @Override
            public void sdk_login_success(String user_id) {
                Log.i(TAG, "登录成功: " + user_id);
                // The id is stored before forwarding so payPlatformSdk can send it. It is stored
                // even when empty, and isValidUid then reports a login failure.
                uid = user_id;
                onLoginSuccess(user_id);
            }

            @Override
            public void sdk_login_fail(int code, String msg) {
                Log.i(TAG, "登录失败: " + msg);
                onLoginFailure();

            }

            @Override
            public void sdk_recharge_success(String s) {

            }

            @Override
            public void sdk_logout() {
                onLogout();
            }

            @Override
            public void sdk_recharge_fail(int result_code, String msg) {

            }

            @Override
            public void show_sdk_webview() {

            }

            @Override
            public void show_sdk_webview_width(int baifenbi) {

            }

            @Override
            public void js_create_order_success_callback(String s) {

            }

            @Override
            public void close_sdk_rechargewindow() {

            }

            @Override
            public void hide_sdk_loginwindow() {

            }

            @Override
            public void show_float_view(String s) {

            }

            @Override
            public void exit_app() {

            }

            @Override
            public void relogin() {
                Log.i(TAG, "切换账号 ");
                // A relogin is reported to the logout listener in the same way as a logout.
                onLogout();
            }
        });
        // Called right after init is requested, without waiting for its callback, so the lifecycle
        // is marked created whatever the init result.
        mPlatformLifecycleImpl.onCreate(activity, new Intent());

        Log.e(TAG, "initPlatformSdk...end...");
    }

    @Override
    public void loginPlatformSdk(Activity activity, DaldaRaSdkSetting sdkSetting,
                                 PlatformCallBackListener platformCallBackListener) {
        Log.e(TAG, "loginPlatformSdk...start...");
        mActivity = activity;
        mLoginPlatformCallBackListener = platformCallBackListener;
        // The result comes back later through sdk_login_success or sdk_login_fail in the init
        // callback, which use the listener stored above.
        BstSDKManager.getInstance().SdkShowLogin();
        Log.e(TAG, "loginPlatformSdk...end...");
    }

    @Override
    public void logoutPlatformSDK(Activity activity, PlatformCallBackListener platformLogoutCallBackListener) {
        Log.e(TAG, "logoutPlatformSDK...start...");
        mActivity = activity;
        // Completion comes back through sdk_logout, which reports to the listener given to
        // setOnLogoutListener, not to the one passed here.
        BstSDKManager.getInstance().SdkLogout();
        Log.e(TAG, "logoutPlatformSDK...end...");
    }

    @Override
    public void setOnLogoutListener(SDKCallBackListener onLogoutListener) {
        mLogOutPlatformCallBackListener = onLogoutListener;
    }

    @Override
    public void payPlatformSdk(final Activity activity, PayData payData, final DaldaRaSdkSetting sdkSetting,
                               final PlatformCallBackListener platformCallBackListener) {

        Log.e(TAG, "payPlatformSdk...start...");
        mActivity = activity;
        mPayPlatformCallBackListener = platformCallBackListener;

        // The yuan amount is converted to whole fen by rounding, so floating-point error does not
        // drop a fen. 6.0 becomes 600, and a product such as 1998.9999 rounds to 1999 where a
        // plain cast would give 1998.
        double originalValue = payData.getMoney() * 100; // 原始值
        int newValue = (int) Math.round(originalValue); // 四舍五入取整

        Map<String, String> params = new HashMap<>();
        params.put("amount", newValue + "");//单位转换成分
        // The app id comes from the manager's BstConfig, not from the ini data.
        params.put("app_id", BstConfig.APP_ID);
        params.put("cporder", payData.getBoRanOrderNum());
        // uid stays empty until a login callback has set it.
        params.put("uid", uid);
        // The signing request carries the platform app id in its path and the fen amount, app id,
        // order number and uid as query parameters. Only the timestamp and sign from the reply
        // reach the recharge call.
        TwitterRestClient.get("https://sdk.pay.example/haowai/sign/brAppId/" + sdkSetting.getAppid(), params, new SdkAsyncHttpProgressBarResponseHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] result) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(result));
                    Log.i(TAG, "下单回调 " + jsonObject.toString());
                    // A missing key or a body that is not JSON throws JSONException, which is
                    // reported as a pay failure below.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String amount = data.getString("amount");
                    String app_id = data.getString("app_id");
                    String cporder = data.getString("cporder");
                    String timestamp = data.getString("timestamp");
                    String sign = data.getString("sign");

                    //创建角色数据信息
                    GameRoleData game_role_info = new GameRoleData();
                    // Role fields that PayData does not carry are sent as empty strings.
                    game_role_info.setServerId(payData.getServerId());
                    game_role_info.setServerName(payData.getServerName());
                    game_role_info.setRoleId(payData.getRoleId());
                    game_role_info.setRoleName(payData.getRoleName());
                    game_role_info.setRoleLevel(payData.getRoleLevel());
                    game_role_info.setRoleBalance("");//玩家游戏币余额
                    game_role_info.setPartyRoleId("");//所属帮派id
                    game_role_info.setRolePower("");//角色战斗力
                    game_role_info.setVipLevel("");//vip等级
                    game_role_info.setRoleGender("");//角色性别
                    game_role_info.setPartyName("");//所属帮派
                    game_role_info.setProfessionId("");//职业id
                    game_role_info.setProfession("");//职业
                    game_role_info.setFriendList("");//朋友关系
                    game_role_info.setEventName("角色信息变动");//事件名称

                    //创建订单信息
                    OrderInfo order_info = new OrderInfo();
                    // Uses the same order number that was sent for signing. The amount here is in
                    // yuan, while the signed amount was in fen.
                    order_info.setCpOrderID(payData.getBoRanOrderNum());//订单号
                    order_info.setAmount(payData.getMoney());//付款金额单位：元
                    order_info.setCount(10);//多少件
                    order_info.setGoodsID(payData.getProductId());//游戏方的商品编号
                    order_info.setGoodsName(payData.getProductName());//商品名称
                    order_info.setGoodsDesc(payData.getProductDec());//商品详情
                    order_info.setExtrasParams(payData.getExtInfo());//透传参数
                    try {
                        BstSDKManager.getInstance().SdkShowRecharge(game_role_info, order_info, timestamp, sign);
                    } catch (UnsupportedEncodingException e) {
                        // Encoding errors are rethrown unchecked, so they escape the JSONException
                        // catch and never reach the pay listener.
                        throw new RuntimeException(e);
                    }
                } catch (JSONException e) {
                    onPayFailure();
                }
            }
        });

        Log.e(TAG, "payPlatformSdk...end...");
    }

    @Override
    public void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo) {
        Log.e(TAG, "commitGameRole...start...");
        mActivity = activity;

        // Only server and role identity and level come from GameRoleInfo. The other fields are
        // sent empty.
        GameRoleData game_role_info = new GameRoleData();
        game_role_info.setServerId(gameRoleInfo.getServerId());//游戏服务器id
        game_role_info.setServerName(gameRoleInfo.getServerName());//游戏服务器名
        game_role_info.setRoleId(gameRoleInfo.getRoleId());//游戏角色id
        game_role_info.setRoleName(gameRoleInfo.getRoleName());//游戏角色名
        game_role_info.setRoleLevel(gameRoleInfo.getRoleLevel());//角色等级
        game_role_info.setRoleBalance("");//玩家游戏币余额
        game_role_info.setPartyRoleId("");//所属帮派id
        game_role_info.setRolePower("");//角色战斗力
        game_role_info.setVipLevel("");//vip等级
        game_role_info.setRoleGender("");//角色性别
        game_role_info.setPartyName("");//所属帮派
        game_role_info.setProfessionId("");//职业id
        game_role_info.setProfession("");//职业
        // The friend list is sent as an empty JSON array string here, while the pay path sends an
        // empty string.
        game_role_info.setFriendList("[]");//朋友关系
        game_role_info.setEventName("");//事件名称
        try {
            BstSDKManager.getInstance().SdkUploadGameRoleInfo(game_role_info);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        Log.e(TAG, "commitGameRole...end...");
    }

    @Override
    public void checkAge(Activity activity, DaldaRaSdkSetting sdkSetting,
                         PlatformCallBackListener platformCallBackListener) {
        Log.e(TAG, "checkAge...start...");
        mRealNamePlatformCallBackListener = platformCallBackListener;
        // Answers at once with fixed values and never calls the manager.
        mRealNamePlatformCallBackListener.callBack(10, "4", false);
        Log.e(TAG, "checkAge...end...");
    }

    @Override
    public boolean exitGame(Activity activity, int code, KeyEvent event, SDKCallBackListener callBackListener) {
        Log.e(TAG, "exitGame...start..." + code + ", " + event);
        mOnExitGameListener = callBackListener;
        // The manager handles the back press first. Exit is then reported as allowed right away,
        // and true is returned on every call.
        BstSDKManager.getInstance().onBackPressed();

        onExitSuccess(true);
        return true;
    }

    @Override
    public void setOnAuthenticationListener(SDKCallBackListener onAuthenticationListener) {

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
        // Null until initPlatformSdk has run.
        return mPlatformLifecycleImpl;
    }

    @Override
    public void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting sdkSetting) {
    }

    @Override
    public String getPlatformName(Activity activity) {
        return "haowai";
    }

    @Override
    public String getPayWayCode(Activity activity) {
        return "haowai_sdk";
    }

    @Override
    public boolean hasSplashPage() {
        return true;
    }

    /*********************************************** 回调方法区 start *************************************************/

    /**
     * 初始化成功
     */
    private void onInitSuccess() {
        // Needs the listener stored by initPlatformSdk. It is called from the manager's init
        // callback.
        mInitPlatformCallBackListener.callBack(1,
                "SDK初始化成功", false);
    }

    /**
     * 初始化失败
     */
    private void onInitFailure() {
        mInitPlatformCallBackListener.callBack(2,
                "SDK初始化失败", false);
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(String uid) {
        // An empty or literal "null" id never reaches the success callback, because isValidUid
        // reports a failure instead.
        if (isValidUid(uid)) {
            mLoginPlatformCallBackListener.callBack(3,
                    uid, false);
        }
    }

    /**
     * 登录失败
     */
    private void onLoginFailure() {
        mLoginPlatformCallBackListener.callBack(5,
                "登录失败", false);
    }

    /**
     * 支付完成
     */
    private void onPayComplete(boolean againPay) {
        // againPay chooses between two success codes that carry the same message.
        if (againPay) {
            mPayPlatformCallBackListener.callBack(6,
                    "支付成功", false);
        } else {
            mPayPlatformCallBackListener.callBack(9,
                    "支付成功", false);
        }
    }

    /**
     * 支付取消
     */
    private void onPayCancel() {
        mPayPlatformCallBackListener.callBack(7,
                "支付取消", false);
    }

    /**
     * 支付失败
     */
    private void onPayFailure() {
        mPayPlatformCallBackListener.callBack(8,
                "支付失败", false);
    }

    /**
     * 注销成功
     */
    private void onLogout() {
        // Needs setOnLogoutListener to have been called. Both sdk_logout and relogin end here.
        mLogOutPlatformCallBackListener.callBack(215,
                "注销成功");
    }

    private void onExitSuccess(boolean canExit) {
        // true gives 243 and false gives 241. exitGame only ever passes true.
        int exitStatus = (canExit ? 243
                : 241);
        mOnExitGameListener.callBack(exitStatus, "退出游戏");
    }
    /*********************************************** 回调方法区 end *************************************************/

    /*********************************************** show方法区 start *************************************************/

    /**
     * 验证用户ID是否有效，无效时回调登录失败
     */
    private boolean isValidUid(String uid) {
        // TextUtils.isEmpty covers null and "", and the literal text "null" is treated the same
        // way.
        if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "null")) {
            onLoginFailure();
            return false;
        }
        return true;
    }

    /*********************************************** show方法区 end *************************************************/

    /*********************************************** 工具方法区 start *************************************************/

    /**
     * 打印对象
     */
    private void showObject(Object obj) {
        try {
            Map<String, String> map = new HashMap<>();
            // Only fields declared on obj's own class are read, not inherited ones. Each field's
            // accessibility is restored afterwards, and a field that cannot be read is printed and
            // skipped.
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                boolean accessible = field.isAccessible();
                try {
                    field.setAccessible(true);
                    String tmp = String.valueOf(field.get(obj));
                    map.put(field.getName(), fmtNull(tmp));
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    field.setAccessible(accessible);
                }
            }
            Log.e(TAG, map.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 字符串空检验
     */
    private String fmtNull(String value) {
        // Null, empty and literal "null" become "0", so callers never get null back. Other values
        // are trimmed.
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "null")) {
            return "0";
        }
        return value.trim();
    }

    /**
     * 整数检验
     */
    private int fmtInt(String value) {
        String data = fmtNull(value);
        // Only plain digit strings are parsed. " 42 " trims to 42, while "-5" or "3.5" give 0. A
        // digit string beyond int range makes parseInt throw NumberFormatException.
        if (data.matches("\\d+")) {
            return Integer.parseInt(data);
        }
        return 0;
    }
    /*********************************************** 工具方法区 end *************************************************/
}
