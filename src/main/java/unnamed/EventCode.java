/*
 * Three event kinds; UNKNOWN_EVENT has ordinal 0 and the others follow in declaration order.
 */
package unnamed;

/**
 * The kind of a logged ML event; each kind is sent at most every 30 seconds.
 */
public enum EventCode {
    UNKNOWN_EVENT,
    ON_DEVICE_TEXT_DETECT,
    INPUT_IMAGE_CONSTRUCTION
}
