/*
 * Closeable HTTP-style response body in one of two kinds. Kind 0 keeps a raw content-type string,
 * parsed on each getMediaType call, and a ResponseSource; other kinds keep a parsed MediaType and
 * a Buffer2. readString chooses a charset from the media type or TextCharsets.DEFAULT, lets
 * AudioConstants.detectCharset adjust it from the source, reads the whole source as text and
 * closes the source on both success and failure.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public final class ResponseBody
        implements Closeable {

    public final int kind;

    public final Object content;
    public final long contentLength;

    public final LineReader bufferedSource;

    public SourceReader cachedSource;

    public ResponseBody(Object headers, long length, LineReader source, int typeField) {
        this.kind = typeField;
        this.content = headers;
        this.contentLength = length;
        this.bufferedSource = source;
    }

    public final long contentLength() {
        // Both kinds return the stored length.
        switch (this.kind) {
            case 0: {
                return this.contentLength;
            }
            default: {
                return this.contentLength;
            }
        }
    }

    public final MediaType getMediaType() {
        switch (this.kind) {
            case 0: {
                // Kind 0 holds the raw content type header, parsed on demand.
                String contentType = (String) this.content;
                if (contentType == null) {
                    return null;
                }
                Pattern pattern = MediaType.TYPE_PATTERN;
                try {
                    // A malformed header yields null instead of an exception.
                    return MediaTypeParser.parseMediaType(contentType);
                } catch (IllegalArgumentException ignored) {
                }
                return null;
            }
            default: {
                return (MediaType) this.content;
            }
        }
    }

    public final LineReader getSource() {
        switch (this.kind) {
            case 0: {
                // The cast checks that a kind 0 source is a ResponseSource and throws
                // ClassCastException otherwise.
                return (ResponseSource) this.bufferedSource;
            }
            default: {
                return (Buffer2) this.bufferedSource;
            }
        }
    }

    public final String readString() throws IOException {
        LineReader source = getSource();
        String decodedString;
        try {
            MediaType mt = getMediaType();
            // TextCharsets.DEFAULT is passed as the fallback when the media type names no charset.
            Charset charset = mt != null ? mt.charset(TextCharsets.DEFAULT) : null;
            if (charset == null) {
                charset = TextCharsets.DEFAULT;
            }
            decodedString = source.readString(AudioConstants.detectCharset(source, charset));
        } catch (Throwable throwable) {
            // On failure the source is closed through closeFinally with the failure passed in, and
            // the original throwable still propagates.
            try {
                throw throwable;
            } finally {
                CloseUtils.closeFinally(source, throwable);
            }
        }
        // Closed only after a successful read; the failure path has already closed it.
        source.close();
        return decodedString;
    }

    public final String string() throws IOException {
        return readString();
    }

    public final ResponseSource source() {
        return (ResponseSource) getSource();
    }

    public final MediaType contentType() {
        return getMediaType();
    }

    @Override
    public final void close() {
        // Closes the kind-specific source through closeQuietly.
        AudioConstants.closeQuietly(getSource());
    }

}
