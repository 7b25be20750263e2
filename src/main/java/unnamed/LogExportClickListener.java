/*
 * A click listener that starts a replay of one export request on the given view, passing along the
 * container, status view and label it was built with.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LogExportClickListener implements android.view.View.OnClickListener {
    public final LiveInterpreterView exporter;
    public final ExportRequest request;
    public final boolean retry;
    public final TextView statusView;
    public final LinearLayout container;
    public final String label;

    public LogExportClickListener(LiveInterpreterView exporter, ExportRequest request, boolean retry, LinearLayout container, TextView statusView, String label) {
        this.exporter = exporter;
        this.request = request;
        this.retry = retry;
        this.container = container;
        this.statusView = statusView;
        this.label = label;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The second argument is the inverse of retry.
        exporter.startReplay(request.id, !retry, container, statusView, label);
    }
}
