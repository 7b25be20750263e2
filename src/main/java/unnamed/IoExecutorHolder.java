package unnamed;

import java.util.concurrent.Executor;

/**
 * Base interface which has option for specifying io executor.
 *
 * <p>This interface is a {@link KeyValueStore} with a {@link CaptureOption} for config of
 * type {@link Executor}.
 */
public interface IoExecutorHolder extends KeyValueStore {

  // Option Declarations:

  /**
   * Option: camerax.core.io.ioExecutor
   *
   * <p>Type: {@link Executor}
   *
   * <p>Specifies the {@link Executor} used for IO.
   */
  CaptureOption IO_EXECUTOR =
      new CaptureOption("camerax.core.io.ioExecutor", Executor.class, null);
}
