/*
 * Holds the app id, key, debug flag, orientation and splash flag given at init. SdkManager passes
 * it to the platform on init, login and pay. Here only appid and orientation can be read back.
 */
package com.daldara.game.sdk;

/**
 * The game's settings for this SDK, filled from QuickSDK's AppConfig by SdkAdapter.init.
 */
public class DaldaRaSdkSetting {
    private String appid;
    private String appkey;
    private boolean DEBUG;
    /**
     * 1 for portrait, 0 for landscape.
     */
    private int orientation;
    private boolean skipSplash;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSkipSplash(boolean skipSplash) {
        this.skipSplash = skipSplash;
    }
}
