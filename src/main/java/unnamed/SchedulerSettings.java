package unnamed;

import java.util.Map;

/**
 * The clock and the configuration of every job priority.
 */
public final class SchedulerSettings {
    public final ImageConverterFactory clock;
    public final Map<JobPriority, PriorityConfig> configs;

    public SchedulerSettings(ImageConverterFactory clock, Map<JobPriority, PriorityConfig> configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
