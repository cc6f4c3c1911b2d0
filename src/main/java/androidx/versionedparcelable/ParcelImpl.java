/*
 * A Parcelable carrying one VersionedParcelable: it writes the object to the Parcel as the bytes g
 * gives for it, and reads it back from them.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ParcelImpl implements Parcelable {

    private final VersionedParcelable mParcel;

    public ParcelImpl(VersionedParcelable parcel) {
        mParcel = parcel;
    }

    protected ParcelImpl(Parcel in) {
        g parcel = new g(new ByteArrayInputStream(in.createByteArray()), null);
        mParcel = parcel.t();
    }

    /**
     * The object carried.
     */
    public VersionedParcelable a() {
        return mParcel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        g parcel = new g(null, bytes);
        parcel.a(mParcel);
        parcel.b();
        dest.writeByteArray(bytes.toByteArray());
    }

    public static final Creator<ParcelImpl> CREATOR = new Creator<ParcelImpl>() {
        @Override
        public ParcelImpl createFromParcel(Parcel in) {
            return new ParcelImpl(in);
        }

        @Override
        public ParcelImpl[] newArray(int size) {
            return new ParcelImpl[size];
        }
    };
}
