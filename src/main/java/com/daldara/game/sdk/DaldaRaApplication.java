package com.daldara.game.sdk;

import android.app.Application;
import android.util.Log;

import com.kyzh.sdk2.init.KyzhSdk;
import com.daldara.game.sdk.util.DaldaRaApplicationUtils;

public class DaldaRaApplication extends Application {
    @Override
    public void onCreate() {
        // Runs once per process start, before any activity. The daldara SDK is initialized before
        // KyzhSdk.
        super.onCreate();
        Log.i("3699_SDK","进入自己的application");
        // 这里执行的是SDK的初始化
        DaldaRaApplicationUtils.onCreate( this);

        KyzhSdk.init(this);

    }
}
