/*
 * Writes VersionedParcelable objects to an output stream and reads them from an input stream,
 * with Java serialization. Either stream may be null when only the other direction is used. A
 * stream failure raises a RuntimeException.
 */
package androidx.versionedparcelable;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

class g {

    private final InputStream mInput;
    private final OutputStream mOutput;
    private ObjectOutputStream mObjectOutput;

    public g(InputStream input, OutputStream output) {
        mInput = input;
        mOutput = output;
    }

    /**
     * Writes obj to the output stream.
     */
    public void a(VersionedParcelable obj) {
        try {
            if (mObjectOutput == null) {
                mObjectOutput = new ObjectOutputStream(mOutput);
            }
            mObjectOutput.writeObject(obj);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Flushes what was written and closes the output stream.
     */
    public void b() {
        try {
            if (mObjectOutput != null) {
                mObjectOutput.close();
            } else if (mOutput != null) {
                mOutput.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads one object from the input stream.
     */
    @SuppressWarnings("unchecked")
    public <T extends VersionedParcelable> T t() {
        try {
            return (T) new ObjectInputStream(mInput).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
