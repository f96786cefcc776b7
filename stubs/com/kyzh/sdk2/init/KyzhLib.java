/*
 * Stand-in for the 3699 channel SDK (a sign-in and billing service, not to be had here): init checks that the ids are given; login answers with
 * the account that a test's or run's own setAccount gave, else an error; a payment is unpaid
 * unless a test's own setPaid(true) says otherwise; switchAccount acts as the channel's own account
 * menu, firing the change listeners. Each call is logged under TAG.
 */
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

public class KyzhLib {
    public static final String TAG = "KyzhLib";

    private static String account;
    private static boolean paid;
    private static AccountListener changeSmallListener;
    private static LogoutListener changeAmountListener;

    public static void setAccount(String uid) {
        account = uid;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The user switches to uid in the channel's menu, or logs out there when uid is null.
     */
    public static void switchAccount(String uid) {
        account = uid;
        if (uid == null) {
            changeAmountListener.success();
        } else {
            changeSmallListener.success("token_" + uid, uid);
        }
    }

    public static void init(Activity activity, String appid, String loginKey, String payKey, boolean landscape, boolean debug, InitListener listener) {
        Log.i(TAG, "init appid=" + appid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(loginKey) || TextUtils.isEmpty(payKey)) {
            listener.error();
        } else {
            listener.success();
        }
    }

    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    public static void setChangeAmountListener(LogoutListener listener) {
        changeAmountListener = listener;
    }

    public static void startLogin(AccountListener listener) {
        Log.i(TAG, "startLogin account=" + account);
        if (account == null) {
            listener.error("no account");
        } else {
            listener.success("token_" + account, account);
        }
    }

    public static void logOut(LogoutListener listener) {
        Log.i(TAG, "logOut " + account);
        listener.success();
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String power, String serverId, String serverName, GuestLoginListener listener) {
        Log.i(TAG, "pushRoleInfo " + roleName + "," + roleId + "," + roleLevel + "," + power + "," + serverId + "," + serverName);
        listener.success();
    }

    public static void startPay(Activity activity, String orderId, String serverId, String amount, String roleId, String exts, PayListener listener) {
        Log.i(TAG, "startPay " + orderId + "," + serverId + "," + amount + "," + roleId + "," + exts + " paid=" + paid);
        if (paid) {
            listener.success("paid");
        } else {
            listener.error("unpaid");
        }
    }
}
