/*
 * Immutable record of one stored key slot. The constructor stores its four strings as given, with
 * no check that ciphertext and iv are both null or both set.
 */
package unnamed;

/**
 * One key slot as stored: ciphertext and IV (both null for an empty slot), note and validation
 * state.
 */
public final class StoredCredential {
    public final String ciphertext;
    public final String iv;
    public final String note;
    public final String validationState;

    public StoredCredential(String ciphertext, String iv, String note, String validationState) {
        this.ciphertext = ciphertext;
        this.iv = iv;
        this.note = note;
        this.validationState = validationState;
    }
}
