/*
 * Wraps a stream whose length is known in advance, counts bytes as they are read and turns an
 * early end of stream into an IOException instead of a silent short read; available() reports at
 * least the number of bytes still expected.
 */
package app.stream;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {

    public final long expectedLength;
    public int bytesRead;

    public ExpectedLengthInputStream(@NonNull InputStream other, long expectedLength) {
        super(other);
        this.expectedLength = expectedLength;
    }

    /**
     * Returns its argument so the read methods can pass their results through. Example:
     * expectedLength 100 and bytesRead 60 when -1 arrives gives 100 - 60 = 40 > 0, so it throws.
     */
    public final int onBytesRead(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException(
                    "Failed to read all expected data"
                            + ", expected: "
                            + expectedLength
                            + ", but read: "
                            + bytesRead);
        }
        return read;
    }

    @Override
    public synchronized int available() throws IOException {
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int read = super.read();
        // A single-byte read counts as 1, and end of stream is passed as -1 so the same shortfall
        // check runs.
        onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // This goes through the three-argument read, so each byte is counted exactly once.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return onBytesRead(super.read(buffer, byteOffset, byteCount));
    }
}
