/*
 * Classifies HTTP method names by exact, case-sensitive match.
 */
package unnamed;

/** Which HTTP methods take a request body. */
public final class HttpMethods {
    private HttpMethods() {
    }

    public static boolean permitsRequestBody(String method) {
        // Every method but GET and HEAD may carry a body, so "get" in lower case counts as
        // permitting one.
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static boolean requiresRequestBody(String method) {
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
                || method.equals("PROPPATCH") || method.equals("REPORT");
    }
}
