/*
 * Writes an update for one stream at a fixed offset through the owner's writer. Any IOException
 * terminates the owning connection with codes 2 and 2, and the method returns -1 in every case.
 */
package unnamed;

import java.io.IOException;

public final class AsyncWriteTask extends BaseTask {
  public final Connection owner;
  public final int streamId;
  public final long offset;

  public AsyncWriteTask(String name, Connection owner, int streamId, long offset) {
    super(name, true);
    this.owner = owner;
    this.streamId = streamId;
    this.offset = offset;
  }

  @Override
  public final long execute() {
    try {
      owner.writer.writeUpdate(offset, streamId);
    }
    catch (IOException iox) {
      owner.terminate(2, 2, iox);
    }
    return -1L;
  }
}
