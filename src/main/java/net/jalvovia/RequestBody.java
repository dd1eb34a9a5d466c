package net.jalvovia;

import net.jalvovia.internal.Util;
import net.io.BufferedSink;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Override {@link #contentType()} to provide a media type for the sent
 * data, and {@link #writeTo(BufferedSink)} to write data. The easiest way to
 * get a request body instance is via the {@code create} methods below.
 */
public abstract class RequestBody {
    /**
     * Returns a new request body that transmits {@code content}. If {@code contentType} is non-null
     * and lacks a charset, this will use UTF-8.
     */
    public static RequestBody createFromString(final MediaType contentType, String content) {
        // With no content type, the string is encoded as UTF-8 and the body carries no type.
        Charset charset = Util.UTF_8;
        MediaType finalContentType = contentType;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Util.UTF_8;
                // The declared type gains a UTF-8 charset so the header matches the bytes written.
                // For example, text/plain becomes text/plain; charset=utf-8.
                finalContentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return createFromBytes(finalContentType, bytes);
    }

    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody createFromBytes(
            final MediaType contentType, final byte[] content) {
        // Sends the whole array, from offset 0 for content.length bytes.
        return createFromBytesRange(contentType, content, 0, content.length);
    }

    /**
     * Returns a new request body that transmits {@code byteCount} bytes of {@code content}
     * starting at {@code offset}.
     */
    public static RequestBody createFromBytesRange(final MediaType contentType,
                                                   final byte[] content, final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");
        // The range is checked when the body is created, not later when it is written.
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        // The array is captured, not copied here. Changes made to it before writeTo are sent.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // Reports byteCount, not content.length. For example, offset 2 and count 3 on a
                // 10-byte array send 3 bytes.
                return byteCount;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }

    /**
     * Returns the Content-Type header for this body, or null if no such header should be sent.
     */
    public abstract MediaType contentType();

    /**
     * Returns the number of bytes that will be written to {@code out} in a call to {@link #writeTo},
     * or -1 if that count is unknown.
     */
    public long contentLength() throws IOException {
        // Default of -1 means the length is unknown. Subclasses override it when they know the
        // count.
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;
}
