package unnamed;

import java.io.IOException;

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
            HexByteHelper helper = this.owner.helper;
            Buffer2 src = this.source;
            int numBytes = this.skipCount;
            helper.getClass();
            src.skip(numBytes);
            this.owner.output.sendReset(this.streamId, 9);
            synchronized (this.owner) {
                this.owner.pendingStreams.remove(this.streamId);
            }
            return -1;
        } catch (IOException unused) {
            return -1;
        }
    }
}
