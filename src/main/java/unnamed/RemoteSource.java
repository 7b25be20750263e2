/*
 * URL fetch contract; unless overridden, fetchWithParams throws ApiErrorException(400, "http") and
 * supportsRange reports false.
 */
package unnamed;

public interface RemoteSource {
    Object fetch(String url) throws ApiErrorException;

    default Object fetchWithParams(String baseUrl, String paramString) throws ApiErrorException {
        throw new ApiErrorException(400, "http");
    }

    default boolean supportsRange() {
        return false;
    }
}
