/*
 * Carries one piece of deferred work as a target, a value and a kind, and does it when run,
 * usually after being posted to another thread or executor. The meaning and cast types of target
 * and value depend entirely on kind. An unlisted kind does nothing. perform() is just a direct way
 * to call run().
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Work handed to another thread, chosen by kind. 0 hands a ready image to its frame listener;
 * 19 fails a future's completer on timeout; 15 writes the redacted diagnostic log export to a
 * document; 24 removes an observer from a live value; 26 applies the camera hole reported by the
 * system; 27 shows the fragment cleanup result and 28 its progress on the settings page; 12 and 17
 * add an output surface to a surface processor (12 one-output, 17 two-output), until the output
 * asks to be closed.
 */
public final class DeferredAction implements Runnable {
    /**
     * What these two fields hold depends on kind. Each case below casts them to the types that
     * kind needs.
     */
    public final Object target;
    public final Object value;
    public final int kind;

    public DeferredAction(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    public final void perform() {
        run();
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // An image is ready on the reader: the frame listener is told on its executor.
                ((FrameListener) value).onFrame((TaskContext) target);
                return;
            case 19:
                // The timer ran out before the future finished.
                ((CompletionCallback) target).setException(new java.util.concurrent.TimeoutException(
                        "Future[" + value + "] is not done in time."));
                return;
            case 12:
            case 17: {
                // Kinds 12 and 17 share this code: both camera session classes expose a handler
                // and an outputs map of the same shape.
                Closeable2 output = (Closeable2) value;
                Handler handler = kind == 12 ? ((CameraSession3) target).handler : ((CameraSessionAlt) target).handler;
                HashMap outputs = kind == 12 ? ((CameraSession3) target).outputs : ((CameraSessionAlt) target).outputs;
                // Surface callbacks are posted on the session's handler. When the output asks to
                // close, it is closed and dropped from outputs.
                Surface surface = output.getSurface(handler::post, event -> {
                    output.close();
                    outputs.remove(output);
                });
                // The map entry links the output to its surface, so the close callback can remove
                // it by output.
                outputs.put(output, surface);
                return;
            }
            case 24:
                ((LiveDataOwner) ((TaggedHolder) target).primary).h((CameraCallbackHolder) value);
                return;
            case 15: {
                Context context = (Context) target;
                Uri document = (Uri) value;
                boolean exported = false;
                int count = 0;
                try {
                    // Pending log writes are drained first, so the snapshot read next includes
                    // them.
                    AsyncWriter.drain();
                    LogSnapshot snapshot = new FileLogStore(new File(context.getNoBackupFilesDir(), "logs"), true).readSnapshot();
                    String report = DiagnosticsSupport.buildDiagnosticReport(context, snapshot);
                    // With no report nothing is written and exported stays false. The result
                    // message below is still posted.
                    if (report != null) {
                        ArrayList<LogEntry> entries = LogSelector.select(snapshot.current, snapshot.rotated, Collections.emptySet());
                        // "wt" opens the document for writing and truncates it. A null stream is
                        // turned into an IOException so it takes the failure path.
                        try (OutputStream out = context.getContentResolver().openOutputStream(document, "wt")) {
                            if (out == null) {
                                throw new IOException("no output");
                            }
                            for (LogEntry entry : entries) {
                                out.write(EventKindParser.exportToBytes(report, entry.header, entry.body));
                                // count counts entries written. If a write fails part way, the
                                // catch leaves exported false even though some entries are already
                                // in the document.
                                count++;
                            }
                        }
                        exported = true;
                    }
                } catch (Exception e) {
                    // Only the exception's class name is logged, not its message.
                    AppLog.debug("Diagnostics", "Diagnostic export failed: " + e.getClass().getSimpleName());
                }
                // The outcome is always posted to the main thread. For example, 3 entries exported
                // gives the suffix " · 3 份"; a failure gives an empty suffix.
                DiagnosticsSupport.mainHandler.post(new EventPoster(0, exported ? " · " + count + " 份" : "", exported));
                return;
            }
            case 26: {
                MainActivity activity = (MainActivity) target;
                int[] hole = (int[]) value;
                // The four ints go to set() in array order, in the same way for both fields.
                activity.holeRect.set(hole[0], hole[1], hole[2], hole[3]);
                activity.holeBounds.set(hole[0], hole[1], hole[2], hole[3]);
                // The settings button lines up with the hole's centre, below the top area it
                // takes.
                activity.holeSize = hole[3];
                // Worked example: a hole of {400, 20, 480, 100} gives holeSize 100 and holeScale
                // (20 + 100) / 2 = 60.0.
                activity.holeScale = (hole[1] + hole[3]) / 2.0F;
                // applyInsets runs after every hole field is updated, so it reads the new values.
                activity.applyInsets();
                return;
            }
            case 27: {
                MainActivity activity = (MainActivity) target;
                ChunkWriteResult result = (ChunkWriteResult) value;
                // The flag is cleared before the null check, so it resets even when the settings
                // page is gone.
                activity.dialogShown = false;
                ModeSwitchPanel settings = activity.settingsPage;
                if (settings == null) {
                    return;
                }
                settings.cleanupRow.setEnabled(true);
                String text;
                int color;
                // The flags are checked in order. If complete is set, the red retry text wins.
                // Otherwise remaining gives the written count with an in-use note in secondary
                // colour. Otherwise the text is green: the count, or, when written is 0, the
                // nothing-left text.
                if (result.complete) {
                    text = "部分文件未能清理，请稍后重试";
                    color = MainActivity.colorAccentRed;
                } else if (result.remaining) {
                    text = "已清理 " + result.written + " 个文件，仍有文件在使用中";
                    color = MainActivity.colorTextSecondary;
                } else {
                    text = result.written > 0 ? "已清理 " + result.written + " 个文件" : "干干净净，不留垃圾。";
                    color = MainActivity.colorGreen;
                }
                settings.cleanupStatus.setText(text);
                settings.cleanupStatus.setTextColor(color);
                return;
            }
            case 28: {
                MainActivity activity = (MainActivity) target;
                ModeSwitchPanel settings = activity.settingsPage;
                if (settings != null) {
                    // Progress text always uses the secondary colour and is dropped when no
                    // settings page exists.
                    settings.cleanupStatus.setText((String) value);
                    settings.cleanupStatus.setTextColor(MainActivity.colorTextSecondary);
                }
                return;
            }
        }
    }
}
