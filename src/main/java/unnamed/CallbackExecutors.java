/*
 * Two static defaults: continuations use the shared DirectExecutor and listeners a single
 * ImmediateExecutor.
 */
package unnamed;

/**
 * The executors task listeners and continuations run on when the caller names none.
 */
public abstract class CallbackExecutors {
    public static final DirectExecutor continuationExecutor = DirectExecutor.getInstance();
    public static final ImmediateExecutor listenerExecutor = new ImmediateExecutor();
}
