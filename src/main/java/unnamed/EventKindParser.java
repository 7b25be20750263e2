/*
 * Builds a size-bounded, redacted diagnostic export as UTF-8 text from a metadata block, an
 * archive log and an active log. exportToBytes drives writeExport, which checks metadata lines
 * against a fixed key schema and runs each log through annotateLog and then truncateOldContent.
 * annotateLog checks timestamps, masks secrets and text fields through redactSecrets, and numbers
 * sessions. writeExport then scans the annotated logs twice, once for coverage counters and once
 * for per-session statistics written as a Chinese summary. Byte budgets are predicted with
 * utf8ByteLength and sectionLength before anything is written, and writeSection emits exactly the
 * layout sectionLength counts. summarizeRecords and classifyRecord separately count valid, unknown
 * and invalid lines in raw log bytes.
 */
package unnamed;

public abstract class EventKindParser {
    /**
     * Group 1 keeps the optionally quoted header name and its colon or equals separator. The value
     * is a quoted string with backslash escapes, a bearer or basic scheme plus its token, or a
     * bare run ending at whitespace, comma, semicolon, closing brace or ampersand. So
     * Authorization: Bearer abc.def becomes Authorization: [REDACTED], with the scheme removed
     * too. The lookbehind stops matches inside longer identifiers such as myauthorization.
     */
    public static final java.util.regex.Pattern AUTHORIZATION_HEADER_PATTERN =
            java.util.regex.Pattern.compile("(?i)(?<![A-Za-z0-9_])([\"']?(?:authorization|proxy-authorization)[\"']?\\s*[:=]\\s*)(?:\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|(?:bearer|basic)\\s+[^\\s,;}&]+|[^\\s,;}&]+)");

    /**
     * Same key, separator and value shape as the authorization pattern, for API key names.
     * api[-_]?key accepts apikey, api-key and api_key in any case, and an unquoted value ends at
     * whitespace, comma, semicolon, closing brace or ampersand.
     */
    public static final java.util.regex.Pattern API_KEY_PATTERN =
            java.util.regex.Pattern.compile("(?i)(?<![A-Za-z0-9_])([\"']?(?:x-goog-api-key|api[-_]?key|google_api_key)[\"']?\\s*[:=]\\s*)(?:\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|[^\\s,;}&]+)");

    /**
     * Targets URL query parameters. Group 1 is the ? or & plus the parameter name and either = or
     * its percent-encoded form %3d, and the value runs to the next &, # or whitespace. For example
     * ?key=abc&x=1 becomes ?key=[REDACTED]&x=1.
     */
    public static final java.util.regex.Pattern API_KEY_QUERY_PATTERN =
            java.util.regex.Pattern.compile("(?i)([?&](?:key|api[-_]?key)(?:=|%3d))([^&#\\s]+)");

    /**
     * Catches bearer tokens that appear without an authorization key, keeping the word bearer and
     * its spacing in group 1. An unquoted token is limited to letters, digits and the characters .
     * _ ~ + / = -.
     */
    public static final java.util.regex.Pattern BEARER_TOKEN_PATTERN =
            java.util.regex.Pattern.compile("(?i)(\\bbearer\\s+)(?:\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|[A-Za-z0-9._~+/=-]+)");

    /**
     * Has no capture group, so the whole match is replaced. It needs the literal prefix AIza
     * followed by at least ten key characters, and no key character may come right before it.
     */
    public static final java.util.regex.Pattern GOOGLE_API_KEY_PATTERN =
            java.util.regex.Pattern.compile("(?<![A-Za-z0-9_-])AIza[0-9A-Za-z_-]{10,}");


    /**
     * Matches text-bearing field names followed by a colon and a single- or double-quoted value:
     * text, body, content, payload, and the transcript variants with an optional - or _ inside
     * input and output transcript names. Backslash escapes are honoured, so an escaped quote does
     * not end the value early.
     */
    public static final java.util.regex.Pattern TEXT_FIELD_JSON_PATTERN =
            java.util.regex.Pattern.compile("(?i)(?<![A-Za-z0-9_])([\"']?(?:text|body|content|payload|transcript|transcription|input[-_]?transcript(?:ion)?|output[-_]?transcript(?:ion)?)[\"']?\\s*:\\s*)(?:\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*')");

    /**
     * Fallback for colon-separated fields whose value is not quoted: everything after the
     * separator up to the next comma, semicolon or closing brace is replaced, and the value may be
     * empty. It also rematches fields the quoted pattern already rewrote, which only reproduces
     * the same [REDACTED] text.
     */
    public static final java.util.regex.Pattern TEXT_FIELD_UNQUOTED_PATTERN =
            java.util.regex.Pattern.compile("(?i)(?<![A-Za-z0-9_])([\"']?(?:text|body|content|payload|transcript|transcription|input[-_]?transcript(?:ion)?|output[-_]?transcript(?:ion)?)[\"']?\\s*:\\s*)[^,;}]*");

    /**
     * For key=value text, a quoted value is taken whole. Otherwise the lazy .*? stops just before
     * the next whitespace-separated key= token or at end of input. So text=hello world seq=3
     * becomes text=[REDACTED] seq=3, removing multi-word values while keeping the following field.
     */
    public static final java.util.regex.Pattern TEXT_FIELD_ASSIGNMENT_PATTERN =
            java.util.regex.Pattern.compile("(?i)(?<![A-Za-z0-9_])([\"']?(?:text|body|content|payload|transcript|transcription|input[-_]?transcript(?:ion)?|output[-_]?transcript(?:ion)?)[\"']?\\s*=\\s*)(?:\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|.*?)(?=\\s+[A-Za-z][A-Za-z0-9_.-]*\\s*=|$)");

    /**
     * Collects the export in memory. All three strings must be non-null because writeExport
     * dereferences each of them. When writeExport declines to write because the predicted size is
     * over its cap, the returned array is empty.
     */
    public static byte[] exportToBytes(String metadata, String archive, String active) {
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
        try {

            writeExport(output, metadata, archive, active);
            return output.toByteArray();
        } catch (java.io.IOException exception) {
            // An in-memory stream gives no I/O failure in practice, so any IOException here is
            // rethrown unchecked with its cause attached.
            throw new IllegalStateException("In-memory diagnostic export failed", exception);
        }
    }

