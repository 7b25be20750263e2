/*
 * Declares the single parse step through which a tagged server message reaches the session.
 */
package unnamed;

/**
 * Reads one server message and reports what it holds to the session's handler; false when the
 * message cannot be used.
 */
public interface MessageHandler {
    boolean parseServerMessage(TaggedHolder tagged);
}
