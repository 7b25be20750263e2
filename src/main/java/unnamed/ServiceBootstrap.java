/*
 * Class initialization registers a ServiceHolder, built from 26 and a ResultMapper(1), with
 * TaskRegistry's dispatcher on the direct executor.
 */
package unnamed;

public abstract class ServiceBootstrap {

    public static volatile ComponentList serviceInstance;

    static {
        TaskRegistry taskRegistry = TaskRegistry.instance;
        DirectExecutor executor = DirectExecutor.getInstance();
        ResultMapper mapper = new ResultMapper(1);
        ServiceHolder serviceHolder = new ServiceHolder(26, mapper);
        taskRegistry.dispatcher.register(executor, serviceHolder);
    }
}
