/*
 * On class load, registers with the shared TaskRegistry dispatcher a ServiceHolder(26) wrapping
 * ResultMapper(2), paired with the DirectExecutor instance.
 */
package unnamed;

public abstract class AppBootstrap {

    public static volatile ComponentList sharedClient;

    static {
        TaskRegistry Poolable = TaskRegistry.instance;
        DirectExecutor Bundle = DirectExecutor.getInstance();
        ResultMapper initTask = new ResultMapper(2);
        Poolable.dispatcher.register(Bundle, new ServiceHolder(26, initTask));
    }
}
