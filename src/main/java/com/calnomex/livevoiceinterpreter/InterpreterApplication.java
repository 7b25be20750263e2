package com.calnomex.livevoiceinterpreter;

import android.app.Application;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.CleanupTask;
import unnamed.MlKitContext;
import unnamed.NamedThreadFactory;

public final class InterpreterApplication extends Application {
  /**
   * One worker thread, so scheduled tasks never overlap; with a fixed delay, each run starts an
   * hour after the previous one ends.
   */
  public final ScheduledExecutorService executor =
      Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(4));

  @Override
  public void onCreate() {
    super.onCreate();
    // The ML Kit components (text recognition) need their context before the first detector.
    MlKitContext.initializeIfNeeded(this);
    File dir = getNoBackupFilesDir();
    // Runs the no-backup storage task right away and then every hour.
    executor.scheduleWithFixedDelay(new CleanupTask(dir, 0), 0, 1, TimeUnit.HOURS);
  }
}
