/*
 * Writes a batched request's logRequests under the single field "logRequest"; peer must be a
 * BatchedLogRequest and the second argument a ValueWriter.
 */
package unnamed;

import java.io.IOException;

public final class LogRequestEncoder implements ErrorHandler {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final FieldDescriptor LOG_REQUEST_KEY = FieldDescriptor.named("logRequest");

    @Override
    public final void encode(Object peer, Object exception) throws IOException {
        ((ValueWriter) exception).writeValue(LOG_REQUEST_KEY, ((BatchedLogRequest) ((v4) peer)).logRequests);
    }
}
