/*
 * A two-step action on an AudioPlaybackController. apply ignores its input and asks the owner's
 * player, as a PreviewImpl, for a surface future. applyValue then marks the owner's preview as
 * STREAMING and returns null.
 */
package unnamed;

public final class StreamingStartAction implements ResultFunction, ValueFunction
{
    public final AudioPlaybackController owner;

    public StreamingStartAction(final AudioPlaybackController owner) {
        this.owner = owner;
    }

    @Override
    public CaptureSequence apply(final Object o) {
        return ((PreviewImpl)this.owner.player).createSurfaceFuture();
    }

    @Override
    public Object applyValue(final Object o) {
        this.owner.updatePreviewState(StreamState.STREAMING);
        return null;
    }

}
