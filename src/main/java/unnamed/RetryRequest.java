/*
 * Re-runs a request through its RequestExecutor, passing the captured error's errorType as the
 * second argument; the error must be an ApiErrorException or fetch throws ClassCastException.
 */
package unnamed;

public final class RetryRequest implements RemoteSource {
    public final int mode;
    public final RequestExecutor executor;
    public final Exception error;

    public RetryRequest(RequestExecutor requestExecutor, Exception exc, int i) {
        this.mode = i;
        this.executor = requestExecutor;
        this.error = exc;
    }

    @Override
    public final Object fetch(String str) {
        int i = this.mode;
        Exception exc = this.error;
        RequestExecutor requestExecutor = this.executor;
        // Mode 0 and every other mode take the same call.
        switch (i) {
            case 0:
                return requestExecutor.executeRequest(str, ((ApiErrorException) exc).errorType);
            default:
                return requestExecutor.executeRequest(str, ((ApiErrorException) exc).errorType);
        }
    }

}
