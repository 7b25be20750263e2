/*
 * A builder that only forwards its message to the GeneratedBuilder constructor.
 */
package unnamed;

public final class LiteMessageExt extends GeneratedBuilder {
    public LiteMessageExt(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
