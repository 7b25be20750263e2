/*
 * Maps an HTTP error status and its response body to a short cause label. 401 and unhandled codes
 * are decided from the code alone, while 503, 400 and 403 parse the body's "error" object, reading
 * its message, status and, for 400 and 403, structured ErrorInfo details. A body that fails to
 * parse falls back to a code-based label instead of throwing.
 */
package unnamed;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HttpErrorClassifier {
    public static String classify(int responseCode, String response) {
        if (responseCode == 401) return "authentication";

        if (responseCode == 503) {
            try {
                // A 503 body that is not JSON, or has no "error" object, yields
                // "unavailable_non_json"; a plain "Service Unavailable" page fails parsing and
                // ends there.
                JSONObject error = new JSONObject(response).optJSONObject("error");
                if (error != null) {
                    String message = error.optString("message").toLowerCase(Locale.ROOT);
                    // The message is lowercased first, so "Model is Overloaded" still counts as
                    // capacity.
                    if (message.contains("high demand")
                            || message.contains("overloaded")
                            || message.contains("capacity")) {
                        return "capacity";
                    }
                    // A JSON error with neither capacity wording nor an UNAVAILABLE status is
                    // treated as a generic "http" failure.
                    if ("UNAVAILABLE".equals(error.optString("status"))) return "unavailable";
                    return "http";
                }
            } catch (Exception ignored) {}
            return "unavailable_non_json";
        }

        if (responseCode == 400 || responseCode == 403) {
            try {
                JSONObject error = new JSONObject(response).optJSONObject("error");
                if (error != null) {
                    JSONArray details = error.optJSONArray("details");
                    if (details != null) {
                        // At most 16 details are examined, which bounds work on a large body; the
                        // first recognised reason wins.
                        for (int i = 0, limit = Math.min(details.length(), 16); i < limit; i++) {
                            JSONObject detail = details.optJSONObject(i);
                            // Only ErrorInfo entries from the googleapis.com domain are considered
                            // for a reason; any other entry is skipped.
                            if (detail == null
                                    || !"type.googleapis.com/google.rpc.ErrorInfo".equals(detail.optString("@type"))
                                    || !"googleapis.com".equals(detail.optString("domain"))) continue;
                            String detailedCause;
                            // For example, a 403 whose first matching detail has reason
                            // BILLING_DISABLED returns "billing" before the status field is read.
                            switch (detail.optString("reason")) {
                                case "API_KEY_INVALID":
                                case "API_KEY_EXPIRED":
                                    detailedCause = "key";
                                    break;
                                case "ACCESS_TOKEN_SCOPE_INSUFFICIENT":
                                case "API_KEY_HTTP_REFERRER_BLOCKED":
                                case "API_KEY_IP_ADDRESS_BLOCKED":
                                case "API_KEY_SERVICE_BLOCKED":
                                case "SERVICE_DISABLED":
                                case "SERVICE_NOT_ACTIVATED":
                                    detailedCause = "access_denied";
                                    break;
                                case "BILLING_DISABLED":
                                case "BILLING_NOT_ACTIVE":
                                case "BILLING_NOT_ENABLED":
                                    detailedCause = "billing";
                                    break;
                                case "LOCATION_POLICY_VIOLATED":
                                case "REGION_NOT_SUPPORTED":
                                    detailedCause = "region";
                                    break;
                                default:
                                    // An unrecognised reason moves on to the next detail instead
                                    // of ending the scan.
                                    continue;
                            }
                            return detailedCause;
                        }
                    }
                    String status = error.optString("status");
                    // Only a 400 with INVALID_ARGUMENT or FAILED_PRECONDITION consults the message
                    // classifier, and "invalid_argument" is used when that classifier finds
                    // nothing.
                    if (responseCode != 403
                            && ("INVALID_ARGUMENT".equals(status)
                            || "FAILED_PRECONDITION".equals(status))) {
                        String errorCause = ErrorClassifier.classifyError(
                                error.optString("message").toLowerCase(Locale.ROOT));
                        return errorCause != null ? errorCause : "invalid_argument";
                    }
                    // Otherwise the code decides: 403 becomes "access_denied" and 400
                    // "bad_request", the same labels used when the error object is missing or
                    // parsing fails.
                    return responseCode == 403 ? "access_denied" : "bad_request";
                }
                return responseCode == 403 ? "access_denied" : "bad_request";
            } catch (Exception ignored) {
                return responseCode == 403 ? "access_denied" : "bad_request";
            }
        }
        // Every other status, such as 500 or 404, is reported as "http".
        return "http";
    }
}
