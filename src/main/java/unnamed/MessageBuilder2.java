/*
 * Builder that hands the message it starts from to GeneratedBuilder.
 */
package unnamed;

public final class MessageBuilder2 extends GeneratedBuilder {
    public MessageBuilder2(GeneratedMessageBase message) {
        super(message);
    }
}
