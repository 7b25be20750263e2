/*
 * Holds one int value; SENTINEL_KEY wraps a fresh private object, so it equals only Identifiers
 * wrapping that same object.
 */
package unnamed;

public final class TokenHolder {
    public static final Identifier SENTINEL_KEY = new Identifier(new Object());
    public final int value;

    public TokenHolder(int value2) {
        this.value = value2;
    }
}
