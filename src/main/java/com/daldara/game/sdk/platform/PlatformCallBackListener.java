package com.daldara.game.sdk.platform;

/**
 * Receives a channel platform's results: a platform code, its result and whether it came from an
 * H5 page.
 */
public interface PlatformCallBackListener {
    void callBack(int code, String result, boolean isH5);
}
