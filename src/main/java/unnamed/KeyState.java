/*
 * The labels follow this order, so reordering the constants changes which label each state gets.
 */
package unnamed;

/**
 * Validation state of a saved Gemini key; the order is the order of the labels in the key list.
 */
public enum KeyState {
    UNKNOWN,
    VALID,
    INVALID,
    RESTRICTED,
    CHECK_RATE_LIMITED,
    QUOTA_EXHAUSTED
}
