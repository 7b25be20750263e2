/*
 * Runs one step of work on an envelope, chosen by the constructor used: the single-argument form
 * writes the envelope's next pending data, and the named form cancels the envelope's call. runOnce
 * returns 0 to ask to be run again straight away and -1 when the task is finished.
 */
package unnamed;

import java.io.IOException;

public final class BufferWriterTask extends BaseTask {
    public final Envelope envelope;
    public final int mode;

    public BufferWriterTask(Envelope envelope) {
        super(StringHelper.join(new StringBuilder(), envelope.name, " writer"), true);
        mode = 0;
        this.envelope = envelope;
    }

    @Override
    public final long runOnce() {
        long j = -1;
        Envelope envelope2 = this.envelope;
        switch (mode) {
            case 1:
                HttpCall call = envelope2.call;
                call.cancel();
                return -1;
            default:
                try {
                    if (envelope2.writeNext()) {
                        j = 0;
                    }
                } catch (IOException iOException) {
                    // A write failure is passed to the envelope instead of being thrown, and the
                    // task ends with -1.
                    envelope2.fail(iOException, null);
                }

                return j;

        }
    }

    public BufferWriterTask(Envelope envelope, String str) {
        super(str, true);
        mode = 1;
        this.envelope = envelope;
    }
}
