/*
 * Static helpers that wrap a VersionedParcelable in a ParcelImpl, unwrap it again, or pass it to
 * or from a byte stream through VersionedParcelStream. The private constructor means the class is
 * never instantiated.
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
public class ParcelUtils {
    private ParcelUtils() {
    }

    /**
     * Put a {@link VersionedParcelable} object inside a {@link Parcelable}.
     */
    public static Parcelable toParcelable(VersionedParcelable obj) {
        return new ParcelImpl(obj);
    }

    /**
     * Read a {@link VersionedParcelable} object from a {@link Parcelable}.
     */
    public static <T extends VersionedParcelable> T fromParcelable(Parcelable p) {
        // Only a ParcelImpl is accepted. Any other Parcelable, and null, since instanceof is false
        // for null, raises IllegalArgumentException rather than a ClassCastException.
        if (!(p instanceof ParcelImpl)) {
            throw new IllegalArgumentException("Invalid parcel");
        }
        // T is unchecked, so asking for the wrong subtype fails only where the caller uses the
        // result.
        return ((ParcelImpl) p).getVersionedParcel();
    }

    /**
     * Writes {@link VersionedParcelable} object into the given {@link OutputStream}.
     */
    public static void toOutputStream(VersionedParcelable obj, OutputStream stream) {
        // No input stream is given because this path only writes.
        VersionedParcelStream parcel = new VersionedParcelStream(null, stream);
        parcel.writeVersionedParcelable(obj);
        parcel.closeField();
    }

    /**
     * Reads {@link VersionedParcelable} object from the given {@link InputStream}.
     */
    public static <T extends VersionedParcelable> T fromInputStream(InputStream in) {
        // No output stream is given because this path only reads.
        VersionedParcelStream parcel = new VersionedParcelStream(in, null);
        return parcel.readVersionedParcelable();
    }

}
