/*
 * Stand-in for the MSA device-id SDK (a device service, not to be had here): the ids it supplies (older interface).
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
