/*
 * Stands for the device identifier library's supplier: whether the device supports the
 * identifiers, the identifiers themselves, registering a listener and shutting down.
 */
package com.bun.supplier;

public interface InnerIdSupplier {

    void a(SupplierListener listener);

    boolean a();

    boolean isSupported();

    String getOAID();

    String getAAID();

    String getVAID();

    String getUDID();

    void shutDown();
}
