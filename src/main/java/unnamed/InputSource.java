/*
 * A plain enum with no fields; SOURCE_UNKNOWN is the first constant, ordinal 0.
 */
package unnamed;

/**
 * Where an input image came from, as logged.
 */
public enum InputSource {
    SOURCE_UNKNOWN,
    BITMAP,
    BYTEARRAY,
    BYTEBUFFER,
    FILEPATH,
    ANDROID_MEDIA_IMAGE
}
