/*
 * Builder with no members of its own; all behaviour comes from GeneratedBuilder and its template.
 */
package unnamed;

public final class EmptyMessage extends GeneratedBuilder {
    public EmptyMessage(GeneratedMessageBase template) {
        super(template);
    }
}
