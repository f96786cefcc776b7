package com.daldara.game.sdk;

/**
 * Receives the SDK's results: a code and its message.
 */
public interface SDKCallBackListener {
    void callBack(int code, String msg);
}
