/*
 * Abstract request body with a factory that encodes a string as a byte-array body. The charset
 * comes from the media type when one is declared. Otherwise UTF-8 is used and the type is
 * rewritten to state it.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class RequestBody {
    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract void writeTo(BufferSink sink);

    public static final ByteArrayBody create(String string, MediaType mediaType) {
        Charset charset = TextCharsets.UTF_8;
        Charset declared = mediaType.charset(null);
        if (declared == null) {
            // Without a declared charset the text is encoded as UTF-8 and the type is marked so.
            String withCharset = mediaType + "; charset=utf-8";
            try {
                mediaType = MediaTypeParser.parseMediaType(withCharset);
            } catch (IllegalArgumentException illegalArgumentException) {
                // A rewritten type that cannot be parsed leaves the body with a null media type.
                mediaType = null;
            }
        } else {
            charset = declared;
        }
        byte[] bytes = string.getBytes(charset);
        int length = bytes.length;
        // Checks offset 0 and the length against the array before wrapping it.
        AudioConstants.checkOffsetAndCount(bytes.length, 0L, length);
        return new ByteArrayBody(mediaType, length, bytes);
    }
}
