/*
 * Indexed by a value from 0 to 15, so index 10 gives 'A'.
 */
package unnamed;

/**
 * The upper-case hexadecimal digits percent-encoding writes.
 */
public abstract class HexDigits {
    public static final char[] DIGITS = "0123456789ABCDEF".toCharArray();
}
