/*
 * executor is the same ExecutorService object as BackgroundTaskRunner.executor, read at class
 * initialisation.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Key check results are written on the key operation thread, so they never interleave with a save.
 */
public final class ValidationThreads {
    public static final ExecutorService executor = BackgroundTaskRunner.executor;
}
