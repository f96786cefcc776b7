/*
 * Stand-in for the MSA device-id SDK (a device service, not to be had here): this device is not supported (1008612), and no
 * listener is called.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        return MdidSdkCore.InitSdk(context, isDebug, listener);
    }
}
