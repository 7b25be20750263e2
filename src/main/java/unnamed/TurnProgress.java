/*
 * Three mutable fields, initially false and 0, with no locking of their own.
 */
package unnamed;

/**
 * Whether the end of input has been committed for the current response, when, and how long the
 * turn has waited for output since.
 */
public final class TurnProgress {
    public boolean committed;
    public long committedAtMs;
    public long waitedMs;
}
