/*
 * Immutable; stores the given source string without checks.
 */
package unnamed;

/**
 * A logging client known by the name of its library.
 */
public final class ResultHolder {
    public final String source;

    public ResultHolder(String source) {
        this.source = source;
    }
}
