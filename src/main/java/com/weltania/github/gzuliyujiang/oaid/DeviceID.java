package com.weltania.github.gzuliyujiang.oaid;

import android.content.Context;

import com.weltania.github.gzuliyujiang.oaid.impl.OAIDFactory;

/**
 * Reads the OAID through the IOAID for this device.
 */
public class DeviceID {

    public static boolean supportedOAID(Context context) {
        return OAIDFactory.create(context).supported();
    }

    public static void getOAID(Context context, IGetter getter) {
        OAIDFactory.create(context).doGet(getter);
    }
}
