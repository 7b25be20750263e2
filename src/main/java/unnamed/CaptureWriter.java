/*
 * Something that writes its content to a given stream and may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface CaptureWriter {
    void writeTo(OutputStream out) throws IOException;
}
