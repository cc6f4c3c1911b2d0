/*
 * An object that c can put in a Parcelable or write to a stream and read back. Such objects are
 * carried with Java serialization, so the interface is Serializable.
 */
package androidx.versionedparcelable;

import java.io.Serializable;

public interface VersionedParcelable extends Serializable {
}
