package com.weltania.github.gzuliyujiang.oaid.impl;

import android.content.Context;

import com.weltania.github.gzuliyujiang.oaid.IOAID;

/**
 * Makes the IOAID for this device. DefaultImpl is the only one there is.
 */
public class OAIDFactory {

    public static IOAID create(Context context) {
        return new DefaultImpl();
    }
}