    /**
     * Applies the patterns in a fixed order. Authorization headers run before the bare bearer
     * pattern, so a Bearer inside a header is consumed with the header. The quoted text-field
     * pattern runs before the assignment and unquoted ones, so a quoted value containing commas is
     * removed whole instead of being cut at the first comma. Field names and separators survive;
     * values become [REDACTED].
     */
    public static String redactSecrets(String value) {
        String result = redactMatches(AUTHORIZATION_HEADER_PATTERN, value);
        result = redactMatches(API_KEY_PATTERN, result);
        result = redactMatches(API_KEY_QUERY_PATTERN, result);
        result = redactMatches(BEARER_TOKEN_PATTERN, result);
        // Plain replaceAll is used because this pattern has no group 1 for redactMatches to keep;
        // group(1) would throw on it. The whole key becomes [REDACTED].
        result = GOOGLE_API_KEY_PATTERN.matcher(result).replaceAll("[REDACTED]");
        result = redactMatches(TEXT_FIELD_JSON_PATTERN, result);
        result = redactMatches(TEXT_FIELD_ASSIGNMENT_PATTERN, result);
        result = redactMatches(TEXT_FIELD_UNQUOTED_PATTERN, result);

        // If the line's first token is a transcript event name, the line is reduced to that name
        // plus [REDACTED], dropping every other field. The match ignores case, so TRANSCRIPT_DELTA
        // and input_transcription both qualify.
        java.util.regex.Matcher transcriptToken = TRANSCRIPT_TOKEN_PATTERN.matcher(result);
        if (transcriptToken.find()) {
            return transcriptToken.group() + " [REDACTED]";
        }
        // Either Chinese term anywhere in the line discards all of it, leaving only [REDACTED].
        if (CHINESE_TRANSCRIPT_PATTERN.matcher(result).find()) {
            return "[REDACTED]";
        }
        return result;
    }

    /**
     * Rewrites each match as its group 1 followed by [REDACTED], so every pattern passed here
     * needs a capturing group 1 holding the key and separator. With no match, the input string
     * itself is returned and no buffer is allocated.
     */
    public static String redactMatches(java.util.regex.Pattern pattern, String value) {
        java.util.regex.Matcher matcher = pattern.matcher(value);
        if (!matcher.find()) {
            return value;
        }
        // StringBuffer is used because this appendReplacement overload takes one. quoteReplacement
        // stops $ or backslash characters in the kept group from being read as replacement syntax.
        StringBuffer builder = new StringBuffer(value.length());
        do {
            matcher.appendReplacement(builder, java.util.regex.Matcher.quoteReplacement(matcher.group(1) + "[REDACTED]"));
        } while (matcher.find());
        // appendTail copies the text after the last match; without it, everything after the final
        // redacted value would be lost.
        matcher.appendTail(builder);
        return builder.toString();
    }

    /**
     * Classifies one raw line by running the full annotation with a throwaway session map and then
     * looking for the rejection markers annotateSessionRecord emits. A bad timestamp, or an empty
     * result from FileLogStore.formatLine, gives invalid; a null from formatLine gives unknown.
     * Any other line returns none.
     */
    public static String classifyRecord(String line) {
        String result = annotateSessionRecord(line, new java.util.HashMap<String, Integer>());
        if (result.contains("LOG_HEALTH rejectedEvent=unknown")) {
            return "unknown";
        }
        if (result.contains("LOG_HEALTH rejectedEvent=invalid")) {
            return "invalid";
        }
        return "none";
    }

