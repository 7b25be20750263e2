package unnamed;

/**
 * The token a RequestParams refers to.
 */
public final class TokenInfo {
}
