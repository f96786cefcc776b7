package com.daldara.game.sdk.view.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldara.game.sdk.platform.PlatformPay;

/**
 * The pay page. The page starts the channel pay for its order through the JavaScript interface
 * "DaldaRaPay": DaldaRaPay.pay(orderNum, money).
 */
public class PayWebView extends WebView {

    private final Activity mActivity;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PayWebView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(this, "DaldaRaPay");
    }

    @JavascriptInterface
    public void pay(final String orderNum, final String money) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformPay.getInstance().platFormSdkPay(mActivity, orderNum, money, PayWebView.this);
            }
        });
    }

    /**
     * Closes the pay page.
     */
    public void close() {
        mActivity.finish();
    }
}
