package unnamed;

import java.util.concurrent.Executor;

/**
 * Holds the process-wide quirk settings. An observer registered on dispatcher hears the current
 * settings on its executor.
 */
public final class TaskRegistry {
    public static final TaskRegistry instance = new TaskRegistry();
    public final Dispatcher dispatcher = new Dispatcher(new QuirkSettings(true, null, null));

    public static final class Dispatcher {
        private final Object value;

        public Dispatcher(Object value) {
            this.value = value;
        }

        public void register(Executor executor, ServiceHolder observer) {
            executor.execute(() -> observer.onNewData(value));
        }
    }
}
