package com.daldara.game.sdk.task;

import android.app.Activity;

import com.daldara.game.sdk.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The form posted to the SDK server: the request's own entries plus the game's appid.
 */
public class NewFetchSdkUrlParams {

    public NewFetchSdkUrlParams(Activity activity) {
    }

    public Map<String, String> fetchParams(Map<String, String> params) {
        Map<String, String> form = new HashMap<>(params);
        form.put("appid", SdkManager.defaultSDK().getBoRanSdkSetting().getAppid());
        return form;
    }
}
