/*
 * Routes errors through two default layers: onError calls handleFailure, which by default hands
 * the value and context to encode.
 */
package unnamed;

import java.io.IOException;

/**
 * ErrorHandler whose implementors may override handleFailure; a call to encode reaches it.
 */
public interface BiAction extends ErrorHandler {

    @Override
    default void onError(Object value, Object context) throws IOException { handleFailure(value, context); }

    default void handleFailure(Object value, Object context) throws IOException { encode(value, context); }
}
