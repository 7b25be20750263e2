/*
 * Immutable record of a failure's message, category and code, kept so it can be reported later
 * with the same three values.
 */
package unnamed;

/**
 * A connection failure kept while capture continues: the status text, category and code it was
 * reported with.
 */
public final class PendingFailure {
    public final String message;
    public final String category;
    public final String code;

    public PendingFailure(String message, String category, String code) {
        this.message = message;
        this.category = category;
        this.code = code;
    }
}
