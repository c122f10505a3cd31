package app.stream;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MarkEnforcingInputStream extends FilterInputStream {

	public int markLimit = Integer.MIN_VALUE;

    public MarkEnforcingInputStream(@NonNull InputStream in) {
        super(in);
    }

    public final long getAvailableLimit(long bytesToRead) {
        if (markLimit == 0) {
            // We've read up to our mark limit, all reads should fail.
            return -1;
        } else if (markLimit == Integer.MIN_VALUE || bytesToRead <= markLimit) {
            // We haven't been marked or we haven't yet exceeded our mark limit.
            return bytesToRead;
        } else {
            // We've been marked and the read will go beyond our mark limit, we need to limit the
            // number of bytes we're attempting to read.
            return markLimit;
        }
    }

    @Override
    public int available() throws IOException {
        return markLimit == Integer.MIN_VALUE
                ? super.available()
                : Math.min(markLimit, super.available());
    }

    /**
     * Decrements the remaining number of bytes we can read before hitting the limit set in {@link
     * #mark(int)}, if any.
     *
     * <p>This method must only be called after successfully completing a read.
     *
     * @param read The number of bytes successfully read during the last read.
     */
    public final void consumeLimit(long read) {
        if (markLimit != Integer.MIN_VALUE && read != -1) {
            markLimit -= read;
        }
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        markLimit = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (getAvailableLimit(1) == -1) {
            return -1;
        }

        int read = super.read();
        consumeLimit(1);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long availableLimit = getAvailableLimit(byteCount);
        if (availableLimit == -1) {
            return 0;
        }

        long skipped = super.skip(availableLimit);
        consumeLimit(skipped);
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        byteCount = (int) getAvailableLimit(byteCount);
        if (byteCount == -1) {
            return -1;
        }

        int read = super.read(buffer, byteOffset, byteCount);
        consumeLimit(read);
        return read;
    }
}
