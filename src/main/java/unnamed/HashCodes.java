/*
 * A single static step for combining field hashes.
 */
package unnamed;

public abstract class HashCodes {

    /**
     * Adds the hash of value to result and multiplies by multiplier, one step of a field-by-field
     * hash code.
     */
    public static int mix(long value, int result, int multiplier) {
        // Example: value 5, result 1 and multiplier 31 give (1 + 5) * 31 = 186; int overflow wraps
        // silently.
        return (result + Long.hashCode(value)) * multiplier;
    }
}
