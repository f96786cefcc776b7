package com.daldara.game.sdk.task;

import java.util.Map;

/**
 * The result of a request made by TwitterRestClient, delivered on the main thread: onSuccess for
 * a 2xx answer, onFailure otherwise, then onFinish.
 */
public abstract class SdkAsyncHttpStandardResponseHandler {

    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] rawJsonData);

    public abstract void onFailure(int statusCode, Map<String, String> headers, byte[] rawJsonData, Throwable throwable);

    public abstract void onFinish();
}
