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
public class CTest {

    static class Item implements VersionedParcelable {
        final String name;

        Item(String name) {
            this.name = name;
        }
    }

    @Test
    public void wrapsUnwrapsAndStreamsAnObject() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(c.a(new Item("sword")), 0);
        parcel.setDataPosition(0);
        Parcelable back = parcel.readParcelable(ParcelImpl.class.getClassLoader());
        assertEquals("sword", c.<Item>a(back).name);
        try {
            c.a(new android.os.Bundle());
            fail();
        } catch (IllegalArgumentException expected) {
            // only a ParcelImpl is taken
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c.a(new Item("shield"), out);
        assertEquals("shield", c.<Item>a(new ByteArrayInputStream(out.toByteArray())).name);
    }
}
