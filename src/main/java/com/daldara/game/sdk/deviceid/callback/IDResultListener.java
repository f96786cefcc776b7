package com.daldara.game.sdk.deviceid.callback;

/**
 * The outcome of one id plan.
 */
public interface IDResultListener {
    void onSuccess();

    void onFailure();
}
