/*
 * Dialog click handler that runs a UI task on the given executor when its owner is still open and
 * the retry check passes.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.BooleanSupplier;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final FileHelper owner;
    public final BooleanSupplier canRetry;
    public final ExecutorService executor;
    public final Handler handler;
    public final Activity activity;

    public DialogClickListener(
            FileHelper owner,
            BooleanSupplier canRetry,
            ExecutorService executor,
            Handler handler,
            Activity activity) {
        this.owner = owner;
        this.canRetry = canRetry;
        this.executor = executor;
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * The pressed button, which, is ignored, so every click goes through the same check.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        FileHelper owner = this.owner;
        BooleanSupplier probe = this.canRetry;
        ExecutorService executor = this.executor;
        Handler handler = this.handler;
        Activity activity = this.activity;
        // The closed flag is tested first, so the retry supplier is never called once the owner is
        // closed.
        if (!owner.closed && probe.getAsBoolean()) {
            Runnable task = new UiTask(owner, probe, handler, activity, 8);
            // If the executor rejects the task, for example after shutdown, the click quietly does
            // nothing.
            try {
                executor.execute(task);
            } catch (RejectedExecutionException ignored) {
            }
        }
    }
}
