/*
 * Signals an API failure as an IOException that carries the HTTP status and a normalized error
 * type. The message comes from CipherSpecBuilder.fromHttpError(...).describe(false), which is
 * given the type after normalization. The public errorType field holds the same normalized value,
 * so any type outside the fixed set of fourteen names becomes "http".
 */
package unnamed;

import java.io.IOException;

public final class ApiErrorException extends IOException {
    public final int code;
    public final String errorType;

    public ApiErrorException(int code, String errorType) {
        // A null errorType makes the switch in knownErrorType throw NullPointerException here,
        // before any field is set.
        super(CipherSpecBuilder.fromHttpError(code, knownErrorType(errorType)).describe(false));
        this.code = code;
        // This list must accept exactly the names that knownErrorType accepts, or the message and
        // the stored type disagree; for example, "quota" is stored as "http".
        this.errorType = (
                "bad_request".equals(errorType)
                        || "access_denied".equals(errorType)
                        || "thinking".equals(errorType)
                        || "billing".equals(errorType)
                        || "model".equals(errorType)
                        || "region".equals(errorType)
                        || "capacity".equals(errorType)
                        || "generic_argument".equals(errorType)
                        || "key".equals(errorType)
                        || "schema".equals(errorType)
                        || "invalid_argument".equals(errorType)
                        || "authentication".equals(errorType)
                        || "unavailable".equals(errorType)
                        || "unavailable_non_json".equals(errorType)
        ) ? errorType : "http";
    }

    private static String knownErrorType(String errorType) {
        return switch(errorType) {
            case "bad_request", "access_denied", "thinking", "billing",
                 "model", "region", "capacity", "generic_argument", "key",
                 "schema", "invalid_argument", "authentication",
                 "unavailable", "unavailable_non_json" ->
                    errorType;
            default -> "http";
        };
    }
}
