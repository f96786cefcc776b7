/*
 * Stand-in for the MSA device-id SDK (a device service, not to be had here): the ids it supplies.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
