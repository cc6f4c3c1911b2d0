/*
 * Checks that ParcelUtils round-trips a VersionedParcelable in two ways. In the first, the object
 * is wrapped as a Parcelable and written to and read back from an android Parcel. In the second,
 * it is streamed through a byte array. Item carries one string, which ItemParcelizer writes and
 * reads under field id 1. fromParcelable must refuse a Parcelable of another class.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ParcelUtilsTest {

    static class Item implements VersionedParcelable {
        final String name;

        Item(String name) {
            this.name = name;
        }
    }

    @Test
    public void wrapsUnwrapsAndStreamsAnObject() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(ParcelUtils.toParcelable(new Item("sword")), 0);
        // The position must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0);
        Parcelable back = parcel.readParcelable(ParcelImpl.class.getClassLoader());
        assertEquals("sword", ParcelUtils.<Item>fromParcelable(back).name);
        try {
            ParcelUtils.fromParcelable(new android.os.Bundle());
            fail();
        } catch (IllegalArgumentException expected) {
            // only a ParcelImpl is taken
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ParcelUtils.toOutputStream(new Item("shield"), out);
        assertEquals("shield", ParcelUtils.<Item>fromInputStream(new ByteArrayInputStream(out.toByteArray())).name);
    }
}

/**
 * How the library writes and reads an Item: it finds this class by the name "<package>.ItemParcelizer".
 */
class ItemParcelizer {

    public static ParcelUtilsTest.Item read(VersionedParcel parcel) {
        // The field id must match the one write uses; with a different id, the read falls back to
        // the null default.
        return new ParcelUtilsTest.Item(parcel.readString(null, 1));
    }

    public static void write(ParcelUtilsTest.Item item, VersionedParcel parcel) {
        parcel.writeString(item.name, 1);
    }
}
