package net.jalvovia;

import net.jalvovia.internal.Util;
import net.io.Buffer;
import net.io.BufferedSource;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * A body read from a single {@link BufferedSource}. Call {@link #close()} to
 * release the source when done.
 */
public abstract class ResponseBody implements Closeable {
    /**
     * contentLength is returned as given and is never checked against what source holds.
     */
    public static ResponseBody createFromSource(
            final MediaType contentType, final long contentLength, final BufferedSource source) {
        if (source == null) throw new NullPointerException("source == null");
        return new ResponseBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        };
    }
    /**
     * Multiple calls to {@link #charStream()} must return the same instance.
     */
    public Reader reader;

    public static ResponseBody createFromBytes(MediaType contentType, byte[] bytes) {
        // Length is taken from the array. For example, 5 bytes give a contentLength of 5.
        Buffer buffer = new Buffer().write(bytes);
        return createFromSource(contentType, bytes.length, buffer);
    }
    /**
     * Returns the Content-Type of this body, or null if there is none.
     */
    public abstract MediaType contentType();

    /**
     * Returns the number of bytes in this body.
     */
    public abstract long contentLength();

    /**
     * Returns the source this body is read from.
     */
    public abstract BufferedSource source();

    /**
     * Returns the response as a stream of bytes.
     */
    public final InputStream byteStream() {
        return source().inputStream();
    }

    /**
     * Returns the response as a character stream decoded with the charset
     * of the Content-Type header. If that header is either absent or lacks a
     * charset, this will attempt to decode the response body as UTF-8.
     */
    public final Reader charStream() {
        Reader r = reader;
        // Built on the first call and cached, so later calls return the same reader over the same
        // source.
        return r != null ? r : (reader = new BomAwareReader(source(), charset()));
    }

    public final Charset charset() {
        MediaType contentType = contentType();
        // A type without a charset also falls back to UTF-8.
        return contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
    }

    /**
     * Closes the source of this body quietly.
     */
    @Override
    public void close() {
        Util.closeQuietly(source());
    }

    /**
     * Reads the whole body as a string, decoded with the charset of a leading
     * byte order mark or else {@link #charset()}, and closes the source.
     */
    public final String string() throws IOException {
        BufferedSource source = source();
        try {
            // charset() is passed as the fallback when no byte order mark selects another charset.
            Charset charset = Util.readBomAsCharset(source, charset());
            return source.readString(charset);
        } finally {
            // The source is closed whether decoding succeeds or throws.
            Util.closeQuietly(source);
        }
    }

    /**
     * Reader that checks the source for a byte order mark before decoding it.
     */
    public static final class BomAwareReader extends Reader {
        public final BufferedSource source;
        public final Charset charset;

        public boolean closed;
        public Reader delegate;

        public BomAwareReader(BufferedSource source, Charset charset) {
            this.source = source;
            this.charset = charset;
        }

        @Override
        public void close() throws IOException {
            // Set first so later reads fail even if the close below throws.
            closed = true;
            // Once a delegate wraps the source's stream, closing it replaces closing source
            // directly.
            if (delegate != null) {
                delegate.close();
            } else {
                source.close();
            }
        }

        @Override
        public int read(char[] cbuf, int off, int len) throws IOException {
            if (closed) throw new IOException("Stream closed");

            Reader delegate = this.delegate;
            // Charset detection waits for the first read, so nothing is consumed from source
            // before the caller reads.
            if (delegate == null) {
                Charset charset = Util.readBomAsCharset(source, this.charset);
                // Field and local are set together so the byte order mark check runs only once.
                delegate = this.delegate = new InputStreamReader(source.inputStream(), charset);
            }
            return delegate.read(cbuf, off, len);
        }
    }
}
