/*
 * Stand-in for the MSA device-id SDK (a device service, not to be had here): receives its ids (older interface).
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier idSupplier);
}
