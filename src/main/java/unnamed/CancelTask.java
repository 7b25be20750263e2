/*
 * Task that, when executed, resets a stream by index on the owner connection's writer and then
 * removes that index from the owner's pending set under the owner's lock.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class CancelTask extends BaseTask {
    /**
     * Set to 0 by the five-argument constructor and to 1 by the four-argument one; execute
     * switches on it.
     */
    public final int kind;

    public final Connection owner;
    public final int index;

    public CancelTask(final String name, final Connection owner, final int index, List list, boolean cancel) {
        super(name, true);
        this.kind=0;
        this.owner=owner;
        this.index=index;
    }

    @Override
    public final long execute() {
        switch (kind) {
            case 0: {
                // getClass() throws NullPointerException here if the owner's observer is null,
                // before any stream is touched.
                owner.observer.getClass();
                try {
                    owner.writer.resetStream(index, 9);
                    // Removal runs under the owner's monitor, and only after resetStream returns
                    // without throwing.
                    synchronized (owner) {
                        owner.pendingIds.remove(index);
                    }
                } catch (IOException e) {
                }
                return -1L;
            }
            default: {
                owner.observer.getClass();
                try {
                    owner.writer.resetStream(index, 9);
                    synchronized (owner) {
                        owner.pendingIds.remove(index);
                    }
                } catch (IOException e) {
                }
                return -1L;
            }
        }
    }

    public CancelTask(final String name, final Connection owner, final int index, List list) {
        super(name, true);
        this.kind=1;
        this.owner=owner;
        this.index=index;
    }
}
