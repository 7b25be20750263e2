/*
 * Work runs synchronously, so exceptions from the command reach the caller of execute.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs each command at once on the calling thread.
 */
public final class ImmediateExecutor implements Executor {
    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
