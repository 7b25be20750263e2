/*
 * Base handler for Http2Stream work; handle only null-checks its second argument through
 * getClass().
 */
package unnamed;

import java.io.IOException;

public abstract class TaskHandler {
    public static final DefaultTaskHandler defaultInstance = new DefaultTaskHandler();

    public abstract void execute(Http2Stream stream) throws IOException;

    public void handle(Connection conn, FlaggedArray await) {
        await.getClass();
    }
}
