/*
 * Stands for the device identifier library's listener, told whether the device supports the
 * identifiers and given the supplier to read them from.
 */
package com.bun.supplier;

public interface SupplierListener {

    void OnSupport(boolean isSupport, InnerIdSupplier supplier);
}
