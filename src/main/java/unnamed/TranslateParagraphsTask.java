/*
 * Callable that translates the paragraphs of payload in one request and merges the result back
 * into payload, returning null. The stop signal is checked before and after the request, and a
 * false value raises OperationCancelledException. Merging happens on a copy made from payload's
 * text before its paragraphs are written back, and a merge failure is reported as a schema error
 * while other failures are classified by DiagnosticSession. Progress lines go to a TaskConsumer.
 */
package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class TranslateParagraphsTask implements JsonCallable {
    public final ServiceHolder client;
    public final JSONObject payload;
    public final long deadlineMillis;
    public final JSONObject translatedPayload;
    public final Consumer progressListener;
    public final BooleanSupplier stopSignal;

    public TranslateParagraphsTask(ServiceHolder client, JSONObject payload, long deadlineMillis, JSONObject translatedPayload, Consumer progressListener, BooleanSupplier stopSignal) {
        this.client = client;
        this.payload = payload;
        this.deadlineMillis = deadlineMillis;
        this.translatedPayload = translatedPayload;
        this.progressListener = progressListener;
        this.stopSignal = stopSignal;
    }

    @Override
    public final Object run() throws IOException, JSONException {
        try {
            TranslationRequest request = new TranslationRequest(client, deadlineMillis, translatedPayload, progressListener);
            // Set when the request succeeded but its result could not be merged
            boolean schemaFailure = false;
            new ClockSource(1);
            TaskConsumer emitter = new TaskConsumer(2);
            BooleanSupplier cancelSignal = stopSignal;
            if (!cancelSignal.getAsBoolean()) {
                throw new OperationCancelledException("\u5df2\u6682\u505c\u4e66\u9875\u5904\u7406");
            }
            long start = SystemClock.elapsedRealtime();
            JSONObject original = payload;
            emitter.accept("request_start attempt=1 lines=" + original.getJSONArray("paragraphs").length());
            Exception failure = null;
            JSONObject translated = null;
            try {
                // A stop seen right after the request is caught below as a failure and, because
                // the signal is then false, ends in the final OperationCancelledException.
                translated = request.translate(JsonParagraphUtil.buildRequest(original));
                if (!cancelSignal.getAsBoolean()) {
                    throw new OperationCancelledException("\u5df2\u6682\u505c\u4e66\u9875\u5904\u7406");
                }
            } catch (Exception e) {
                failure = e;
            }
            if (failure == null) {
                try {
                    // Parsing payload's text gives an independent copy, so a failed merge does not
                    // touch the paragraphs in payload.
                    JSONObject merged = new JSONObject(original.toString());
                    JsonParagraphUtil.mergeTranslations(merged, translated);
                    original.put("paragraphs", merged.getJSONArray("paragraphs"));
                    original.put("", merged.getString(""));
                    // Success is logged with the translated paragraph count.
                    DiagnosticSession.logStage("translate", "", original.getJSONArray("paragraphs").length(), 1L, "none", 0);
                    emitter.accept("request_ok attempt=1 ms=" + (SystemClock.elapsedRealtime() - start));
                    return null;
                } catch (Exception e) {
                    failure = e;
                    schemaFailure = true;
                }
            }
            // Only a task still allowed to run reports and rethrows the real failure; a stopped
            // one throws cancellation instead, even if the request itself failed.
            if (cancelSignal.getAsBoolean()) {
                DiagnosticSession.logStage("translate", "failed", 0L, 1L, schemaFailure ? "schema" : DiagnosticSession.classifyError(failure), 0);
                emitter.accept("request_failed");
                throw failure;
            }
            throw new OperationCancelledException("\u5df2\u6682\u505c\u4e66\u9875\u5904\u7406");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
