/*
 * Builder for generated messages that starts from the message instance it is given.
 */
package unnamed;

public final class ProtoWrapper extends GeneratedBuilder {
    public ProtoWrapper(GeneratedMessageBase instance) {
        super(instance);
    }
}
