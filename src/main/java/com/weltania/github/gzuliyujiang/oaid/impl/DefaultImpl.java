/*
 * Fallback OAID implementation that reports no support and, when given a non-null getter,
 * immediately delivers an "Unsupported" error to it instead of any ID.
 */
package com.weltania.github.gzuliyujiang.oaid.impl;

import com.weltania.github.gzuliyujiang.oaid.IGetter;
import com.weltania.github.gzuliyujiang.oaid.IOAID;
import com.weltania.github.gzuliyujiang.oaid.OAIDException;

/**
 * 暂时不支持的设备信息获取
 */
class DefaultImpl implements IOAID {
    @Override
    public boolean supported() {
        return false;
    }

    @Override
    public void doGet(IGetter getter) {
        if (getter != null) {
            getter.onOAIDGetError(new OAIDException("Unsupported"));
        }
    }
}
