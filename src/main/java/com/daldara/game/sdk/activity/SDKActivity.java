/*
 * Shows the pay page only for KEY_POSITION 2. Any other value, or a missing extra (read as 0),
 * leaves the activity with no content.
 */
package com.daldara.game.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldara.game.sdk.view.pay.PayWebView;

/**
 * The SDK's own screen. KEY_POSITION 2 is the pay page: a PayWebView loading KEY_PAY_URL.
 */
public class SDKActivity extends Activity {

    public static void start(Activity activity, Intent intent) {
        // The caller's intent must already name this activity and carry the extras.
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("KEY_POSITION", 0) == 2) {
            PayWebView payWebView = new PayWebView(this);
            setContentView(payWebView);
            payWebView.loadUrl(getIntent().getStringExtra("KEY_PAY_URL"));
        }
    }
}
