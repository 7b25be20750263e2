/*
 * A named task whose runOnce does one of three jobs chosen by kind, and every branch returns -1.
 * Kind 0 passes a settings snapshot held in a ValueHolder to the connection's listener. Kind 1
 * hands a stream to the listener and closes the stream if the listener throws. Any other kind
 * merges newly received settings over the connection's peer settings, writes the merged set
 * through the writer, and adds the change in limit to each open stream's write allowance. The
 * merge queues a kind-0 task, so the listener hears about settings only after peerSettings has
 * been replaced.
 */
package unnamed;

import java.io.IOException;

public final class Http2SettingsTask extends BaseTask {
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * runOnce casts first and second by kind: Connection and ValueHolder for 0, Connection and
     * Http2Stream for 1, TaggedHolder and FlaggedArray otherwise.
     */
    public Http2SettingsTask(int kind, Object first, Object second, String name) {
        super(name, true);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final long runOnce() {
        switch (this.kind) {
            case 0: {
                Connection connection = (Connection) this.first;
                connection.listener.handle(connection, (FlaggedArray) ((ValueHolder) this.second).value);
                return -1;
            }
            case 1: {
                try {
                    ((Connection) this.first).listener.execute((Http2Stream) this.second);
                } catch (IOException e) {
                    TlsPlatform platform = TlsPlatform.INSTANCE;
                    TlsPlatform platform2 = TlsPlatform.INSTANCE;
                    platform2.getClass();
                    // The failure is logged at level 4 with the connection name. The stream is
                    // then closed with code 2, and an IOException from that close is ignored.
                    TlsPlatform.log("Http2Connection.Listener failure for " + ((Connection) this.first).name, 4, e);
                    try {
                        ((Http2Stream) this.second).close(2, e);
                    } catch (IOException unused) {
                    }
                }
                return -1;
            }
            default: {
                long limit;
                Http2Stream[] streams;
                TaggedHolder session = (TaggedHolder) this.first;
                FlaggedArray flaggedArray = (FlaggedArray) this.second;
                ValueHolder settingsRef = new ValueHolder(0);
                Connection connection2 = (Connection) session.secondary;
                // The writer is locked before the connection, so the settings write below cannot
                // interleave with another writer user. Any code taking both locks has to keep this
                // order or risk deadlock.
                synchronized (connection2.writer) {
                    synchronized (connection2) {
                        FlaggedArray flaggedArray2 = connection2.peerSettings;
                        // The merge target starts empty, so only entries present in either source
                        // end up in it.
                        FlaggedArray flaggedArray3 = new FlaggedArray(3, (byte) 0);
                        // merge the current peer settings, then the new ones on top
                        for (int i = 0; i < 10; i++) {
                            // Bit i of state marks setting i as present. The old values are copied
                            // first and the new ones second, so a new entry overrides an old one,
                            // and a setting absent from the new frame keeps its old value.
                            if (((1 << i) & flaggedArray2.state) != 0) {
                                flaggedArray3.setValue(i, ((int[]) flaggedArray2.data)[i]);
                            }
                        }
                        for (int i = 0; i < 10; i++) {
                            if (((1 << i) & flaggedArray.state) != 0) {
                                flaggedArray3.setValue(i, ((int[]) flaggedArray.data)[i]);
                            }
                        }
                        settingsRef.value = flaggedArray3;
                        // limit is the change in getLimit between the merged and the old settings.
                        // For example, 65535 before and 100000 after gives 34465 for every stream,
                        // and a lower new limit gives a negative change.
                        limit = (long) ((FlaggedArray) settingsRef.value).getLimit() - ((long) flaggedArray2.getLimit());
                        // When nothing changed or no streams exist, streams stays null and the
                        // adjustment loop below is skipped.
                        if (limit == 0 || connection2.streams.isEmpty()) {
                            streams = null;
                        } else {
                            // The streams are copied into an array while the connection lock is
                            // held, so they can be adjusted after both locks are released.
                            streams = (Http2Stream[]) connection2.streams.values().toArray(new Http2Stream[0]);
                        }
                        FlaggedArray flaggedArray4 = (FlaggedArray) settingsRef.value;
                        flaggedArray4.getClass();
                        connection2.peerSettings = flaggedArray4;
                        // The kind-0 task is queued with delay 0 while the connection lock is
                        // still held. It carries settingsRef, which now holds the merged settings.
                        connection2.taskQueue.schedule(new Http2SettingsTask(0, connection2, settingsRef, connection2.name + " onSettings"), 0);
                    }
                    try {
                        connection2.writer.applySettings((FlaggedArray) settingsRef.value);
                    } catch (IOException e2) {
                        // If writing the settings fails, the whole connection is terminated with
                        // codes 2 and 2.
                        connection2.terminate(2, 2, e2);
                    }
                }
                if (streams != null) {
                    for (Http2Stream http2Stream : streams) {
                        synchronized (http2Stream) {
                            // A shrink lowers writeBytesMaximum too. Only a positive change wakes
                            // threads waiting on the stream's monitor.
                            http2Stream.writeBytesMaximum += limit;
                            if (limit > 0) {
                                http2Stream.notifyAll();
                            }
                        }
                    }
                }
                return -1;
            }
        }
    }
}
