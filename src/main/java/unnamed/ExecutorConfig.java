/*
 * Getter-only contract for one configuration entry: its identifiers and location, the Executor to
 * use, and its enabled, retry and timeout settings.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface ExecutorConfig {

    String getKey();

    String getLabel();

    String getUrl();

    String getPath();

    Executor getExecutor();

    boolean isEnabled();

    int getMaxRetries();

    int getTimeoutMillis();

    String getTag();
}
