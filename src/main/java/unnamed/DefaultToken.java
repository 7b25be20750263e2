/*
 * A stateless marker object, reached through the shared INSTANCE field.
 */
package unnamed;

/**
 * The token of elements that carry none.
 */
public final class DefaultToken {
    public static final DefaultToken INSTANCE = new DefaultToken();
}
