/*
 * Skips skipCount bytes of source and calls resetStream for streamId. It then removes the id from
 * the connection's pendingIds while holding the connection's lock.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.PushObserver;

public final class StreamSkipTask extends BaseTask {
    public final Connection owner;
    public final int streamId;
    public final Buffer2 source;
    public final int skipCount;

    public StreamSkipTask(String name, Connection connection, int streamId, Buffer2 source, int skipCount, boolean flag) {
        super(name, true);
        this.owner = connection;
        this.streamId = streamId;
        this.source = source;
        this.skipCount = skipCount;
    }

    @Override
    public final long execute() {
        try {
            PushObserver helper = this.owner.observer;
            Buffer2 src = this.source;
            int numBytes = this.skipCount;
            helper.getClass();
            src.skip(numBytes);
            this.owner.writer.resetStream(this.streamId, 9);
            synchronized (this.owner) {
                this.owner.pendingIds.remove(this.streamId);
            }
            // Returns -1 on both paths. An IOException from the skip or the reset is swallowed and
            // leaves the id in pendingIds.
            return -1;
        } catch (IOException unused) {
            return -1;
        }
    }
}
