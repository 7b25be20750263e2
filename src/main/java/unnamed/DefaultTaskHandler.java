/*
 * Answers every stream the peer opens by closing it at once with code 8 and no further detail.
 */
package unnamed;

import java.io.IOException;

/** The connection listener that refuses every stream the peer opens. */
public final class DefaultTaskHandler extends TaskHandler {
    @Override
    public void execute(Http2Stream stream) throws IOException {
        stream.close(8, null);
    }
}
