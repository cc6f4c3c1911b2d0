/*
 * Implements InnerIdSupplier with no Java logic. Support checks, the four identifier getters,
 * listener registration and shutdown are all native methods. Java only stores the Context from the
 * constructor and gives the fields their starting values. Every member carries @Keep, so shrinking
 * tools neither remove nor rename it.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;
import android.support.annotation.Keep;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

@Keep
public class a implements InnerIdSupplier {

    @Keep
    private SupplierListener f;
    /**
     * The flag starts false, and b, c and d start as empty strings rather than null.
     */
    @Keep
    private boolean e = false;
    @Keep
    private String b = "";
    @Keep
    private String c = "";
    @Keep
    private String d = "";
    @Keep
    private Context a;

    @Keep
    public a(Context context) {
        // The context is stored exactly as passed in.
        a = context;
    }

    /**
     * The static access$ methods take the instance as an explicit first argument and have no Java
     * body.
     */
    @Keep
    static native Context access$11100(a supplier);

    @Keep
    static native String access$11400(a supplier, String value);

    @Keep
    private native void b();

    @Keep
    static native void access$11500(a supplier);

    @Keep
    @Override
    public native void a(SupplierListener listener);

    @Keep
    @Override
    public native boolean a();

    @Keep
    @Override
    public native boolean isSupported();

    @Keep
    @Override
    public native String getOAID();

    @Keep
    @Override
    public native String getAAID();

    @Keep
    @Override
    public native String getVAID();

    @Keep
    @Override
    public native String getUDID();

    @Keep
    @Override
    public native void shutDown();

}
