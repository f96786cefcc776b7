/*
 * Turns a framework pay request into the channel SDK's PayData, starts the payment, and maps the
 * SDK's result codes back onto the framework's pay notifier. pay stores the order ID and OrderInfo
 * in the singleton before calling the SDK. The success, failure and cancel handlers read those
 * fields when the asynchronous callback arrives, so a later pay call replaces the order those
 * handlers report. Any exception while the order is built or sent goes to ExCollector and becomes
 * a failure notice.
 */
package com.quicksdk.apiadapter.sanxianggame;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.PayData;

public class PayAdapter implements IPayAdapter {

    /**
     * Copied from ActivityAdapter.tag when the singleton is built.
     */
    private String tag = ActivityAdapter.tag;

    /**
     * Order from the latest pay call; null until pay has stored one.
     */
    private OrderInfo orderInfo;
    private String orderID;

    private PayAdapter() {
    }

    @Override
    public void pay(Activity activity, String orderID, String UID,
                    final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");
        // The method returns before storing anything, so payFailed(String) reports an empty game
        // order ID when no order was ever stored.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            this.payFailed("没有订单信息");
            return;
        }
        this.orderID = orderID;
        this.orderInfo = orderInfo;
        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
            PayData payData = new PayData();
            payData.setMoney((float) orderInfo.getAmount());//支付金额
            payData.setProductName(orderInfo.getGoodsName());//商品名称
            payData.setProductDec(orderInfo.getGoodsDesc());//商品描述
            payData.setProductId(orderInfo.getGoodsID());//商品ID
            payData.setProductCount(orderInfo.getCount());//商品数量
            payData.setCurrencyName(orderInfo.getQuantifier());//货币名称
            payData.setExchangeRate(0);//游戏货币币率
            payData.setExtInfo(orderID);//自定义参数
            // A null gameRoleInfo throws here and reaches the outer catch, where it is reported as
            // a pay failure.
            payData.setServerId(gameRoleInfo.getServerID());//游戏自定义的区服ID
            payData.setServerName(gameRoleInfo.getServerName());//区服名称
            payData.setRoleId(gameRoleInfo.getGameRoleID());//角色ID
            payData.setRoleName(gameRoleInfo.getGameRoleName());//角色名称
            payData.setRoleLevel(gameRoleInfo.getGameRoleLevel());//角色等级
            // The balance string must parse as a float: "12.5" gives 12.5f, while "abc" or null
            // throws and reaches the outer catch as a pay failure.
            payData.setBalance(Float.valueOf(gameRoleInfo.getGameBalance()));//角色余额
            payData.setRoleVip(gameRoleInfo.getVipLevel());//角色VIP等级
            payData.setPartyName(gameRoleInfo.getPartyName());//角色的工会帮派名称

            try {
                SdkManager.defaultSDK().pay(activity, payData, new SDKCallBackListener() {
                    // Codes other than 221, 222 and 223 are ignored, so no notifier fires for
                    // them.
                    public void callBack(int i, String s) {
                        switch (i) {
                            case 221:
                                //取消支付
                                payCanceled();
                                break;
                            case 223:
                                //支付成功
                                paySuccessed();
                                break;
                            case 222:
                                payFailed(s);
                                //支付失败
                                break;
                        }
                    }
                });
            } catch (SDKCallbackListenerNullException e) {
                // A null-listener exception is only printed, so no pay notice reaches the game on
                // this path.
                e.printStackTrace();
            }

        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.PAY);
            this.payFailed(e);
        }
    }


    /**
     * Empty: charge requests do nothing in this adapter.
     */
    @Override
    public void charge(Activity activity, OrderInfo orderInfo,
                       GameRoleInfo gameRoleInfo) {

    }

    @Override
    public String getPayParams() {
        return null;
    }


    /**
     * Puts the count in front of the name unless the count is 1: count 1 with name "Gem" gives
     * "Gem", and count 5 gives "5Gem". It reads orderInfo directly, so a pay call must have stored
     * one first.
     */
    public String getGoodsDes() {
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
    }

    /**
     * Falls back to the game's own order ID when the stored framework order ID is null or empty.
     */
    public String getOrderId() {
        if (TextUtils.isEmpty(orderID)) {
            return orderInfo.getCpOrderID();
        }
        return orderID;
    }

    /**
     * Builds the server callback address from the channel type and product code held in AppConfig.
     */
    public String getCallbackURL() {
        return "http://callback.sdk.quicksdk.net/callback/" + AppConfig.getInstance().getChannelType() + "/" + AppConfig.getInstance().getProductCode();
    }

    /**
     * Reports the framework order ID, the game's order ID and the order's extra params together.
     */
    public void paySuccessed() {
        Log.d(tag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getPayNotifier()
                    .onSuccess(orderID, orderInfo.getCpOrderID(),
                            orderInfo.getExtrasParams());
        }
    }

    /**
     * Logs the full stack trace, then sends the exception message as the failure text.
     */
    public void payFailed(Throwable t) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(), t.getMessage(), "");
        }
    }

    /**
     * A null content is sent as an empty string, and a missing order as an empty order ID.
     */
    public void payFailed(String content) {
        Log.e(tag, "pay failed: " + content);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK
                    .getInstance()
                    .getPayNotifier()
                    .onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), content == null ? "" : content, "");
        }
    }

    /**
     * The cancel notice carries only the game's order ID.
     */
    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onCancel(orderInfo.getCpOrderID());
        }
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * The JVM creates the single instance when getInstance first touches this holder.
     */
    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }
}
