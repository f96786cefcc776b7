package com.weltania.github.gzuliyujiang.oaid;

/**
 * One way of reading the OAID on a device.
 */
public interface IOAID {
    boolean supported();

    void doGet(IGetter getter);
}
