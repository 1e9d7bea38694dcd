package util.cache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * A wrapper {@link InputStream} that supports recycling.
 */
public final class RecyclableInputStream extends InputStream {
    /**
     * Pool of released wrappers shared by all threads. Every access is guarded by synchronizing on
     * the queue itself.
     */
    private static final Queue<RecyclableInputStream> POOL =
            com.bumptech.glide.util.Util.createQueue(0);

    private InputStream wrapped;
    /**
     * Holds the last IOException seen by read or skip. Other methods do not record their failures.
     * Only release clears it.
     */
    private IOException exception;

    /**
     * Constructor is package private.
     */
    RecyclableInputStream() {
    }

    /**
     * Obtains a {@link RecyclableInputStream} from the pool, or creates a new one, wrapping the given
     * {@link InputStream}.
     *
     * @param other      The underlying stream to wrap.
     * @return The obtained {@link RecyclableInputStream}.
     */
    public static RecyclableInputStream obtain(InputStream other) {
        RecyclableInputStream result;
        // Only the poll is locked. Once an instance has left the pool no other thread can reach
        // it, so setting its stream needs no lock.
        synchronized (POOL) {
            result = POOL.poll();
        }
        if (result == null) {
            result = new RecyclableInputStream();
        }

        result.setInputStream(other);

        return result;
    }

    /**
     * Returns the last exception thrown by any of the InputStream's methods, or {@code null} if no exception was thrown.
     */
    public IOException getException() {
        return this.exception;
    }

    @Override
    public int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public void close() throws IOException {
        // Closes the wrapped stream only. The wrapper stays out of the pool until release is
        // called.
        this.wrapped.close();
    }

    /**
     * Returns the {@code InputStream} to its pool. This {@code InputStream}
     * must not be used after this method called.
     */
    public void release() {
        // Null out the wrapped stream and exception so that it can be collected, but we retain
        // the wrapper for later recycling.
        this.exception = null;
        // Both fields are cleared before the offer. After the offer another thread may obtain and
        // rewrap this instance. The wrapped stream is not closed here.
        this.wrapped = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    /**
     * Sets the InputStream being wrapped before reading.
     *
     * @param inputStream The InputStream being wrapped.
     */
    void setInputStream(InputStream inputStream) {
        this.wrapped = inputStream;
    }

    @Override
    public void mark(int readlimit) {
        this.wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return this.wrapped.read();
        } catch (IOException e) {
            exception = e;
            // The exception is recorded and then rethrown, so the caller still sees the failure
            // and getException can report it later.
            throw e;
        }
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        try {
            return wrapped.read(bytes);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] bytes, int offset, int count) throws IOException {
        try {
            return wrapped.read(bytes, offset, count);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
