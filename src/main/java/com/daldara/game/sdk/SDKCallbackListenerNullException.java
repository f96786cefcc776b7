package com.daldara.game.sdk;

/**
 * Thrown by SdkManager calls that are given no listener.
 */
public class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException(String message) {
        super(message);
    }
}