    /**
     * Walks by code point so supplementary characters stay intact. Each ISO control character (C0
     * range, DEL, C1 range, including tab and line feed) and each Unicode format character, such
     * as a zero-width space or bidirectional override, becomes a single space. An unpaired
     * surrogate is neither control nor format and passes through unchanged.
     */
    public static String replaceControlChars(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (int index = 0; index < value.length();) {
            int codePoint = value.codePointAt(index);
            int type = Character.getType(codePoint);
            if (Character.isISOControl(codePoint)
                    || type == Character.FORMAT) {
                builder.append(' ');
            } else {
                builder.appendCodePoint(codePoint);
            }
            index += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    /**
     * Two gates: the first four characters must parse as a year from 2020 to 2100 inclusive, then
     * a non-lenient SimpleDateFormat built from pattern must consume the whole string. A parse
     * that stops early leaves the position short of the length, so trailing text fails, and
     * non-lenient mode rejects impossible fields such as day 31 of a 30-day month. A new formatter
     * per call means no SimpleDateFormat instance, which is not thread-safe, is shared.
     */
    public static boolean isValidTimestamp(String value, String pattern) {
        // A string shorter than four characters cannot hold the year prefix; returning here also
        // keeps substring(0, 4) from throwing.
        if (value.length() < 4) {
            return false;
        }
        try {
            int year = Integer.parseInt(value.substring(0, 4));
            if (year < 2020 || year > 2100) {
                return false;
            }
        } catch (NumberFormatException exception) {
            return false;
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.US);
        format.setLenient(false);
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        return format.parse(value, position) != null && position.getIndex() == value.length();
    }

    /**
     * The regex admits only 0 or a decimal with no sign, spaces or leading zero and at most 19
     * digits. A 19-digit value above Long.MAX_VALUE still passes it, so parseLong is wrapped and
     * overflow returns false. Bounds are inclusive: isLongInRange(29, 100, "29") is true, while
     * "029" is false.
     */
    public static boolean isLongInRange(long minimum, long maximum, String value) {
        if (!COUNT_PATTERN.matcher(value).matches()) {
            return false;
        }
        try {
            long result = Long.parseLong(value);
            return result >= minimum && result <= maximum;
        } catch (NumberFormatException exception) {
            return false;
        }
    }

    /**
     * Exactly three dot-separated groups of one to three digits, such as 1.10.200. It is used with
     * matches(), so no surrounding text is allowed.
     */
    public static final java.util.regex.Pattern VERSION_PATTERN =
            java.util.regex.Pattern.compile("[0-9]{1,3}(?:\\.[0-9]{1,3}){2}");

    /**
     * Allows at most 19 digits, the most a positive long can have.
     */
    public static final java.util.regex.Pattern COUNT_PATTERN =
            java.util.regex.Pattern.compile("(?:0|[1-9][0-9]{0,18})");

    /**
     * Either the literal unknown or 8 to 40 lowercase hex digits with an optional -dirty or
     * -state-unknown suffix; uppercase hex is rejected.
     */
    public static final java.util.regex.Pattern REVISION_PATTERN =
            java.util.regex.Pattern.compile("(?:unknown|[0-9a-f]{8,40}(?:-dirty|-state-unknown)?)");

    /**
     * A second-precision date and time, a space, UTC and a signed one- or two-digit hour offset,
     * in the shape yyyy-MM-dd HH:mm:ss UTC+8. The calendar check and the offset range are enforced
     * separately in writeExport.
     */
    public static final java.util.regex.Pattern UTC_TIMESTAMP_PATTERN =
            java.util.regex.Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2} UTC[+-][0-9]{1,2}");

    /**
     * Metadata keys that may be absent; when present, they are written after all required keys, in
     * this order.
     */
    public static final String[] OPTIONAL_METADATA_KEYS = {
            "deviceModel", "androidRelease", "systemBuild", "snapshotComplete", "logReadFailures"
    };

    /**
     * Each of these eleven keys must appear exactly once for metadata to be accepted, and the
     * accepted block lists them in this order.
     */
    public static final String[] REQUIRED_METADATA_KEYS = {
            "versionName", "versionCode", "buildType", "gitRevision", "publishedAt",
            "androidSdk", "exportedAtMs", "logWriteFailures",
            "logDroppedEvents", "logRotations", "deviceId"
    };

    /**
     * Decodes archive and then active bytes as UTF-8 and splits them on line feeds. Empty lines
     * and the truncation marker line are skipped. Each line is classified independently with its
     * own empty session map, and anything not unknown or invalid counts as valid.
     */
    public static RecordCounts summarizeRecords(byte[] archive, byte[] active) {
        java.util.HashSet<String> seen = new java.util.HashSet<>();
        int valid = 0;
        int unknown = 0;
        int invalid = 0;
        for (byte[] source : new byte[][]{archive, active}) {
            String[] lines = new String(source, java.nio.charset.StandardCharsets.UTF_8).split("\n");
            for (String line : lines) {
                if (line.isEmpty() || line.equals("[older content truncated]")) {
                    continue;
                }
                // HashSet.add returns false for a repeat, so a line present in both arrays, or
                // twice in one, is counted once.
                if (!seen.add(line)) {
                    continue;
                }
                String result = classifyRecord(line);
                if (result.equals("unknown")) {
                    unknown++;
                } else if (result.equals("invalid")) {
                    invalid++;
                } else {
                    valid++;
                }
            }
        }
        return new RecordCounts(valid, unknown, invalid);
    }

    /**
     * Anchored at the start of the text and case-insensitive despite the uppercase classes. The
     * trailing \b requires the name to end at a word boundary, so TRANSCRIPTS does not match.
     */
    public static final java.util.regex.Pattern TRANSCRIPT_TOKEN_PATTERN =
            java.util.regex.Pattern.compile("(?i)^(?:[A-Z0-9]+_)*TRANSCRIPT(?:ION)?(?:_[A-Z0-9_]+)?\\b");

    public static final java.util.regex.Pattern CHINESE_TRANSCRIPT_PATTERN =
            java.util.regex.Pattern.compile("转录|转写");

    /**
     * Group 1 is the fixed 24-character prefix (a millisecond timestamp plus one space) and group
     * 2 is the event text. The stats pass in writeExport relies on that prefix width.
     */
    public static final java.util.regex.Pattern TIMESTAMP_LINE_PATTERN =
            java.util.regex.Pattern.compile("^(\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3} )(.*)$");

    /**
     * Keys start with a letter and have at most 32 letters or digits, with no underscore. The
     * value is everything after the first =, may be empty, and may contain more = signs.
     */
    public static final java.util.regex.Pattern KEY_VALUE_LINE_PATTERN =
            java.util.regex.Pattern.compile("^([A-Za-z][A-Za-z0-9]{0,31})=(.*)$");

    /**
     * Returns the timestamp prefix plus the processed event text. When the line lacks a valid
     * millisecond timestamp, it instead returns the bare rejection marker with no prefix. sessions
     * maps raw sid values to small numbers and is mutated; callers share one map across lines to
     * keep the numbering consistent.
     */
    public static String annotateSessionRecord(String line, java.util.HashMap<String, Integer> sessions) {
        java.util.regex.Matcher timestampMatcher = TIMESTAMP_LINE_PATTERN.matcher(line);
        // The regex only checks the digit layout. isValidTimestamp then enforces the year window
        // and a real calendar date and time, after trim removes the trailing space.
        if (!timestampMatcher.matches() || !isValidTimestamp(timestampMatcher.group(1).trim(), "yyyy-MM-dd HH:mm:ss.SSS")) {
            return "LOG_HEALTH rejectedEvent=invalid";
        }
        String prefix = timestampMatcher.group(1);

        // Redaction runs first, so FileLogStore.formatLine only sees text whose secrets and text
        // fields are already masked.
        String eventText = redactSecrets(timestampMatcher.group(2));
        eventText = FileLogStore.formatLine(eventText, true);
        // A null from formatLine is recorded as an unknown rejection and an empty result as an
        // invalid one. Both keep the timestamp prefix, unlike the timestamp failure above.
        if (eventText == null) {
            eventText = "LOG_HEALTH rejectedEvent=unknown";
        }
        if (eventText.isEmpty()) {
            eventText = "LOG_HEALTH rejectedEvent=invalid";
        }
        if (!eventText.startsWith("LOG_HEALTH rejectedEvent=")) {
            // The sid is searched in the raw event text, not the redacted one, so masking of
            // nearby fields cannot hide it. It must be 36 lowercase hex or hyphen characters at
            // the start of the text or after a space, followed by a positive seq with no leading
            // zero.
            java.util.regex.Matcher sessionMatcher = java.util.regex.Pattern.compile("(?:^| )sid=([0-9a-f-]{36}) seq=([1-9][0-9]*)\\b").matcher(timestampMatcher.group(2));
            // Once 10000 distinct ids are stored, new ids get no session annotation while known
            // ids keep theirs, which bounds the map's size.
            if (sessionMatcher.find() && (sessions.containsKey(sessionMatcher.group(1)) || sessions.size() < 10000)) {
                // Raw session ids are replaced by small sequential numbers.
                int sessionNumber = sessions.computeIfAbsent(sessionMatcher.group(1), key -> sessions.size() + 1);
                // The number above is the map size before insertion plus one, so ids are numbered
                // 1, 2, 3 in first-seen order. The suffix session=N seq=M appended here is what
                // the stats pass in writeExport groups by.
                eventText = new StringBuilder(eventText)
                        .append(" session=").append(sessionNumber)
                        .append(" seq=").append(sessionMatcher.group(2)).toString();
            }
        }
        return prefix + eventText;
    }

    /**
     * Turns CRLF and lone CR into LF, then annotates each non-empty line. Empty lines, and the
     * presence or absence of a final newline, are kept exactly as in the input. Control and format
     * characters are replaced before annotation, so a tab inside an event becomes a space. Empty
     * input returns empty without touching sessions.
     */
    public static String annotateLog(String value, java.util.HashMap<String, Integer> sessions) {
        if (value.isEmpty()) {
            return "";
        }
        String normalized = value.replace("\r\n", "\n").replace('\r', '\n');
        StringBuilder builder = new StringBuilder(normalized.length());
        int index = 0;
        // A leading truncation marker is copied through untouched; annotating it would turn it
        // into an invalid-record line, because it has no timestamp.
        if (normalized.startsWith("[older content truncated]\n")) {
            builder.append("[older content truncated]\n");
            index = "[older content truncated]\n".length();
        }
        while (index < normalized.length()) {
            int end = normalized.indexOf('\n', index);
            int lineEnd = end < 0 ? normalized.length() : end;
            // lineEnd equal to index means an empty line; it gets no annotation and only its
            // newline is re-emitted below.
            if (lineEnd > index) {
                builder.append(annotateSessionRecord(replaceControlChars(normalized.substring(index, lineEnd)), sessions));
            }
            index = lineEnd + 1;
            // A line feed is appended only when one followed the line in the input, so text
            // without a trailing newline does not gain one.
            if (end >= 0) {
                builder.append('\n');
            }
        }
        return builder.toString();
    }

    /**
     * Returns value unchanged when it fits in 8192 UTF-8 bytes. Otherwise it keeps the longest
     * prefix of whole code points that fits in 8192 minus the marker's bytes, then appends marker,
     * so the result is at most 8192 bytes. With the 21-byte metadata marker, the prefix may use
     * 8171 bytes. A character that would cross the limit is dropped whole rather than split.
     */
    public static String truncateToByteLimit(String value, String marker) {
        if (utf8ByteLength(value) <= 8 * 1024) {
            return value;
        }
        int limit = 8 * 1024 - utf8ByteLength(marker);
        StringBuilder builder = new StringBuilder();
        int used = 0;
        for (int index = 0; index < value.length(); ) {
            int codePoint = value.codePointAt(index);
            used += codePointByteLength(codePoint);
            if (used > limit) {
                break;
            }
            builder.appendCodePoint(codePoint);
            index += Character.charCount(codePoint);
        }
        return builder.append(marker).toString();
    }

    /**
     * Keeps the newest part of a log within 8 MiB (8388608 bytes). It budgets 8388608 minus the
     * 26-byte marker, which is 8388582 bytes. It walks backward by code point from the end until
     * the next code point would exceed that budget, then prefixes the marker.
     */
    public static String truncateOldContent(String value) {
        int limit = 8 * 1024 * 1024;
        if (utf8ByteLength(value) <= limit) {
            return value;
        }
        int keep = limit - utf8ByteLength("[older content truncated]\n");
        int used = 0;
        int start = value.length();
        while (start > 0) {
            int codePoint = value.codePointBefore(start);
            used += codePointByteLength(codePoint);
            if (used > keep) {
                break;
            }
            start -= Character.charCount(codePoint);
        }
        // If the cut fell inside a line, start moves past the next line feed, so the kept text
        // begins on a whole line. When no line feed remains, the kept text is empty and only the
        // marker is returned.
        if (start > 0 && value.charAt(start - 1) != '\n') {
            start = value.indexOf('\n', start);
            start = start < 0 ? value.length() : start + 1;
        }
        return "[older content truncated]\n" + value.substring(start);
    }

    /**
     * Counts the bytes the UTF-8 writer will produce by summing per code point, without building
     * an encoded copy. For example a, é, € and one supplementary character give 1 + 2 + 3 + 4 =
     * 10.
     */
    public static int utf8ByteLength(String value) {
        int length = 0;
        for (int index = 0; index < value.length(); ) {
            int codePoint = value.codePointAt(index);
            length += codePointByteLength(codePoint);
            index += Character.charCount(codePoint);
        }
        return length;
    }

    /**
     * Maps a code point to its UTF-8 width using the boundaries 0x7F, 0x7FF and 0xFFFF. The
     * surrogate test must come first because surrogates lie in the three-byte range.
     */
    public static int codePointByteLength(int codePoint) {
        // Unpaired surrogates count as one byte.
        if (codePoint >= Character.MIN_SURROGATE && codePoint <= Character.MAX_SURROGATE) {
            return 1;
        }
        if (codePoint <= 0x7f) {
            return 1;
        }
        if (codePoint <= 0x7ff) {
            return 2;
        }
        if (codePoint <= 0xffff) {
            return 3;
        }
        return 4;
    }

    /**
     * Predicts the exact bytes writeSection emits: 1 for the opening bracket, the name, 2 for the
     * closing bracket and newline, and the body or the seven-byte (empty) placeholder. Then come 1
     * closing newline if the body already ends with a line feed, or 2 otherwise. For name metadata
     * and value a=b, that is 1 + 8 + 2 + 3 + 2 = 16. This method and writeSection must change
     * together, or the size check in writeExport drifts.
     */
    public static int sectionLength(String name, String value) {
        return 1 + utf8ByteLength(name) + 2 + utf8ByteLength(value.isEmpty() ? "(empty)" : value)
                + (value.endsWith("\n") ? 1 : 2);
    }

    /**
     * Order matters. Metadata is checked and capped, both logs are annotated with one shared
     * session map and then capped, and counters and the summary are computed from the annotated
     * text. The total size is then predicted, and only after that is anything written; nothing is
     * written if the prediction is over the cap. The stream is flushed but not closed, leaving it
     * to the caller.
     */
    public static void writeExport(
            java.io.OutputStream output,
            String rawMetadata,
            String archiveLog,
            String activeLog
    ) throws java.io.IOException {
        String metadata = rawMetadata;
        // Empty metadata skips checking and is written as the (empty) placeholder. A non-empty
        // block is either fully accepted and reordered or replaced by a single rejection line.
        if (!metadata.isEmpty()) {
            String normalized = metadata.replace("\r\n", "\n").replace('\r', '\n');
            java.util.HashMap<String, String> fields = new java.util.HashMap<>();
            boolean valid = true;
            for (String rawLine : normalized.split("\n")) {
                // Each line is cleaned of control characters and passed through redactSecrets
                // before parsing. Any line the redaction alters then contains [REDACTED], or has
                // lost its = sign, and is rejected, because no validator below accepts square
                // brackets.
                String line = redactSecrets(replaceControlChars(rawLine));
                java.util.regex.Matcher matcher = KEY_VALUE_LINE_PATTERN.matcher(line);
                // One malformed line rejects the whole metadata block; partial acceptance is never
                // produced.
                if (!matcher.matches()) {
                    valid = false;
                    break;
                }
                String key = matcher.group(1);
                String value = matcher.group(2);
                // Each known key has its own validator, and a key outside the two key lists falls
                // to default and rejects the block. Numeric ranges are inclusive; androidSdk, for
                // example, accepts 29 through 100.
                boolean fieldValid = switch (key) {
                    case "androidSdk" -> isLongInRange(29, 100, value);
                    // Accepts one to three dot-separated numbers of up to two digits each, such as
                    // 14 or 13.0.1, or a single uppercase letter.
                    case "androidRelease" -> value.matches("[0-9]{1,2}(?:\\.[0-9]{1,2}){0,2}|[A-Z]");
                    case "systemBuild" -> value.matches("[A-Za-z0-9 ._()+,/-]{1,120}");
                    case "buildType" -> value.equals("debug")
                            || value.equals("release")
                            || value.equals("compatDebug");
                    // LB- followed by exactly 64 uppercase hex digits; lowercase hex fails.
                    case "deviceId" -> value.matches("LB-[0-9A-F]{64}");
                    case "deviceModel" -> value.matches("[\\p{L}\\p{N} ._()+-]{1,80}");
                    // Epoch milliseconds between the two literal bounds, both inclusive.
                    case "exportedAtMs" -> isLongInRange(
                            1_577_836_800_000L,
                            4_102_444_800_000L,
                            value
                    );
                    case "gitRevision" -> REVISION_PATTERN.matcher(value).matches();
                    case "logDroppedEvents", "logRotations", "logWriteFailures", "logReadFailures" ->
                            isLongInRange(0, 1_000_000_000L, value);
                    // The regex fixes the layout. The first 19 characters are then checked as a
                    // real date and time in the same year window, and the hour offset after UTC
                    // must lie within -14 to 14. Integer.parseInt accepts a leading plus sign, so
                    // UTC+8 yields 8, while UTC+15 fails.
                    case "publishedAt" -> {
                        if (!UTC_TIMESTAMP_PATTERN.matcher(value).matches()) {
                            yield false;
                        }
                        String timestamp = value.substring(0, 19);
                        // offsetStart points at the sign just past the four characters
                        // space-U-T-C. The regex guarantees that text is present, and the < 4 test
                        // covers indexOf returning -1.
                        int offsetStart = value.indexOf(" UTC") + 4;
                        if (offsetStart < 4 || !isValidTimestamp(timestamp, "yyyy-MM-dd HH:mm:ss")) {
                            yield false;
                        }
                        try {
                            int hours = Integer.parseInt(value.substring(offsetStart));
                            yield hours >= -14 && hours <= 14;
                        } catch (NumberFormatException exception) {
                            yield false;
                        }
                    }
                    case "snapshotComplete" -> value.equals("true") || value.equals("false");
                    case "versionCode" -> isLongInRange(1, Integer.MAX_VALUE, value);
                    case "versionName" -> VERSION_PATTERN.matcher(value).matches();
                    default -> false;
                };
                if (!fieldValid) {
                    valid = false;
                    break;
                }
                // Any real revision hash passes validation but is stored as redacted, so only
                // unknown is written verbatim.
                if ("gitRevision".equals(key) && !"unknown".equals(value)) {
                    value = "redacted";
                }
                // putIfAbsent returns the earlier value for a repeated key, so a duplicate rejects
                // the block even when both copies are identical.
                if (fields.putIfAbsent(key, value) != null) {
                    valid = false;
                    break;
                }
            }
            // Only known keys reach fields, so its size is the required keys present plus the
            // optional keys present. Requiring size equal to 11 plus optionalPresent therefore
            // means every required key is there; all 11 required plus deviceModel gives 12 = 11 +
            // 1.
            int optionalPresent = 0;
            for (String key : OPTIONAL_METADATA_KEYS) {
                if (fields.containsKey(key)) {
                    optionalPresent++;
                }
            }
            valid = valid && fields.size() == REQUIRED_METADATA_KEYS.length + optionalPresent;
            StringBuilder filtered = new StringBuilder(normalized.length());
            if (valid) {
                // Rebuilds the block in the fixed required order; the null check repeats the
                // completeness test as a guard.
                for (String key : REQUIRED_METADATA_KEYS) {
                    String value = fields.get(key);
                    if (value == null) {
                        valid = false;
                        break;
                    }
                    if (filtered.length() > 0) {
                        filtered.append('\n');
                    }
                    filtered.append(key).append('=').append(value);
                }
            }
            // Optional keys follow in their own fixed order, so the accepted layout does not
            // depend on the input order.
            if (valid) {
                for (String key : OPTIONAL_METADATA_KEYS) {
                    if (!fields.containsKey(key)) {
                        continue;
                    }
                    filtered.append('\n').append(key).append('=').append(fields.get(key));
                }
                metadata = filtered.toString();
            } else {
                // A rejected block carries no input values, only this fixed line.
                metadata = "metadataRejected=unknown";
            }
        }
        // Metadata is capped at 8 KiB whether accepted, rejected or empty.
        metadata = truncateToByteLimit(metadata, "\n[metadata truncated]");
        // One map serves both logs. The archive is annotated first, so its sessions take the
        // lowest numbers, and a session continuing into the active log keeps its number there.
        // Truncation comes after annotation, so numbering covers the full logs, including lines
        // later cut away.
        java.util.HashMap<String, Integer> sessions = new java.util.HashMap<>();
        archiveLog = truncateOldContent(annotateLog(archiveLog, sessions));
        activeLog = truncateOldContent(annotateLog(activeLog, sessions));
        boolean capacityTruncated = false;
        boolean exportLimitTruncated = false;
        int firstSessionStarts = 0;
        int validRecords = 0;
        int rejectedUnknownRecords = 0;
        int rejectedInvalidRecords = 0;
        String oldestValidEventAt = null;
        String newestValidEventAt = null;
        // First pass over the annotated, truncated logs builds the coverage counters, the time
        // range and the two truncation flags.
        for (String log : new String[]{archiveLog, activeLog}) {
            // Set when a log was cut by truncateOldContent or already began with the marker.
            exportLimitTruncated |= log.startsWith("[older content truncated]\n");
            for (int index = 0; index < log.length();) {
                int end = log.indexOf('\n', index);
                String line = log.substring(index, end < 0 ? log.length() : end);
                index = end < 0 ? log.length() : end + 1;
                java.util.regex.Matcher matcher = TIMESTAMP_LINE_PATTERN.matcher(line);
                // Lines without the timestamp prefix are skipped; this covers blank lines and the
                // truncation marker. The exception is the bare invalid marker
                // annotateSessionRecord returns for a bad timestamp, which is counted.
                if (!matcher.matches()) {
                    if (line.equals("LOG_HEALTH rejectedEvent=invalid")) {
                        rejectedInvalidRecords++;
                    }
                    continue;
                }
                String event = matcher.group(2);
                if (event.equals("LOG_HEALTH rejectedEvent=unknown")) {
                    rejectedUnknownRecords++;
                    continue;
                }
                if (event.equals("LOG_HEALTH rejectedEvent=invalid")) {
                    rejectedInvalidRecords++;
                    continue;
                }
                // Every accepted record counts as valid here, including LOG_RETENTION lines and
                // source events that were themselves LOG_HEALTH rejections. Only records passing
                // the next two checks set the time range.
                validRecords++;
                if (event.startsWith("LOG_RETENTION ")) {
                    // A space is appended so reason=capacity is found as a whole token even at the
                    // end of the line, while reason=capacityX does not match.
                    capacityTruncated |= (event + " ").contains(" reason=capacity ");
                    continue;
                }
                if (event.startsWith("LOG_HEALTH rejectedEvent=")) {
                    continue;
                }
                // These stamps have the fixed-width form yyyy-MM-dd HH:mm:ss.SSS, so string
                // comparison orders them chronologically without parsing.
                String timestamp = matcher.group(1).trim();
                if (oldestValidEventAt == null || timestamp.compareTo(oldestValidEventAt) < 0) {
                    oldestValidEventAt = timestamp;
                }
                if (newestValidEventAt == null || timestamp.compareTo(newestValidEventAt) > 0) {
                    newestValidEventAt = timestamp;
                }
                if (event.startsWith("START ")) {
                    firstSessionStarts++;
                }
            }
        }
        String rejectedEvents = String.valueOf(rejectedUnknownRecords + rejectedInvalidRecords);
        // A missing time range prints unknown, and projectionComplete is true only when neither
        // kind of rejection occurred. continuity is always unknown, and the two closing notes are
        // fixed Chinese text.
        String coverage = "oldestEventAt=" + (oldestValidEventAt == null ? "unknown" : oldestValidEventAt)
                + "\nnewestEventAt=" + (newestValidEventAt == null ? "unknown" : newestValidEventAt)
                + "\nstartEventCount=" + firstSessionStarts
                + "\nvalidRecords=" + validRecords
                + "\nrejectedUnknownRecords=" + rejectedUnknownRecords
                + "\nrejectedInvalidRecords=" + rejectedInvalidRecords
                + "\nrejectedRecords=" + rejectedEvents
                + "\nprojectionComplete=" + (rejectedUnknownRecords + rejectedInvalidRecords == 0)
                + "\nprojectionRevision=1"
                + "\ncapacityTruncation="
                + (capacityTruncated ? "recorded" : "not_recorded")
                + "\nexportLimitTruncation="
                + (exportLimitTruncated ? "recorded" : "not_recorded")
                + "\ncontinuity=unknown"
                + "\ncoverageNote=事件时间范围不保证范围内连续完整；未记录截断标记不代表未发生截断。"
                + "\nrecoveryNote=旧版本已覆盖的日志无法恢复。";

        // Second pass builds per-session statistics keyed by the session number
        // annotateSessionRecord appended. LinkedHashMap keeps first-seen order, which both
        // eviction and the summary order follow.
        java.util.LinkedHashMap<String, SessionStats> stats = new java.util.LinkedHashMap<>();
        for (String log : new String[]{archiveLog, activeLog}) {
            int index = 0;
            while (index < log.length()) {
                int end = log.indexOf('\n', index);
                String line = log.substring(index, end < 0 ? log.length() : end);
                index = end < 0 ? log.length() : end + 1;
                // The event name follows the 24-character timestamp prefix.
                int eventStart = 24;
                int separator = line.indexOf(' ', eventStart);
                // Lines too short, or with no space after the event name, have no fields and are
                // skipped; the truncation marker and the bare invalid marker fall here.
                if (separator < 0 || line.length() < 25) {
                    continue;
                }
                String event = line.substring(eventStart, separator);
                java.util.HashMap<String, String> fields = new java.util.HashMap<>();
                // Fields are space-separated key=value tokens. Tokens without an =, or starting
                // with one, are ignored, and a later duplicate key overwrites an earlier one. A
                // value containing spaces keeps only its first word.
                for (String item : line.substring(separator + 1).split(" ")) {
                    int equal = item.indexOf('=');
                    if (equal > 0) {
                        fields.put(item.substring(0, equal), item.substring(equal + 1));
                    }
                }
                // Records lacking a session field are left out, which covers rejected records and
                // records whose sid the annotation did not match.
                String sid = fields.get("session");
                if (sid == null) {
                    continue;
                }
                SessionStats item = stats.get(sid);
                if (item == null) {
                    // Keep only the most recent sessions.
                    if (stats.size() >= 8) {
                        // Eviction removes the entry inserted first, since the map iterates in
                        // insertion order and get does not reorder it. A session evicted and seen
                        // again restarts with fresh statistics.
                        stats.remove(stats.keySet().iterator().next());
                    }
                    item = new SessionStats();
                    stats.put(sid, item);
                }
                java.util.ArrayList<Long> turns = item.turnLatencies;
                java.util.ArrayDeque<String> recent = item.recentEvents;
                long sequence = CameraStateUtils.parseLongOrDefault("seq", fields);
                // Repeated or out-of-order sequence numbers are skipped, so a record present in
                // both logs counts once per session.
                if (sequence <= item.lastSequence) {
                    continue;
                }
                // Gaps count the missing numbers between accepted records: moving from seq 3 to
                // seq 7 adds 7 - 3 - 1 = 3.
                if (item.lastSequence > 0 && sequence > item.lastSequence + 1) {
                    item.sequenceGaps += sequence - item.lastSequence - 1;
                }
                item.lastSequence = sequence;
                // The mode label is overwritten by later records, so the last matching record
                // decides it. These labels are the exact strings the summary compares against.
                if (event.startsWith("TRAVEL_DIAG_")) {
                    item.mode = "旅行";
                }
                if (event.startsWith("LISTEN_DIAG_")) {
                    item.mode = "聆听";
                }
                if (event.equals("START") && "street".equals(fields.get("mode"))) {
                    item.mode = "街景";
                }
                if (event.equals("START") && "book".equals(fields.get("mode"))) {
                    item.mode = "书籍";
                }
                if (event.startsWith("VISION_DIAG_")) {
                    // Vision diagnostics get the street label only for mode=street; any other or
                    // missing mode gets the book label.
                    item.mode = "street".equals(fields.get("mode")) ? "街景" : "书籍";
                    item.jobId = fields.getOrDefault("jobId", "");
                    if (event.equals("VISION_DIAG_BOOK")) {
                        item.bookId = fields.getOrDefault("bookId", "");
                    }
                    if (event.equals("VISION_DIAG_STAGE")) {
                        // lastStage is the stage:state pair of the latest stage record. retry,
                        // hedge and failed states bump their counters, and only positive durations
                        // are summed per stage.
                        item.lastStage = fields.getOrDefault("stage", "") + ":" + fields.getOrDefault("state", "");
                        if ("retry".equals(fields.get("state"))) {
                            item.retries += 1;
                        }
                        if ("hedge".equals(fields.get("state"))) {
                            item.hedges += 1;
                        }
                        long duration = CameraStateUtils.parseLongOrDefault("durationMs", fields);
                        if (duration > 0) {
                            item.stageDurations.merge(fields.getOrDefault("stage", "unknown"), duration, Long::sum);
                        }
                        if ("failed".equals(fields.get("state"))) {
                            item.errorCount += 1;
                            // recent holds at most four entries, dropping the oldest before a
                            // fifth is added; the two later places that append to it follow the
                            // same rule.
                            if (recent.size() >= 4) {
                                recent.removeFirst();
                            }
                            recent.add("seq=" + sequence + " " + item.lastStage + " error=" + fields.get("error") + " http=" + fields.get("httpCode") + " page=" + fields.get("page"));
                        }
                    }
                    if (event.equals("VISION_DIAG_STATS")) {
                        item.frames += CameraStateUtils.parseLongOrDefault("frames", fields);
                        item.ocrRuns += CameraStateUtils.parseLongOrDefault("ocrRuns", fields);
                        item.ocrMs += CameraStateUtils.parseLongOrDefault("ocrMs", fields);
                        item.applied += CameraStateUtils.parseLongOrDefault("applied", fields);
                        item.stale += CameraStateUtils.parseLongOrDefault("stale", fields);
                        item.cacheHits += CameraStateUtils.parseLongOrDefault("cacheHits", fields);
                        // These three totals clamp each record at zero, so a negative reading
                        // cannot lower them; the counters above add values as parsed.
                        item.aggregateFailures += Math.max(0, CameraStateUtils.parseLongOrDefault("failures", fields));
                        item.droppedFrames += Math.max(0, CameraStateUtils.parseLongOrDefault("dropped", fields));
                        item.trackingLost += Math.max(0, CameraStateUtils.parseLongOrDefault("lost", fields));
                    }
                    if (event.equals("VISION_DIAG_END")) {
                        item.ended = true;
                        item.endReason = fields.getOrDefault("state", "unknown");
                    }
                }
                // versionName reflects the latest START or TRAVEL_DIAG_START record, and falls
                // back to 未知 when that record has no versionName field.
                if (event.equals("START") || event.equals("TRAVEL_DIAG_START")) {
                    item.started = true;
                    item.versionName = fields.getOrDefault("versionName", "未知");
                }
                if (event.equals("STOP") || event.equals("TRAVEL_DIAG_END")) {
                    item.ended = true;
                    item.endReason = fields.getOrDefault("reason", "unknown");
                }
                // durationMs keeps the largest elapsedMs or durationMs seen in any record of the
                // session, so it is a high-water mark, not a sum.
                item.durationMs = Math.max(
                        item.durationMs,
                        Math.max(
                                CameraStateUtils.parseLongOrDefault("elapsedMs", fields),
                                CameraStateUtils.parseLongOrDefault("durationMs", fields)
                        )
                );
                if (event.equals("TRAVEL_DIAG_TURN")) {
                    item.turnCount += 1;
                    long firstInputMs = CameraStateUtils.parseLongOrDefault("firstInputMs", fields);
                    long firstCloudMs = CameraStateUtils.parseLongOrDefault("firstCloudMs", fields);
                    // A turn adds a latency sample only when it completed, both stamps are present
                    // in order (firstCloudMs >= firstInputMs >= 0), and fewer than 10000 samples
                    // exist. For example, 1200 and 1850 add 650.
                    if (firstInputMs >= 0 && firstCloudMs >= firstInputMs
                            && "complete".equals(fields.get("reason"))
                            && turns.size() < 10000) {
                        turns.add(firstCloudMs - firstInputMs);
                    }
                }
                if (event.equals("TRAVEL_DIAG_ERROR") || event.equals("FAIL")) {
                    item.errorCount += 1;
                }
                if (event.equals("TRAVEL_DIAG_FEEDBACK")) {
                    item.feedbackCount += 1;
                }
                // Travel incidents count at their start phase and listen incidents at their
                // suspect phase; listen incidents in the setup stage are also tallied separately
                // below.
                if ((event.equals("TRAVEL_DIAG_INCIDENT") && "start".equals(fields.get("phase"))) || (event.equals("LISTEN_DIAG_INCIDENT") && "suspect".equals(fields.get("phase")))) {
                    item.incidentCount += 1;
                }
                if (event.equals("LISTEN_DIAG_INCIDENT") && "suspect".equals(fields.get("phase")) && "setup".equals(fields.get("stage"))) {
                    item.setupIncidents += 1;
                }
                // connections and readyCount are replaced, not accumulated, by each core session
                // summary.
                if (event.equals("SESSION_SUMMARY") && "core".equals(fields.get("part"))) {
                    item.connections = CameraStateUtils.parseLongOrDefault("connections", fields);
                    item.readyCount = CameraStateUtils.parseLongOrDefault("ready", fields);
                }
                if (event.equals("PIPELINE_HEALTH")) {
                    item.healthState = fields.getOrDefault("state", "unknown");
                }
                if (event.equals("TRAVEL_DIAG_HEALTH")) {
                    item.healthState = fields.getOrDefault("code", "unknown");
                }
                if (event.equals("TRAVEL_DIAG_ERROR") || event.equals("TRAVEL_DIAG_FEEDBACK") || event.equals("TRAVEL_DIAG_INCIDENT") || event.equals("LISTEN_DIAG_INCIDENT") || event.equals("GEMINI_CONNECTION_FAILURE") || event.equals("FAIL")) {
                    if (recent.size() >= 4) {
                        recent.removeFirst();
                    }
                    // The detail column uses the first present field among stage, category, code
                    // and message, falling back to unknown.
                    recent.add("seq=" + sequence + " " + event + " " + fields.getOrDefault("phase", "") + " " + fields.getOrDefault("stage", fields.getOrDefault("category", fields.getOrDefault("code", fields.getOrDefault("message", "unknown")))));
                }
                // Only closed connections that report a closeCode are listed, with unknown for any
                // missing close detail.
                if (event.equals("LISTEN_DIAG_CONNECTION") && "closed".equals(fields.get("phase")) && fields.containsKey("closeCode")) {
                    if (recent.size() >= 4) {
                        recent.removeFirst();
                    }
                    recent.add("seq=" + sequence + " LISTEN_DIAG_CONNECTION closed closeCode=" + fields.get("closeCode") + " closeAction=" + fields.getOrDefault("closeAction", "unknown") + " setupSent=" + fields.getOrDefault("setupSent", "unknown") + " setupComplete=" + fields.getOrDefault("setupComplete", "unknown"));
                }
            }
        }
        StringBuilder summary = new StringBuilder();
        summary.append("统一诊断摘要（仅基于本次导出的有效事件，最多最近 8 个会话）\n");
        if (stats.isEmpty()) {
            summary.append("暂无可关联的会话。旧版日志可能缺少 sid。\n");
        }
        for (java.util.Map.Entry<String, SessionStats> entry : stats.entrySet()) {
            SessionStats item = entry.getValue();
            java.util.ArrayList<Long> turns = item.turnLatencies;
            java.util.Map<String, Long> stages = item.stageDurations;
            // Sorting mutates the session's list in place; the percentile lookups below need
            // ascending order.
            java.util.Collections.sort(turns);
            // durationMs is clamped at zero and divided to whole seconds, so 65999 ms prints 65.
            summary.append("\n").append(item.mode).append(" · ").append(item.versionName).append(" · session=").append(entry.getKey())
                    .append("\n记录时长 ").append(Math.max(0, item.durationMs) / 1000L).append(" 秒；结束：").append(item.endReason)
                    .append("；起点：").append(item.started ? "已记录" : "缺失").append("；序号缺口：").append(item.sequenceGaps).append('\n');
            if (item.mode.equals("街景") || item.mode.equals("书籍")) {
                summary.append("任务 ").append(item.jobId).append("；末次阶段 ").append(item.lastStage)
                        .append("；失败事件 ").append(item.errorCount).append("\n重试 ").append(item.retries).append("；并行补发 ")
                        .append(item.hedges).append("；聚合失败计数 ").append(item.aggregateFailures).append("（与失败事件可能重叠，不相加）\n");
                if (!stages.isEmpty()) {
                    summary.append("阶段累计耗时 ms：").append(stages).append("（可嵌套或并行，不相加作为总耗时）\n");
                }
                if (!item.bookId.isEmpty()) {
                    summary.append("书籍关联 ").append(item.bookId).append('\n');
                }
                if (item.mode.equals("街景")) {
                    summary.append("处理帧 ").append(item.frames).append("；OCR ").append(item.ocrRuns)
                            .append(" 次 / ").append(item.ocrMs).append("ms；应用译文 ").append(item.applied)
                            .append("；过期结果 ").append(item.stale).append("；缓存命中 ").append(item.cacheHits)
                            .append("；忙时丢帧 ").append(item.droppedFrames).append("；跟踪丢失 ").append(item.trackingLost).append("（链路指标，不代表已正确显示）\n");
                }
            }
            if (item.mode.equals("旅行")) {
                summary.append("轮次 ").append(item.turnCount).append("；错误 ").append(item.errorCount)
                        .append("；疑似异常 ").append(item.incidentCount).append("；用户标记 ")
                        .append(item.feedbackCount).append("；末次健康状态 ").append(item.healthState)
                        .append("\n正常完成轮次的首输入→首非静音云端音频：样本 ").append(turns.size());
                if (!turns.isEmpty()) {
                    // Nearest-rank percentiles on the sorted samples, index = ceil(n * p) - 1.
                    // With 5 samples, p50 uses index ceil(2.5) - 1 = 2 and p95 uses ceil(4.75) - 1
                    // = 4; with one sample, both use index 0.
                    int p50 = Math.max(0, (int) Math.ceil(turns.size() * 0.50) - 1);
                    int p95 = Math.max(0, (int) Math.ceil(turns.size() * 0.95) - 1);
                    summary.append("，p50=").append(turns.get(p50)).append("ms，p95=").append(turns.get(p95)).append("ms");
                }
                summary.append("（代理指标，不代表实际听到声音）\n");
            }
            if (item.mode.equals("聆听")) {
                // Never-ready is decided only when the session ended and the core summary reported
                // at least one connection and a non-negative ready count. Then 0 ready prints 是
                // and any other count prints 否; every other case prints 未知.
                summary.append("疑似异常 ").append(item.incidentCount).append("；首次未就绪异常事件 ")
                        .append(item.setupIncidents).append("；结束前从未就绪 ")
                        .append(item.ended && item.connections > 0 && item.readyCount >= 0 ? (item.readyCount == 0 ? "是" : "否") : "未知")
                        .append("；末次健康状态 ").append(item.healthState).append('\n');
            }
            for (String failure : item.recentEvents) {
                summary.append("  ").append(failure).append('\n');
            }
        }
        summary.append("\n缺失结束可能是仍在运行、日志被截断或进程中断；疑似异常需要结合证据核验。无正文或音频，不能评判翻译准确率。\n");
        // The summary is capped at 8 KiB, like metadata.
        String summaryText = truncateToByteLimit(summary.toString(), "\n[summary truncated]");
        // expected predicts the full byte length: the fixed header plus each section through
        // sectionLength, with the same names and order that writeSection uses below.
        int expected = utf8ByteLength("LABUBU_DIAGNOSTIC_EXPORT\nformatVersion=2\nredaction=defensive\n\n");
        expected += sectionLength("metadata", metadata);
        expected += sectionLength("coverage", coverage);
        expected += sectionLength("summary", summaryText);
        expected += sectionLength("session.log.1 archive", archiveLog);
        expected += sectionLength("session.log active", activeLog);
        // 16_801_792 is 2 × 8_388_608 + 3 × 8_192, the sum of the two log caps and the three 8 KiB
        // section caps. Over it, an error is logged and the method returns with nothing written.
        if (expected > 16_801_792) {
            AppLog.error("Diagnostic export exceeded its size contract");
            return;
        }
        // The writer is flushed at the end but not closed, so the caller's stream stays open.
        // Without the flush, encoded bytes still buffered in the writer could be missing from
        // output.
        java.io.OutputStreamWriter writer = new java.io.OutputStreamWriter(
                output,
                java.nio.charset.StandardCharsets.UTF_8
        );
        writer.write("LABUBU_DIAGNOSTIC_EXPORT\nformatVersion=2\nredaction=defensive\n\n");
        writeSection(writer, "metadata", metadata);
        writeSection(writer, "coverage", coverage);
        writeSection(writer, "summary", summaryText);
        writeSection(writer, "session.log.1 archive", archiveLog);
        writeSection(writer, "session.log active", activeLog);
        writer.flush();
    }

    public static void writeSection(
            java.io.OutputStreamWriter writer,
            String name,
            String value
    ) throws java.io.IOException {
        // Writes the bracketed name line, the body or (empty), a newline only if the body lacks a
        // final one, and then one blank separator line; sectionLength mirrors this byte for byte.
        writer.write('[');
        writer.write(name);
        writer.write("]\n");
        if (value.isEmpty()) {
            writer.write("(empty)");
        } else {
            int offset = 0;
            while (offset < value.length()) {
                int count = Math.min(4096, value.length() - offset);
                writer.write(value, offset, count);
                offset += count;
            }
        }
        // Checking value rather than the written text means an empty value also gets its newline
        // after (empty), matching the 2 that sectionLength counts for it.
        if (!value.endsWith("\n")) {
            writer.write('\n');
        }
        writer.write('\n');
    }

}
