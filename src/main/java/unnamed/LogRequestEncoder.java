package unnamed;

import java.io.IOException;

public final class LogRequestEncoder implements r20 {
    public static final LogRequestEncoder INSTANCE = new LogRequestEncoder();
    public static final tn LOG_REQUEST_KEY = tn.named("logRequest");

    @Override
    public final void encode(Object peer, Object exception) throws IOException {
        ((ValueWriter) exception).writeValue(LOG_REQUEST_KEY, ((t2) ((LogRequestBase) peer)).logRequests);
    }
}
