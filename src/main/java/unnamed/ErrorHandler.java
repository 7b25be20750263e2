/*
 * Eleven default methods each pass the same value and context to the next, forming one cycle that
 * returns to encode. Whichever method an implementor overrides breaks the cycle, and a call to any
 * other method travels around to it.
 */
package unnamed;

import java.io.IOException;

/**
 * Encoder for one type. Implementors override one of the methods below under their own name;
 * each default hands on to the next, so a call to any of them reaches the overridden body.
 */
public interface ErrorHandler extends ObjectWriter {

    /**
     * Entry point from ObjectWriter; overriding encode itself also works, because every other
     * default eventually reaches it.
     */
    @Override
    default void encode(Object value, Object context) throws IOException { handle(value, context); }

    default void handle(Object value, Object context) throws IOException { accept(value, context); }

    default void accept(Object value, Object context) throws IOException { reject(value, context); }

    default void reject(Object value, Object context) throws IOException { fail(value, context); }

    default void fail(Object value, Object context) throws IOException { rethrow(value, context); }

    default void rethrow(Object value, Object context) throws IOException { throwError(value, context); }

    default void throwError(Object value, Object context) throws IOException { write(value, context); }

    default void write(Object value, Object context) throws IOException { onFailure(value, context); }

    default void onFailure(Object value, Object context) throws IOException { failure(value, context); }

    default void failure(Object value, Object context) throws IOException { onError(value, context); }

    /**
     * This closes the cycle: if no method is overridden, any call recurses without end and throws
     * StackOverflowError.
     */
    default void onError(Object value, Object context) throws IOException { encode(value, context); }
}
