/*
 * ALWAYS_OVERRIDE has ordinal 0, so it wins over every other priority.
 */
package unnamed;

/** Priority of one value of an option; a smaller ordinal wins over a larger one. */
public enum EntryPriority {
    ALWAYS_OVERRIDE,
    HIGH_PRIORITY_REQUIRED,
    REQUIRED,
    OPTIONAL
}
