/*
 * Builder that passes the given message straight to GeneratedBuilder and adds nothing of its own.
 */
package unnamed;

public final class ProtoBuilder extends GeneratedBuilder {

    public ProtoBuilder(GeneratedMessageBase message) {
        super(message);
    }
}
