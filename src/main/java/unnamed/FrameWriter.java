/*
 * Wraps either okhttp's WebSocketWriter or its Http2Writer, never both: each constructor sets one
 * and nulls the other. writeFrame, writeMessage and writeClose use writer, while writeControl,
 * writeUpdate, resetStream and applySettings use http2, so each method needs an instance built
 * with the matching constructor. Payloads arrive as this package's ByteString and are copied into
 * okio ByteStrings through e() before writing. close closes whichever writer was set.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Writer;
import okhttp3.internal.http2.Settings;
import okhttp3.internal.ws.WebSocketWriter;

/**
 * Writes frames: WebSocket frames (masking and permessage-deflate are done by okhttp's writer), or
 * for an HTTP/2 connection its control frames, through okhttp's Http2Writer.
 */
public final class FrameWriter implements Closeable {
    public final WebSocketWriter writer;
    public final Http2Writer http2;

    public FrameWriter(WebSocketWriter writer) {
        this.writer = writer;
        this.http2 = null;
    }

    public FrameWriter(Http2Writer http2) {
        this.writer = null;
        this.http2 = http2;
    }

    /** An HTTP/2 PING frame with its two payload words. */
    public void writeControl(int payload1, int payload2, boolean ack) throws IOException {
        http2.ping(ack, payload1, payload2);
        // The ping is flushed at once; writeUpdate and resetStream leave flushing to later writes.
        http2.flush();
    }

    /** An HTTP/2 WINDOW_UPDATE frame: the peer may send increment more bytes on the stream. */
    public void writeUpdate(long increment, int streamId) throws IOException {
        http2.windowUpdate(streamId, increment);
    }

    /** An HTTP/2 RST_STREAM frame; errorCode counts HTTP/2 error codes from 1 (1 is NO_ERROR). */
    public void resetStream(int streamId, int errorCode) throws IOException {
        // values() is zero-based, so code 1 takes the first constant and code 2 the second; a code
        // of 0 throws ArrayIndexOutOfBoundsException.
        http2.rstStream(streamId, ErrorCode.values()[errorCode - 1]);
    }

    /** Acknowledges the peer's settings: slot i of settings is HTTP/2 setting i, when flagged. */
    public void applySettings(FlaggedArray settings) throws IOException {
        Settings okSettings = new Settings();
        // Only slots 0 to 9 are looked at. Bit i of settings.state flags slot i, and data must be
        // an int array covering every flagged slot; for example state 0b100 copies only data[2]
        // into setting 2.
        for (int i = 0; i < 10; i++) {
            if (((1 << i) & settings.state) != 0) {
                okSettings.set(i, ((int[]) settings.data)[i]);
            }
        }
        // One okhttp call both applies the settings and writes the SETTINGS acknowledgement.
        http2.applyAndAckSettings(okSettings);
    }

    /** Writes a control frame: 9 is a ping, 10 a pong. */
    public void writeFrame(int opcode, ByteString payload) throws IOException {
        okio.ByteString bytes = okio.ByteString.of(payload.e());
        if (opcode == 9) {
            writer.writePing(bytes);
        } else if (opcode == 10) {
            writer.writePong(bytes);
        } else {
            // Only ping and pong are accepted here; close frames go through writeClose.
            throw new IllegalArgumentException("Unexpected control opcode: " + opcode);
        }
    }

    /** Writes a data message: 1 is text, 2 binary. */
    public void writeMessage(int opcode, ByteString data) throws IOException {
        // The opcode goes to okhttp unchecked, and okhttp frames the whole message as one.
        writer.writeMessageFrame(opcode, okio.ByteString.of(data.e()));
    }

    public void writeClose(int code, ByteString reason) throws IOException {
        // A null reason is passed on as null rather than as an empty payload.
        writer.writeClose(code, reason == null ? null : okio.ByteString.of(reason.e()));
    }

    @Override
    public void close() throws IOException {
        // Exactly one writer is non-null, so this closes the one the constructor set.
        if (writer != null) {
            writer.close();
        } else {
            http2.close();
        }
    }
}
