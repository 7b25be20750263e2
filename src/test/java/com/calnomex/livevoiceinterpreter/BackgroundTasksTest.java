/*
 * Covers the application's hourly cleanup and the check-in that runs when an activity starts. The
 * cleanup is checked by running the same task directly on the no-backup files directory. The
 * check-in is checked through the last_attempt stamp across restarts, inside and outside a
 * fifteen-minute window.
 */
package com.calnomex.livevoiceinterpreter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import unnamed.CleanupTask;
import unnamed.ReleaseChecker;

/** H background: the application's hourly cleanup and the check-in made on each activity start. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTasksTest {
  @Test
  public void hourlyCleanupRemovesInterruptedUploadFiles() throws Exception {
    InterpreterApplication app = (InterpreterApplication) RuntimeEnvironment.getApplication();
    // The application's executor (its queue can't be reached through the JDK wrapper) holds the
    // hourly task; this runs the same task on the same directory as an hourly run does.
    assertFalse(app.executor.isShutdown());
    // Only this name, with digits in the middle, is expected to be removed. The "x" name is kept,
    // which shows the match is narrower than the prefix alone.
    File leftover = new File(app.getNoBackupFilesDir(), "upload-progress-12.tmp");
    File other = new File(app.getNoBackupFilesDir(), "upload-progress-x.tmp");
    assertTrue(leftover.createNewFile());
    assertTrue(other.createNewFile());
    // Runs the task synchronously on the test thread, so the asserts that follow see its result.
    new CleanupTask(app.getNoBackupFilesDir(), 0).run();
    assertFalse(leftover.exists());
    assertTrue(other.exists());
  }

  @Test
  public void checkInRunsOnStartOnceInFifteenMinutes() throws Exception {
    StandIns.start();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    SharedPreferences prefs = controller.get().getSharedPreferences("published_version", 0);
    // Lets the check-in from the first start finish before its stamp is read.
    assertTrue(SettingsScreens.waitFor(() -> !ReleaseChecker.checkInRunning));
    long first = prefs.getLong("last_attempt", 0L);
    assertTrue(first > 0L);

    // A restart within the window must leave the stamp unchanged and start no new check-in.
    controller.pause().stop().restart().start().resume();
    assertEquals(first, prefs.getLong("last_attempt", 0L));
    assertFalse(ReleaseChecker.checkInRunning);

    // 16 minutes back puts the stamp outside the fifteen-minute window, so the next start must
    // check in again.
    long earlier = first - 16 * 60_000L;
    // commit writes synchronously, so the restart below reads the older stamp.
    prefs.edit().putLong("last_attempt", earlier).commit();
    controller.pause().stop().restart().start().resume();
    assertTrue(prefs.getLong("last_attempt", 0L) > earlier);
    // Waits for this check-in to finish so it does not run on into the next test.
    assertTrue(SettingsScreens.waitFor(() -> !ReleaseChecker.checkInRunning));
  }
}
