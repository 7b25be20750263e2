/*
 * A callback given a key's rotation index and value; it may throw any exception.
 */
package unnamed;

/**
 * One request made with the key at index of a key rotation; RetryHelper moves on to the next key
 * when it fails.
 */
public interface KeyedRequest {
    Object execute(int index, String key) throws Exception;
}
