/*
 * Immutable wrapper around one status string, which a StatusSource can read.
 */
package unnamed;

/**
 * Holds one status text.
 */
public final class StatusHolder {
    public final String status;

    public StatusHolder(String status) {
        this.status = status;
    }
}
