/*
 * Runnable that carries out one of several MainActivity actions chosen by taskId, so one class can
 * be posted for each. Ids 0, 2 and 3 call a single activity method. Id 1 reads four bounds from a
 * system property in a child process and applies them on the UI thread. Id 4 starts a background
 * cleanup at most once. Id 5 resets the clear-history controls, stops playback and posts id 6,
 * whose default branch resets the live interpreter view and dispatches a clear to its transcript
 * database.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MainActivityTask implements Runnable {
    public final int taskId;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.taskId = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                mainActivity.onBackNavigate();
                return;
            case 1: {
                // Reads the screen hole bounds reported by the system property and applies them on the UI thread.
                Process process = null;
                int[] holeBounds = null;
                try {
                    // Runs getprop as a child process with the property name as its one argument.
                    process = new ProcessBuilder(new String[]{"/system/bin/getprop", "ro.oplus.display.screenhole.positon"}).start();
                    // Waits at most 300 ms; after a timeout or a non-zero exit nothing is read and
                    // holeBounds stays null.
                    if (process.waitFor(300, TimeUnit.MILLISECONDS) && process.exitValue() == 0) {
                        int[] parsed = null;
                        // try-with-resources closes the reader, and with it the process output
                        // stream, on every path out of this block.
                        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                            String readLine = bufferedReader.readLine();
                            Pattern pattern = CropMath.COORDINATE_PATTERN;
                            // Only the first line is considered, and lines longer than 64
                            // characters are rejected before the regex runs.
                            if (readLine != null && readLine.length() <= 64) {
                                Matcher matcher = CropMath.COORDINATE_PATTERN.matcher(readLine);
                                if (matcher.matches()) {
                                    int[] values = new int[4];
                                    int i2 = 0;
                                    // Pattern groups 1 to 4 fill values[0] to values[3] in order.
                                    while (i2 < 4) {
                                        int i3 = i2 + 1;
                                        values[i2] = Integer.parseInt(matcher.group(i3));
                                        i2 = i3;
                                    }
                                    // Keeps only a non-empty rectangle: {10, 20, 110, 80} passes,
                                    // while {10, 20, 10, 80} is dropped because the third value
                                    // does not exceed the first.
                                    if (values[2] > values[0] && values[3] > values[1]) {
                                        parsed = values;
                                    }
                                }
                            }
                        }
                        holeBounds = parsed;
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so callers further up the thread can still see
                    // it; holeBounds stays null.
                    Thread.currentThread().interrupt();
                } catch (IOException | SecurityException e) {
                    // The property is unavailable; nothing is applied.
                } finally {
                    if (process != null) {
                        // Runs on every path, including a timeout, so a process still running is
                        // asked to terminate.
                        process.destroy();
                    }
                }
                if (holeBounds != null) {
                    // The bounds are applied on the UI thread through a DeferredAction of kind 26.
                    mainActivity.runOnUiThread(new DeferredAction(mainActivity, holeBounds, 26));
                }
                return;
            }
            case 2:
                mainActivity.applyLayoutInsets();
                return;
            case 3:
                mainActivity.syncTranslationHeight();
                return;
            case 4:
                // dialogShown is set before the worker starts and is not cleared here, so repeated
                // runs start at most one cleanup.
                if (!mainActivity.dialogShown) {
                    mainActivity.dialogShown = true;
                    ModeSwitchPanel panel = mainActivity.settingsPage;
                    int textColor = MainActivity.colorTextSecondary;
                    // The row is disabled and its status reset before the worker starts, so the
                    // pending state shows at once.
                    panel.cleanupRow.setEnabled(false);
                    panel.cleanupStatus.setText("");
                    panel.cleanupStatus.setTextColor(textColor);
                    // The worker gets the no-backup and cache directories and runs on a thread
                    // named "fragment-cleanup".
                    new Thread(new RunnableTask(mainActivity, mainActivity.getNoBackupFilesDir(), mainActivity.getCacheDir(), 12), "fragment-cleanup").start();
                    return;
                }
                return;
            case 5:
                ModeSwitchPanel settingsPanel = mainActivity.settingsPage;
                int secondaryColor = MainActivity.colorTextSecondary;
                settingsPanel.clearHistoryRow.setEnabled(false);
                settingsPanel.clearHistoryStatus.setText("");
                settingsPanel.clearHistoryStatus.setTextColor(secondaryColor);
                // Playback stops before task 6, queued on the UI thread, clears the history.
                mainActivity.travelView.stopPlayback();
                mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 6));
                return;
            default:
                LiveInterpreterView liveInterpreterView = mainActivity.travelView;
                InterpreterEventConsumer interpreterEventConsumer = new InterpreterEventConsumer(mainActivity, 2);
                ViewGroup viewGroup = liveInterpreterView.historyList;
                TextView textView = liveInterpreterView.historyText;
                // A destroyed view reports false to the consumer at once and skips both the reset
                // and the database call.
                if (liveInterpreterView.destroyed) {
                    interpreterEventConsumer.accept(Boolean.FALSE);
                } else {
                    liveInterpreterView.stopPlayback();
                    liveInterpreterView.setHistoryMode(false);
                    liveInterpreterView.sessionId++;
                    liveInterpreterView.transcriptView.setText("");
                    liveInterpreterView.translationView.setText("");
                    textView.setText("");
                    liveInterpreterView.originalText = "";
                    liveInterpreterView.translatedText = "";
                    liveInterpreterView.languageTag = "";
                    liveInterpreterView.updateReplayButton();
                    liveInterpreterView.updateTitleAndLayout();
                    // The history list is emptied and then given back only historyText.
                    viewGroup.removeAllViews();
                    viewGroup.addView(textView);
                    liveInterpreterView.updateVisibility();
                    TranscriptDatabase transcriptDatabase = liveInterpreterView.database;
                    ClearCallback runnableCallback = new ClearCallback(liveInterpreterView, interpreterEventConsumer, 2);
                    // The database clear is dispatched only after the view is reset; the
                    // ClearCallback holding the consumer is passed in wrapped by a
                    // CallbackDispatcher.
                    transcriptDatabase.dispatch("clear", new CaptureCallback(14, transcriptDatabase), new CallbackDispatcher(5, runnableCallback), new TaskQueueFilter(transcriptDatabase.writer, 2));
                }
        }
    }
}
