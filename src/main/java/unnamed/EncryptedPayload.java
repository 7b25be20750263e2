/*
 * Holds a byte array by reference; the constructor makes no copy.
 */
package unnamed;

public final class EncryptedPayload {
    public final byte[] data;

    public EncryptedPayload(byte[] bytes) {
        this.data = bytes;
    }
}
