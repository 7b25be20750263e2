/*
 * Builder type that only forwards a message instance to the GeneratedBuilder constructor.
 */
package unnamed;

public final class MessageWrapper extends GeneratedBuilder {
    public MessageWrapper(GeneratedMessageBase generatedMessageBase) {
        super(generatedMessageBase);
    }
}
