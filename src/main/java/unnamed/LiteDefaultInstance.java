/*
 * A GeneratedBuilder that starts from the given message default instance.
 */
package unnamed;

public final class LiteDefaultInstance extends GeneratedBuilder
{
    public LiteDefaultInstance(final GeneratedMessageBase defaultInstance) {
        super(defaultInstance);
    }
}
