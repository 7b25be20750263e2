/*
 * Maps a key to an audio task sharing one fixed offset: mode 0 builds an AudioPumpTask on a
 * LiveSession source, other modes an AudioSubmitTask from a TimeoutFuture's parts.
 */
package unnamed;

import java.util.function.LongFunction;

public final class SegmentFactory implements LongFunction {

    public final int mode;

    public final Object source;

    public final long offset;

    public SegmentFactory(Object source, long offset, int i) {
        this.mode = i;
        this.source = source;
        this.offset = offset;
    }

    @Override // java.util.function.LongFunction
    public final Object apply(long key) {
        switch (this.mode) {
            case 0:
                return new AudioPumpTask((LiveSession) this.source, key, this.offset, 0);
            default:
                // The source must hold a LiveSession as future and a TaggedHolder as scheduler, or
                // the casts throw.
                TimeoutFuture timeoutFuture = (TimeoutFuture) this.source;
                return new AudioSubmitTask((LiveSession) timeoutFuture.future, key, this.offset, (TaggedHolder) timeoutFuture.scheduler, timeoutFuture.timeoutMs);
        }
    }
}
