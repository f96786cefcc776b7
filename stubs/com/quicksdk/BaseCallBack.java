/*
 * Stand-in for QuickSDK, the host framework that loads the channel adapter: the callback of an extend function.
 */
package com.quicksdk;

import org.json.JSONObject;

public interface BaseCallBack {
    void onSuccess(JSONObject result);
}
