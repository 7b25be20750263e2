/*
 * A plain enum with no fields; UNKNOWN_FORMAT is the first constant, ordinal 0.
 */
package unnamed;

/**
 * The format of an input image, as logged.
 */
public enum InputFormat {
    UNKNOWN_FORMAT,
    NV16,
    NV21,
    YV12,
    YUV_420_888,
    JPEG,
    BITMAP
}
