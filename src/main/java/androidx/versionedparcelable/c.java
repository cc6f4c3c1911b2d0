/*
 * Static helpers that wrap a VersionedParcelable in a ParcelImpl, unwrap it again, or pass it to
 * or from a byte stream through g. The private constructor means the class is never instantiated.
 */
package androidx.versionedparcelable;

import android.os.Parcelable;
import android.support.annotation.RestrictTo;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods to handle {@link VersionedParcelable} and {@link Parcelable}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class c {
    private c() {
    }

    /**
     * Put a {@link VersionedParcelable} object inside a {@link Parcelable}.
     */
    public static Parcelable a(VersionedParcelable obj) {
        return new ParcelImpl(obj);
    }

    /**
     * Read a {@link VersionedParcelable} object from a {@link Parcelable}.
     */
    @SuppressWarnings("unchecked")
    public static <T extends VersionedParcelable> T a(Parcelable p) {
        // Only a ParcelImpl is accepted. Any other Parcelable, and null, since instanceof is false
        // for null, raises IllegalArgumentException rather than a ClassCastException.
        if (!(p instanceof ParcelImpl)) {
            throw new IllegalArgumentException("Invalid parcel");
        }
        // The cast to T is unchecked, so asking for the wrong subtype fails only where the caller
        // uses the result.
        return (T) ((ParcelImpl) p).a();
    }

    /**
     * Writes {@link VersionedParcelable} object into the given {@link OutputStream}.
     */
    public static void a(VersionedParcelable obj, OutputStream stream) {
        // No input stream is given because this path only writes.
        g parcel = new g(null, stream);
        parcel.a(obj);
        parcel.b();
    }

    /**
     * Reads {@link VersionedParcelable} object from the given {@link InputStream}.
     */
    public static <T extends VersionedParcelable> T a(InputStream in) {
        // No output stream is given because this path only reads.
        g parcel = new g(in, null);
        return parcel.t();
    }

}
