/*
 * Checks telemetry field values against a rule chosen by field name, and builds allow-lists of
 * diagnostic field names. Enumerated fields accept only tokens from a closed set, and flag fields
 * accept only true or false. closeCode and every unlisted field must match a numeric pattern. Each
 * token set is rebuilt on every call, and a duplicate token in a list is reported and makes the
 * check return false.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

/**
 * Collection of string method validators for telemetry fields.
 */
public abstract class TelemetryFieldValidator {
    /**
     * Stores an unmodifiable set of the space-separated names in fields under the key LISTEN_DIAG_
     * plus name, always including elapsedMs. For example, name x with fields "a b" gives
     * LISTEN_DIAG_x mapped to {elapsedMs, a, b}. Empty fields gives {elapsedMs}, and two spaces in
     * a row add an empty name.
     */
    public static void putListenDiagnostics(HashMap map, String name, String fields) {
        map.put("LISTEN_DIAG_".concat(name),
                Collections.unmodifiableSet(new HashSet<>(Arrays.asList("elapsedMs ".concat(fields).split(" ")))));
    }

    public static boolean isAllowedValue(String field, String value) {
        // A null field throws NullPointerException from the string switch; any unlisted name uses
        // the numeric default.
        switch (field) {
            case "causeKind":
            case "exceptionKind":
                {
                    String[] allowed = {"none", "ssl_handshake", "ssl_peer", "ssl_protocol", "ssl", "socket_timeout",
                            "connect", "unknown_host", "eof", "socket", "io", "other"};
                    // add returns false only when the literal list repeats a token. That repeat is
                    // reported and the value is rejected, whatever it is.
                    HashSet set = new HashSet<>(12);
                    for (int i = 0; i < 12; i++) {
                        String element = allowed[i];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            AppLog.reportPrefixed(element, "duplicate element: ");
                            return false;
                        }
                    }
                    return Collections.unmodifiableSet(set).contains(value);
                }
            case "vadAvailable":
            case "outputHeld":
            case "sourceUnknown":
            case "setupComplete":
            case "healthy":
            case "audioEnabled":
            case "setupSent":
                // Flag fields accept only the exact lowercase strings; for example, True or 1 is
                // rejected.
                return value.equals("true") || value.equals("false");
            case "reason":
                {
                    String[] allowed = {"no_target_pattern", "target_too_short", "target_stale", "invalid_clock",
                            "source_unknown", "source_repeating", "source_missing", "source_stale",
                            "source_insufficient", "confirmed", "suspected"};
                    HashSet set = new HashSet<>(11);
                    for (int i = 0; i < 11; i++) {
                        String element = allowed[i];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            AppLog.reportPrefixed(element, "duplicate element: ");
                            return false;
                        }
                    }
                    return Collections.unmodifiableSet(set).contains(value);
                }
            case "startupFailure":
                {
                    Object[] allowed = {"none", "setup_send_rejected", "startup_exhausted"};
                    HashSet set = new HashSet<>(3);
                    for (int i = 0; i < 3; i++) {
                        Object element = allowed[i];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            // These lists report a duplicate through reportIllegalArgument with a
                            // prefixed message rather than reportPrefixed; either way the check
                            // returns false.
                            AppLog.reportIllegalArgument(TextUtil.prefixed(element, "duplicate element: "));
                            return false;
                        }
                    }
                    return Collections.unmodifiableSet(set).contains(value);
                }
            case "resetReason":
                {
                    Object[] allowed = {"none", "explicit", "clock", "generation", "interrupted", "target_rejected",
                            "source_not_translatable"};
                    HashSet set = new HashSet<>(7);
                    for (int i = 0; i < 7; i++) {
                        Object element = allowed[i];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            AppLog.reportIllegalArgument(TextUtil.prefixed(element, "duplicate element: "));
                            return false;
                        }
                    }
                    return Collections.unmodifiableSet(set).contains(value);
                }
            case "closeCode":
                // Accepts -1, 0, 1 to 999 with no leading zero, and 1000 to 4999. For example,
                // 1000 and 4001 pass, while 5000 and 01 fail.
                return value.matches("-1|0|[1-9][0-9]{0,2}|[1-4][0-9]{3}");
            case "closeAction":
                {
                    Object[] allowed = {"none", "quota_exhausted", "authentication_failure", "configuration_failure",
                            "reconnect"};
                    HashSet set = new HashSet<>(5);
                    for (int i = 0; i < 5; i++) {
                        Object element = allowed[i];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            AppLog.reportIllegalArgument(TextUtil.prefixed(element, "duplicate element: "));
                            return false;
                        }
                    }
                    return Collections.unmodifiableSet(set).contains(value);
                }
            case "category":
            case "cause":
                {
                    // category and cause share this token list, just as causeKind and
                    // exceptionKind share theirs.
                    Object[] allowed = {"none", "dns", "tls", "timeout", "connect", "eof", "io", "cancelled", "other"};
                    HashSet set = new HashSet<>(9);
                    for (int i = 0; i < 9; i++) {
                        Object element = allowed[i];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            AppLog.reportIllegalArgument(TextUtil.prefixed(element, "duplicate element: "));
                            return false;
                        }
                    }
                    return Collections.unmodifiableSet(set).contains(value);
                }
            case "phase":
                {
                    String[] allowed = {"suspect", "recovery", "stable", "closed", "start", "open", "ready", "failure",
                            "stale", "cancel", "saved", "incomplete"};
                    HashSet set = new HashSet<>(12);
                    for (int i = 0; i < 12; i++) {
                        String element = allowed[i];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            AppLog.reportPrefixed(element, "duplicate element: ");
                            return false;
                        }
                    }
                    return Collections.unmodifiableSet(set).contains(value);
                }
            case "stage":
                {
                    String[] allowed = {"capture", "send", "cloud", "playback", "none", "gate", "setup",
                            "text_audio_backlog", "text_without_audio", "fragmented_audio", "verifying_playback",
                            "repeated_translation", "possible_repeated_translation"};
                    HashSet set = new HashSet<>(13);
                    for (int i = 0; i < 13; i++) {
                        String element = allowed[i];
                        Objects.requireNonNull(element);
                        if (!set.add(element)) {
                            AppLog.reportPrefixed(element, "duplicate element: ");
                            return false;
                        }
                    }
                    return Collections.unmodifiableSet(set).contains(value);
                }
            default:
                // The value must be -1, 0 or a positive integer of up to 15 digits with no sign or
                // leading zero. For example, 42 passes, while 007, +5 and -2 fail.
                return value.matches("-1|0|[1-9][0-9]{0,14}");
        }
    }
}
