/*
 * A frame-by-frame reading loop: callers call nextFrame repeatedly until it returns false, then
 * close the reader.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Reads HTTP/2 frames one at a time and hands each to the handler. nextFrame returns false at the
 * end of the stream; with requireSettings the first frame must be SETTINGS.
 */
public interface FrameReader extends Closeable {
    boolean nextFrame(boolean requireSettings, Object handler) throws IOException;
}
