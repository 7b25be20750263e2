/*
 * Holds two shared executors, created once when the class loads.
 */
package unnamed;

public abstract class DefaultPools {
    public static final SerialExecutor smallPool = new SerialExecutor(2);
    public static final DirectExecutor largePool = new DirectExecutor(1);
}
