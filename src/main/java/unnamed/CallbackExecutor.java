/*
 * execute runs the command before it returns, so any exception reaches the caller. kind is stored
 * but never read here.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs listener callbacks at once on the calling thread.
 */
public final class CallbackExecutor implements Executor {
    public static final CallbackExecutor INSTANCE = new CallbackExecutor(0);
    public final int kind;

    public CallbackExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        command.run();
    }
}
