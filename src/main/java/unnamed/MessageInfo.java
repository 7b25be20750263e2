/*
 * Bundles a message's default instance with an info string and an object table, kept as given;
 * MessageType's dynamicMethod returns one.
 */
package unnamed;

public final class MessageInfo {
    public final GeneratedMessageBase defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfo(GeneratedMessageBase defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
