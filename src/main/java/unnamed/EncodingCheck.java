/*
 * getBytes throws UnsupportedEncodingException if the charset is missing; the encoded bytes are
 * thrown away.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Checks that UTF-8 is available before a logging event is encoded.
 */
public final class EncodingCheck {
    public static void verify() throws UnsupportedEncodingException {
        "UTF-8".getBytes("UTF-8");
    }
}
