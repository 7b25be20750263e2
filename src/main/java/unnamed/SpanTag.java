/*
 * The outcome of a blocking audio read, one of three values.
 */
package unnamed;

/**
 * How a blocking audio read ended.
 */
public enum SpanTag {
    COMPLETE,
    STOPPED,
    FAILED
}
