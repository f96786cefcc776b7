/*
 * Runs whole payments through PayAdapter against a local SdkServer and the KyzhLib channel, whose
 * paid flag decides the channel's answer. Each test points SdkUrl at the server through the
 * daldara.sdk.url property, and the notifier events Host records show the outcome; further tests
 * cover the pay page, server and input errors, and how platform codes map to results.
 */
package com.quicksdk.apiadapter.sanxianggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.view.pay.PayWebView;
import com.kyzh.sdk2.init.KyzhLib;
import com.quicksdk.entity.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
        // SdkUrl.getNewPayUrl reads this property, so every SDK request goes to this server; the
        // channel starts unpaid.
        System.setProperty("daldara.sdk.url", server.url());
        KyzhLib.setPaid(false);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so later tests go back to the default host.
        System.clearProperty("daldara.sdk.url");
    }

    private static OrderInfo order() {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp1");
        order.setGoodsName("Gems");
        order.setCount(1);
        // An amount of 6 appears as 6.0 in the channel's log line.
        order.setAmount(6);
        order.setExtrasParams("x");
        return order;
    }

    private static Activity pay(String balance) {
        Activity activity = Host.login("u1");
        // Game order o1 and user u1; on success the notifier reports o1 as the SDK order id.
        PayAdapter.getInstance().pay(activity, "o1", "u1", order(), Host.role(balance));
        return activity;
    }

    @Test
    public void channelPayIsUnpaidByDefault() throws Exception {
        pay("100");
        assertEquals("pay failed cp1 支付失败", Host.await("pay"));
        // The channel log shows the server ID, amount, role ID and order o1 with the unpaid flag;
        // the server gave a DR order number and product 123456, and the progress dialog is gone.
        assertTrue(Host.logged(KyzhLib.TAG, ",s1,6.0,r1,o1 paid=false"));
        assertTrue(SdkManager.payData.getBoRanOrderNum().startsWith("DR"));
        assertEquals("123456", SdkManager.payData.getProductId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidChannelPayNotifiesSuccess() throws Exception {
        KyzhLib.setPaid(true);
        pay("100");
        assertEquals("pay o1 cp1 x", Host.await("pay"));
    }

    @Test
    public void payPageStartsTheChannelPayAndCloses() throws Exception {
        // In pay mode 1 the pay goes through a page, started as SDKActivity with position 2.
        server.setPayMode(1);
        Activity activity = pay("100");
        Intent intent = null;
        for (int i = 0; i < 400 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertNotNull(intent);
        assertEquals(2, intent.getIntExtra("KEY_POSITION", 0));
        SDKActivity page = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        // The page's first content view must be the PayWebView, already loading the URL from the
        // intent.
        PayWebView view = (PayWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String url = intent.getStringExtra("KEY_PAY_URL");
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        InputStream in = new URL(url).openStream();
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The served HTML must contain a DaldaRaPay.pay call; the test makes that call itself
        // through the registered interface, after marking the channel paid.
        Matcher call = Pattern.compile("DaldaRaPay\\.pay\\('([^']*)','([^']*)'\\)").matcher(html);
        assertTrue(html, call.find());
        KyzhLib.setPaid(true);
        ((PayWebView) shadowOf(view).getJavascriptInterface("DaldaRaPay")).pay(call.group(1), call.group(2));
        assertEquals("pay o1 cp1 x", Host.await("pay"));
        // A paid result closes the page, so its activity is finishing.
        assertTrue(page.isFinishing());
    }

    @Test
    public void serverErrorsAreReported() throws Exception {
        // A mismatched sign key makes the server reject the request; its message is shown as a
        // toast and the dialog dismissed.
        server.setSignKey("another key");
        pay("100");
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("sign error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server gone the request fails, and the game gets a pay failure whose message
        // ends with pay mode 1 details.
        server.stop();
        pay("100");
        assertTrue(Host.await("pay").startsWith("pay failed cp1 支付失败 pay mode 1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void badGameDataFailsThePay() throws Exception {
        Activity activity = Host.login("u1");
        // A null order fails at once with the no-order message, and a non-numeric balance fails
        // the pay for cp1.
        PayAdapter.getInstance().pay(activity, "o1", "u1", null, Host.role("100"));
        assertTrue(Host.await("pay failed").endsWith(" 没有订单信息"));
        pay("lots");
        assertTrue(Host.await("pay").startsWith("pay failed cp1 "));
    }

    @Test
    public void platformCodesMapToPayResults() throws Exception {
        final Activity activity = pay("100");
        // The first pay is finished before the platform is replaced, and its o1 and cp1 appear in
        // each later result.
        Host.await("pay");
        final int[] code = new int[1];
        // The proxy answers any call by passing code[0] to the listener in its fourth argument, so
        // each pay below ends at once with that code.
        PlatformPay.getInstance().setPlatformSdk((IPlatformSdk) Proxy.newProxyInstance(IPlatformSdk.class.getClassLoader(),
                new Class<?>[]{IPlatformSdk.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        ((PlatformCallBackListener) args[3]).callBack(code[0], "r", false);
                        return null;
                    }
                }));
        // Codes 6 to 9 map to success, cancel, failure and success, each reported once.
        String[] expected = {"pay o1 cp1 x", "pay cancel cp1", "pay failed cp1 支付失败", "pay o1 cp1 x"};
        for (int i = 0; i < expected.length; i++) {
            Host.events.clear();
            code[0] = 6 + i;
            PlatformPay.getInstance().platFormSdkPay(activity, "DR1", "6", null);
            assertEquals(code[0] + "", "[" + expected[i] + "]", Host.events.toString());
        }

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Host.events.clear();
        code[0] = 8;
        // With a pay page given, code 8 reaches neither the game nor the page, while code 9
        // reports success and closes the page.
        PlatformPay.getInstance().platFormSdkPay(activity, "DR1", "6", new PayWebView(page));
        assertEquals("[]", Host.events.toString());
        assertFalse(page.isFinishing());
        code[0] = 9;
        PlatformPay.getInstance().platFormSdkPay(activity, "DR1", "6", new PayWebView(page));
        assertEquals("[pay o1 cp1 x]", Host.events.toString());
        assertTrue(page.isFinishing());
    }
}
