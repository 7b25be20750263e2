/*
 * One shared constant, the UTF-8 charset from StandardCharsets.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset the message runtime reads and writes strings in.
 */
public abstract class CharsetHolder {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
