/*
 * Connects QuickSDK's user interface to SdkManager: login, age check, logout and role reporting.
 * Each SdkManager callback code is turned into a call on the matching QuickSDK notifier. A
 * successful login parses a token from the callback's JSON message, starts the age check, passes
 * the user to QuickSDK's Connect and shows the floating button. The isEnterGame flag links login
 * to role reporting, so the first role report after a login carries its own upload type. A single
 * shared instance is created lazily through a holder class.
 */
package com.quicksdk.apiadapter.sanxianggame;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.SdkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAdapter implements IUserAdapter {

    /**
     * Set by loginSuccessed and switchAccountSuccessed and cleared by logoutSuccessed, so
     * getUserInfo returns null before a login and after a logout.
     */
    private UserInfo userInfo = null;
    private String tag = ActivityAdapter.tag;
    private boolean isEnterGame = false;

    /**
     * 用户登陆接口<br />
     */
    @Override
    public void login(final Activity activity) {
        Log.d(tag, "login");
        try {
            // Set before the SDK call, so the next setGameRoleInfo call is uploaded as type 2 even
            // if this login later fails.
            isEnterGame = true;
            SdkManager.defaultSDK().login( activity,new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // 210 means success, 211 failure and 212 cancel. Any other code is ignored.
                    switch ( code){
                        case 210:
                            try {
                                // The JSON message must hold a "token" string, which is passed as
                                // both uid and token with an empty user name. If parsing fails,
                                // the exception is only printed and no notifier runs, so QuickSDK
                                // hears neither success nor failure.
                                JSONObject jsonObject = new JSONObject( msg);
                                Log.d( tag,msg );
                                String userId = jsonObject.getString( "token" );
                                // Started before the QuickSDK login, with its result arriving
                                // separately through its own callback.
                                checkAge( activity );
                                // 登录成功以后要调用该方法
                                // 第一个参数为登录成功以后的用户ID
                                // 第二个参数是用户名，用于展示
                                // 若没有用户名，则传空
                                loginSuccessed( activity, userId, "", userId );
                                SdkManager.defaultSDK().showFloatingButton( activity );
                                break;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 211:
                            // 登录失败
                            loginFailed( msg);
                            break;
                        case 212:
                            // 登录取消
                            loginCanceled();
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception from the login call is reported under the LOGIN node and passed to
            // QuickSDK as a login failure.
            ExCollector.reportError(ex, ExNode.LOGIN);
            loginFailed(ex);
        }
    }

    /**
     * Stores the outcome of the SDK's age check in two ExtendAdapter values: the adult flag and
     * the age channel.
     */
    private void checkAge( final Activity activity){
        try {
            SdkManager.defaultSDK().checkAge( activity,new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // 261 表示认证成功，262 表示认证失败
                    switch ( code){
                        case 261:
                            try {
                                JSONObject jsonObject = new JSONObject( msg);
                                int ageType = jsonObject.getInt( "ageType" );
                                // ageType 0 maps to -1, 1 to 3 map to 0, and 4 maps to 18. Any
                                // other value leaves the age channel unchanged. For example,
                                // ageType 2 gives setAgeChannel(0).
                                switch (ageType){
                                    case 0:
                                        ExtendAdapter.getInstance().setAgeChannel(-1 );
                                        break;
                                    case 1:
                                    case 2:
                                    case 3:
                                        ExtendAdapter.getInstance().setAgeChannel(0 );
                                        break;
                                    case 4:
                                        ExtendAdapter.getInstance().setAgeChannel(18 );
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d( tag,msg );
                            // Reached even when the JSON failed to parse, leaving the adult flag
                            // true while the age channel stays as it was.
                            ExtendAdapter.getInstance().setAdultChannel(true );

                            break;
                        case 262:
                            // On failure both values are reset: the adult flag to false and the
                            // age channel to -1.
                            ExtendAdapter.getInstance().setAdultChannel(false );
                            ExtendAdapter.getInstance().setAgeChannel(-1 );
                            break;
                    }

                }
            });
        } catch ( SDKCallbackListenerNullException e) {
            // Only the null-listener exception is caught here. Any other exception propagates to
            // the caller, which is the login callback.
            e.printStackTrace();
        }
    }

    /**
     * 用户注销接口<br />
     */
    @Override
    public void logout(final Activity activity) {
        Log.d(tag, "logout");
        try {
            SdkManager.defaultSDK().logoutSDK( activity,new SDKCallBackListener() {
                // Neither the code nor the message is checked. Every callback counts as a
                // successful logout, which clears userInfo and hides the floating button.
                @Override
                public void callBack(int i, String s) {
                    // 当退出帐号成功后，该方法会被触发
                    // 注销成功以后要调用该方法
                    logoutSuccessed();
                    SdkManager.defaultSDK().hideFloatingButton();
                }
            });
        } catch (Exception ex) {
            // Exceptions from the logout call are reported under the LOGOUT node and sent to
            // QuickSDK as a logout failure.
            ExCollector.reportError(ex, ExNode.LOGOUT);
            logoutFailed(ex);
        }
    }

    /**
     * 更新角色信息接口
     *
     * @param roleInfo 新的角色信息
     */
    @Override
    public void setGameRoleInfo(final Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        Log.d(tag, "setGameRoleInfo");
        CheckGameRoleInfo.setGameRoleInfo( roleInfo );
        com.daldara.game.sdk.data.bean.GameRoleInfo gameRoleInfo = new com.daldara.game.sdk.data.bean.GameRoleInfo();
        gameRoleInfo.setServerId( roleInfo.getServerID() );
        gameRoleInfo.setServerName( roleInfo.getServerName() );
        gameRoleInfo.setRoleId( roleInfo.getGameRoleID() );
        gameRoleInfo.setRoleName( roleInfo.getGameRoleName() );
        gameRoleInfo.setRoleLevel( roleInfo.getGameRoleLevel() );
        // An empty or unset creation time is sent as 0. Any other value must be a whole number, for
        // example "1234567" becomes 1234567L. A non-numeric value throws out of this method,
        // because only the null-listener exception is caught below.
        gameRoleInfo.setRoleCTime(TextUtils.isEmpty(roleInfo.getRoleCreateTime())?0:Long.parseLong(roleInfo.getRoleCreateTime()));
        // An empty or unset balance is sent as 0. Any other value must be a numeric string, for
        // example "12.5" becomes 12.5f.
        gameRoleInfo.setBalance( TextUtils.isEmpty(roleInfo.getGameBalance())?0:Float.parseFloat(roleInfo.getGameBalance()) );
        gameRoleInfo.setRoleVip( roleInfo.getVipLevel() );
        gameRoleInfo.setPartyName( roleInfo.getPartyName() );
        // Always sent as "0", whatever the QuickSDK role holds.
        gameRoleInfo.setReincarnation("0");
        gameRoleInfo.setFightingCapacity( roleInfo.getGameRolePower() );

        // isEnterGame is checked before createRole. For example, the first report after login with
        // createRole true gives type 2, a later one with createRole true gives type 3, and any
        // other call gives type 4.
        int uploadType = 4;
        if ( isEnterGame){
            isEnterGame = false;
            uploadType = 2;
        } else if ( createRole ){
            uploadType = 3;
        }
        gameRoleInfo.setUploadType( uploadType  );
        try {
            SdkManager.defaultSDK().reportGameRole( activity,gameRoleInfo,new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    switch ( code ){
                        // The report result is only logged. No notifier is called for either code.
                        case 231:
                            Log.d(tag,"更新角色信息成功！");
                            break;
                        case 232:
                            Log.d(tag,"更新角色信息失败！");
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息<br />
     *
     * @return 用户信息对象 {@link com.quicksdk.entity.UserInfo UserInfo}<br />
     */
    @Override
    public UserInfo getUserInfo(final Activity activity) {
        return userInfo;
    }

    /**
     * 用户登录成功<br />
     * 保存用户信息并通过QuickSDK服务器完成登录。<br />
     *
     * @param uid      用户ID
     * @param userName 用户名称
     * @param token    服务器验证用户标识
     */
    public void loginSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(tag, "login successed");

        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);

        // Connect finishes the login with QuickSDK using this token and reports the outcome to the
        // login notifier.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getLoginNotifier());
    }

    /**
     * 用户登录失败<br />
     *
     * @param ex 错误信息
     */
    public void loginFailed(Throwable ex) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(ex);

        // The notifier may not be registered. ex.getMessage() can be null and is passed on as is,
        // unlike the String overload, which turns null into "".
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(ex.getMessage(), "");
        }
    }

    /**
     * 用户登录失败<br />
     *
     * @param content 错误信息
     */
    public void loginFailed(String content) {
        Log.e(tag, "login failed content：" + content);

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * 用户登录取消<br />
     */
    public void loginCanceled() {
        Log.d(tag, "login canceled");

        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * 用户切换账号成功<br />
     *
     * @param uid      用户ID
     * @param userName 用户名称
     * @param token    服务器验证用户标识
     */
    public void switchAccountSuccessed(Activity activity, String uid, String userName, String token) {
        Log.d(tag, "switchAccount successed");

        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);

        // Same flow as loginSuccessed, but the outcome goes to the switch-account notifier.
        Connect.getInstance().login(activity, userInfo, QuickSDK.getInstance().getSwitchAccountNotifier());
    }

    /**
     * 用户切换账号失败<br />
     *
     * @param content 错误信息
     */
    public void switchAccountFailed(String content) {
        Log.e(tag, "switchAccount failed content：" + content);

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    /**
     * 用户切换账号取消<br />
     */
    public void switchAccountCanceled() {
        Log.d(tag, "switchAccount canceled");

        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }
    }

    /**
     * 用户注销成功（退出登录）<br />
     * 清除用户信息并通知注销成功。<br />
     */
    public void logoutSuccessed() {
        Log.d(tag, "logout successed");

        // Cleared before notifying, so a listener calling getUserInfo during onSuccess gets null.
        userInfo = null;

        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    /**
     * 用户注销失败<br />
     *
     * @param ex 错误信息
     */
    public void logoutFailed(Throwable ex) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(ex);

        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(ex.getMessage(), "");
        }
    }

    /**
     * 用户注销失败<br />
     *
     * @param content 错误信息
     */
    public void logoutFailed(String content) {
        Log.e(tag, "logout failed content：" + content);

        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onFailed(content == null ? "" : content, "");
        }
    }

    // 单例持有类
    private static class AdapterHolder {
        /**
         * Created when getInstance first touches the holder class. Class initialization runs once,
         * so every caller gets this one object.
         */
        private static UserAdapter adapter = new UserAdapter();
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
