/*
 * Fetches synthesized speech audio for a text by trying each supported model in turn. Cooldowns
 * are tracked through a MetricsBuilder backed by the "book-speech-limits" preferences, and models
 * still blocked are skipped. Each failed attempt is classified and sets new blocks: for one model,
 * for "all", for a model's quota key or for credentials. The error then either ends the fetch or
 * lets the loop move to the next model. The first audio returned wins. Cancellation and the
 * caller's deadline are checked throughout, and any throwable leaves unwrapped through
 * sneakyThrow.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class SpeechRetryFetcher {
    public final SpeechController controller;
    public final AtomicInteger requestCounter;
    public final DiagnosticSession session;
    public final ArrayList keys;
    public final boolean singleAttempt;
    public final CancellationSignal cancelSignal;
    public final String apiKey;
    public final AtomicInteger attemptCount;
    public final ServiceHolder serviceHolder;
    public final PendingRequest pending;

    public SpeechRetryFetcher(
            SpeechController controller,
            AtomicInteger requestCounter,
            DiagnosticSession session,
            ArrayList keys,
            boolean singleAttempt,
            CancellationSignal cancelSignal,
            String apiKey,
            AtomicInteger attemptCount,
            ServiceHolder serviceHolder,
            PendingRequest pending
    ) {
        this.controller = controller;
        this.requestCounter = requestCounter;
        this.session = session;
        this.keys = keys;
        this.singleAttempt = singleAttempt;
        this.cancelSignal = cancelSignal;
        this.apiKey = apiKey;
        this.attemptCount = attemptCount;
        this.serviceHolder = serviceHolder;
        this.pending = pending;
    }

    public final byte[] fetch(String text, int mode, long deadlineMillis, SpeechOptions options) throws ServerBusyException, UnavailableException {
        try {
            // Each fetch takes a new id from the shared counter and passes it to the synthesis
            // task.
            int requestId = this.requestCounter.incrementAndGet();
            SpeechController holder = this.controller;
            SharedPreferences prefs = holder.appContext.getSharedPreferences("book-speech-limits", 0);
            // The block store is built from the preferences, the session and mode, the SHA-256 key
            // of the text and the key list.
            MetricsBuilder limits = new MetricsBuilder(
                    new CloudAudioCallback(prefs, session, mode, 0),
                    SpeechController.sha256Key(text),
                    (String[]) keys.toArray(new String[0])
            );
            TtsRateLimiter limiter = new TtsRateLimiter(
                    limits,
                    new ClockSource(2),
                    new ClockSource(1),
                    new BitmapWriter(holder, singleAttempt)
            );
            CancellationSignal cancelSignal = this.cancelSignal;
            SpeechSynthesisTask task = new SpeechSynthesisTask(
                    holder,
                    deadlineMillis,
                    cancelSignal,
                    singleAttempt,
                    limiter,
                    text,
                    apiKey,
                    attemptCount,
                    serviceHolder,
                    requestId,
                    session,
                    mode,
                    pending
            );

            // Cancellation is checked before waiting for a rate slot, again before each model and
            // after each attempt, so a cancel stops the fetch at the next checkpoint.
            TtsRateLimiter.checkCancelled(cancelSignal);
            limiter.waitForSlot(cancelSignal, deadlineMillis);
            boolean quotaDeferred = false;
            boolean singleQuotaDeferred = false;
            ModelNames modelErrorInfo = null;
            Exception last = null;

            for (String model : (List<String>) TtsRateLimiter.SUPPORTED_MODELS) {
                TtsRateLimiter.checkCancelled(cancelSignal);
                // A model still in cooldown is skipped. If its separate "quota:" block is also
                // active, the skip counts as a quota deferral, which changes the exception thrown
                // at the end.
                if (limits.blockedUntil(model) > System.currentTimeMillis()) {
                    boolean singleModelQuotaBlocked =
                            limits.blockedUntil("quota:" + model) > System.currentTimeMillis();
                    quotaDeferred |= singleModelQuotaBlocked;
                    singleQuotaDeferred |= singleModelQuotaBlocked;
                    continue;
                }

                long remainingAttempt = deadlineMillis - SystemClock.elapsedRealtime();
                // Less than one second left aborts the whole fetch, not just this model. Each
                // attempt gets at most 35 s, e.g. 50 s left gives 35 s and 20 s left gives 20 s.
                if (remainingAttempt < 1000L) {
                    throw new InterruptedIOException("");
                }

                // connectedRef is handed to the attempt through SpeechOptions and read after a
                // failure; when it is true, each error branch rethrows the original exception
                // instead of moving on.
                boolean[] connectedRef = {false};
                try {
                    byte[] audio = task.synthesize(
                            model,
                            Math.min(35000L, remainingAttempt),
                            new SpeechOptions(cancelSignal, connectedRef, options, 2)
                    );

                    TtsRateLimiter.checkCancelled(cancelSignal);
                    // Audio that arrives after the deadline is treated as a timeout rather than
                    // returned.
                    if (SystemClock.elapsedRealtime() > deadlineMillis) {
                        throw new InterruptedIOException("");
                    }
                    return audio;
                } catch (Exception e) {
                    last = e;
                    TtsRateLimiter.checkCancelled(cancelSignal);

                    boolean connected = connectedRef[0];
                    if (e instanceof HttpErrorException) {
                        HttpErrorException httpException = (HttpErrorException) e;
                        FontLoadException info = httpException.errorInfo;
                        if (info != null) {
                            ModelNames request = info.request;
                            List visibleModelErrors = request.restrictions;
                            boolean modelQuotaExhausted = false;
                            modelErrorInfo = request.forModel(model);
                            // Only temporary errors can mark this model's quota as exhausted, and
                            // only when every listed error matches this model's normalized name;
                            // an empty list never does.
                            if (info.temporary) {
                                String suffix = ModelNames.normalizeModel(model);
                                if (!visibleModelErrors.isEmpty()) {
                                    modelQuotaExhausted = visibleModelErrors.stream()
                                            .allMatch(new PredicateMatcher(3, suffix));
                                }
                            }

                            boolean serviceQuotaExhausted = visibleModelErrors.stream()
                                    .anyMatch(new FilterPredicate2(request, ModelNames.normalizeModel(model), 0));

                            // If this model's quota is not exhausted but some listed error matches
                            // PredicateMatcher(0) for it, the model and its quota key are blocked
                            // until the next day starts.
                            if (!modelQuotaExhausted) {
                                String suffix = ModelNames.normalizeModel(model);
                                if (visibleModelErrors.stream().anyMatch(new PredicateMatcher(0, suffix))) {
                                    long nextDay = TtsRateLimiter.startOfNextDayMillis(System.currentTimeMillis());
                                    limits.block(nextDay, model);
                                    limits.block(nextDay, "quota:" + model);
                                }
                            }

                            // The block ends at the next day start for a service quota. Otherwise
                            // it is now plus the largest delayFor among errors not naming this
                            // model, or defaultDelay if there are none; e.g. delays of 5 s and 30
                            // s give now + 30 s.
                            long until;
                            if (serviceQuotaExhausted) {
                                until = TtsRateLimiter.startOfNextDayMillis(System.currentTimeMillis());
                            } else {
                                long now = System.currentTimeMillis();
                                ModelNames modelLimits = request.forModel(model);
                                long maxDelay = 0L;
                                boolean any = false;
                                for (Object entry : visibleModelErrors) {
                                    ErrorDetail item = (ErrorDetail) entry;
                                    boolean sameKnownModel =
                                            item.kind == DetailKind.MODEL
                                                    && ModelNames.matchesModel(item, ModelNames.normalizeModel(model));
                                    if (!sameKnownModel) {
                                        maxDelay = Math.max(maxDelay, modelLimits.delayFor(item));
                                        any = true;
                                    }
                                }

                                if (!any) {
                                    maxDelay = request.defaultDelay;
                                }

                                until = now + maxDelay;
                            }

                            // An exhausted model quota blocks only this model and its quota key;
                            // otherwise "all" is blocked.
                            limits.block(until, modelQuotaExhausted ? model : "all");
                            if (modelQuotaExhausted) {
                                limits.block(until, "quota:" + model);
                            }

                            if (connected) {
                                throw e;
                            }
                            // Any quota error other than a per-model one ends the fetch with
                            // ServerBusyException; a per-model quota records the failure and lets
                            // the loop continue.
                            if (!modelQuotaExhausted) {
                                throw new ServerBusyException(
                                        serviceQuotaExhausted ? "朗读服务今日额度已用完，恢复后可继续" : "",
                                        httpException
                                );
                            }
                            // Remember the failure and try the next model.
                            last = new IOException(info.sameModel
                                    ? "可用朗读模型今日额度已用完，恢复后可继续"
                                    : "");
                            quotaDeferred = true;
                        } else {
                            int statusCode = httpException.statusCode;
                            // 401 and 403 block "credential" for a minute and end the fetch with
                            // UnavailableException.
                            if (statusCode == 401 || statusCode == 403) {
                                limits.block(System.currentTimeMillis() + 60000L, "credential");
                                if (connected) {
                                    throw e;
                                }
                                throw new UnavailableException(statusCode, httpException);
                            }
                            // Status codes outside 404 and 500/502/503/504 propagate unchanged.
                            if (statusCode != 404
                                    && statusCode != 500
                                    && statusCode != 502
                                    && statusCode != 503
                                    && statusCode != 504) {
                                throw e;
                            }
                            // 404 blocks this model for an hour and the listed 5xx codes for a
                            // minute; then the next model is tried unless the attempt had
                            // connected.
                            limits.block(
                                    System.currentTimeMillis()
                                            + (statusCode == 404 ? 3600000 : 60000),
                                    model
                            );
                            if (connected) {
                                throw e;
                            }
                        }
                    } else {
                        // Socket and interrupted-I/O timeouts block this model for a minute and
                        // move on; any other exception ends the fetch.
                        if (!(e instanceof SocketTimeoutException) && !(e instanceof InterruptedIOException)) {
                            throw e;
                        }
                        limits.block(System.currentTimeMillis() + 60000L, model);
                        if (connected) {
                            throw e;
                        }
                    }
                }
            }

            // Without a quota deferral the last error is thrown. If every model was skipped by
            // cooldown and none was tried, the state is logged and null is returned.
            if (!quotaDeferred) {
                if (last != null) {
                    throw last;
                }
                AppLog.error("可用朗读模型暂在冷却中，额度恢复后可继续");
                return null;
            }

            // ModelNames.report is called when a skip was caused by a single model's quota block
            // or when no structured model error was seen.
            if (singleQuotaDeferred || modelErrorInfo == null) {
                ModelNames.report("");
            }

            throw new ServerBusyException("当前朗读额度暂不可用，请稍后再试", last);
        } catch (Throwable t) {
            // Everything caught here, including checked exceptions such as the IOException held in
            // last, leaves unwrapped; sneakyThrow always throws, so nothing is actually returned
            // from this line.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
