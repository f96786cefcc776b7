package com.daldara.game.sdk.deviceid.callback;

import com.daldara.game.sdk.deviceid.bean.IdInfo;

/**
 * Receives the collected device ids on the main thread.
 */
public interface OnDeviceIdListener {
    void onIdUpdated(IdInfo idInfo);
}
