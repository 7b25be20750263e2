/*
 * Joins the challenge and report around a line feed and encodes the result as UTF-8. For example,
 * "ab" and "c" give the four bytes of "ab\nc".
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** The bytes a diagnostics upload signs: the challenge, a line feed, then the report text (UTF-8). */
public final class SigningPayloads {
    private SigningPayloads() {
    }

    public static byte[] build(String challenge, String report) {
        return (challenge + "\n" + report).getBytes(StandardCharsets.UTF_8);
    }
}
