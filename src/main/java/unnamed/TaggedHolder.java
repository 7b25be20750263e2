/*
 * Bundles many unrelated helpers into one class whose behaviour depends on which constructor built
 * it. Each constructor sets kind and fills the two untyped slots primary and secondary, and every
 * method casts those slots to the types it expects, so calling a method on an instance built for
 * another role fails with ClassCastException. The roles include emoji-span deletion in editable
 * text, mapping camera CaptureResult values, a camera map guarded by a lock object, live-session
 * callbacks gated by an ActiveCheck, an image-reader wrapper, audio-focus requests, transport
 * backend lookup from manifest metadata, and future callbacks that switch on kind.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CaptureResult;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.inputmethod.InputConnection;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk;

import com.calnomex.livevoiceinterpreter.PipelineStats;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.BufferUnderflowException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class TaggedHolder implements RecordData, ResultCallback5, ImageSource, DataSink, Linkable, ListenerRegistry, Provider2, TaskContext {
    /**
     * Fixed at construction; onSuccess, onFailure, toString and the int constructors switch on it,
     * so an instance's role never changes after it is built.
     */
    public final int kind;
    /**
     * First slot; depending on role it holds a lock object, a delegate TaskContext, an ActiveCheck
     * gate, an AudioManager, a Context or the list of toString fields.
     */
    public Object primary;
    /**
     * Second slot; may hold a CaptureResult, a LiveSessionAdapter, the camera map, a listener map,
     * a granted AudioFocusRequest or a lazily built backend map. Several methods replace or clear
     * it after construction.
     */
    public Object secondary;

    public TaggedHolder(int kind) {
        this.kind = kind;
        // Kind 17 stores an ArrayList in primary and an AtomicInteger in secondary;
        // ConscryptPlatform2 and DismissTask receive this instance while it is still being
        // constructed.
        switch (kind) {
            case 17:
                ArrayList arrayList = new ArrayList();
                this.primary = arrayList;
                new ConverterRegistry();
                new CopyOnWriteArrayList();
                this.secondary = new AtomicInteger();
                Collections.synchronizedMap(new HashMap());
                Collections.synchronizedMap(new HashMap());
                Collections.synchronizedMap(new HashMap());
                new ConscryptPlatform2(this);
                new CopyOnWriteArrayList();
                new ArrayDeque();
                new DismissTask(3, this);
                return;
            case 20:
                // Kind 20 pairs a LiveDataOwner with a HashMap; addListener and removeListener
                // synchronize on that map.
                this.primary = new LiveDataOwner();
                this.secondary = new HashMap();
                return;
            case 25:
                // Kind 25 leaves both slots null.
                return;
            default:
                // Any other kind gets a plain Object as lock and an insertion-ordered map, the
                // layout that copyValues and addCameras rely on.
                this.primary = new Object();
                this.secondary = new LinkedHashMap();
                new HashSet();
                return;
        }
    }

    /**
     * Deletes text around a collapsed cursor only when the range to delete touches an EmojiSpan,
     * widening the range so each touched span goes entirely. It returns true only in that case;
     * otherwise it returns false and leaves the text untouched. inCodePoints chooses whether the
     * two lengths count code points or UTF-16 chars.
     */
    public static boolean deleteSpanAtSelection(InputConnection connection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        int deleteEnd;
        int deleteStart;
        // A null editable or a negative length gives false at once.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Only a collapsed cursor qualifies; a missing selection (-1) or a non-empty range
            // returns false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                if (inCodePoints) {
                    // Walk back over the requested number of code points; -1 marks a broken surrogate pair.
                    int max = Math.max(beforeLength, 0);
                    int length = editable.length();
                    deleteStart = -1;
                    // A cursor outside the text leaves deleteStart at -1, which makes the method
                    // return false below.
                    if (selectionStart >= 0 && length >= selectionStart && max >= 0) {
                        int position = selectionStart;
                        int remaining = max;
                        // Set after a low surrogate is seen, so the next char back must be its
                        // high surrogate before the pair counts as one code point. Example: the
                        // letter a followed by an emoji pair (length 3), cursor 3, beforeLength 1:
                        // index 2 is low, index 1 is high, remaining reaches 0 and deleteStart
                        // becomes 1.
                        boolean awaitingHigh = false;
                        while (true) {
                            if (remaining == 0) {
                                deleteStart = position;
                                break;
                            }
                            position--;
                            // Running past the start deletes from 0 even when fewer code points
                            // exist than were asked for, unless a low surrogate is still unpaired,
                            // which keeps -1.
                            if (position < 0) {
                                if (!awaitingHigh) {
                                    deleteStart = 0;
                                }
                                break;
                            }
                            char charAt = editable.charAt(position);
                            if (awaitingHigh) {
                                // A low surrogate without a high one before it stops the walk with
                                // deleteStart still -1.
                                if (!Character.isHighSurrogate(charAt)) {
                                    break;
                                }
                                remaining--;
                                awaitingHigh = false;
                            } else if (!Character.isSurrogate(charAt)) {
                                remaining--;
                            } else if (Character.isHighSurrogate(charAt)) {
                                break;
                            } else {
                                awaitingHigh = true;
                            }
                        }
                    }
                    // Walk forward the same way for the text after the cursor.
                    int max2 = Math.max(afterLength, 0);
                    int length2 = editable.length();
                    deleteEnd = -1;
                    if (selectionEnd >= 0 && length2 >= selectionEnd && max2 >= 0) {
                        int position = selectionEnd;
                        int remaining = max2;
                        // Mirror of the backward walk: after a high surrogate the next char must
                        // be a low surrogate for the pair to count once.
                        boolean awaitingLow = false;
                        while (true) {
                            if (remaining == 0) {
                                deleteEnd = position;
                                break;
                            }
                            // Reaching the end of the text stops at length2, unless a high
                            // surrogate is still waiting for its low half.
                            if (position >= length2) {
                                if (!awaitingLow) {
                                    deleteEnd = length2;
                                }
                                break;
                            }
                            char charAt2 = editable.charAt(position);
                            if (awaitingLow) {
                                if (!Character.isLowSurrogate(charAt2)) {
                                    break;
                                }
                                remaining--;
                                position++;
                                awaitingLow = false;
                            } else if (!Character.isSurrogate(charAt2)) {
                                remaining--;
                                position++;
                            } else if (Character.isLowSurrogate(charAt2)) {
                                break;
                            } else {
                                position++;
                                awaitingLow = true;
                            }
                        }
                    }
                    // Any broken surrogate pair on either side aborts without deleting.
                    if (deleteStart == -1 || deleteEnd == -1) {
                        return false;
                    }
                } else {
                    // Char mode only clamps to the text: cursor 2 with beforeLength 5 gives start
                    // 0; cursor 8 with afterLength 4 in 10 chars gives end 10.
                    deleteStart = Math.max(selectionStart - beforeLength, 0);
                    deleteEnd = Math.min(selectionEnd + afterLength, editable.length());
                }
                // Without an EmojiSpan in the range nothing is deleted and the method falls
                // through to false.
                EmojiSpan[] emojiSpanArr = editable.getSpans(deleteStart, deleteEnd, EmojiSpan.class);
                if (emojiSpanArr != null && emojiSpanArr.length > 0) {
                    // Each touched span stretches the range to its own bounds, so no emoji is cut
                    // in half: range [3,4) with a span at [2,6) becomes [2,6).
                    for (EmojiSpan emojiSpan : emojiSpanArr) {
                        int spanStart = editable.getSpanStart(emojiSpan);
                        int spanEnd = editable.getSpanEnd(emojiSpan);
                        deleteStart = Math.min(spanStart, deleteStart);
                        deleteEnd = Math.max(spanEnd, deleteEnd);
                    }
                    // The widened range is clamped to [0, length] before deleting.
                    int max3 = Math.max(deleteStart, 0);
                    int min = Math.min(deleteEnd, editable.length());
                    // beginBatchEdit and endBatchEdit bracket the delete so the input connection
                    // sees it as one edit.
                    connection.beginBatchEdit();
                    editable.delete(max3, min);
                    connection.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks android.util.Log whether the FragmentManager tag is enabled at the given level.
     */
    public static boolean isFragmentLoggable(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    /**
     * Handles a plain delete key at a collapsed cursor. If the cursor sits at the start of an
     * EmojiSpan for forward delete, at its end for backspace, or strictly inside it for either
     * key, the whole span is removed and true is returned. Any modifier key, a selection range or
     * no matching span gives false. keyEvent must not be null, since its meta state is read first.
     */
    public static boolean deleteSpanOnKey(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false;
            }
            // getSpans with an empty range at the cursor returns the spans that touch or contain
            // that position.
            EmojiSpan[] emojiSpanArr = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
            if (emojiSpanArr != null && emojiSpanArr.length > 0) {
                for (EmojiSpan emojiSpan : emojiSpanArr) {
                    int spanStart = editable.getSpanStart(emojiSpan);
                    int spanEnd = editable.getSpanEnd(emojiSpan);
                    boolean startsAtCursor = spanStart == selectionStart;
                    boolean endsAtCursor = spanEnd == selectionStart;
                    // Example: with a span at [4,6), cursor 6 and backspace matches on the end;
                    // cursor 5 matches either key because it is inside; cursor 4 with backspace
                    // does not match.
                    if ((forwardDelete && startsAtCursor) || ((!forwardDelete && endsAtCursor) || (selectionStart > spanStart && selectionStart < spanEnd))) {
                        editable.delete(spanStart, spanEnd);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps CaptureResult.CONTROL_AF_MODE: OFF (0) and EDOF (5) give 2, AUTO (1) and MACRO (2) give
     * 3, and the two continuous modes (3, 4) give 4. A missing key gives 1; any other value is
     * logged and also gives 1.
     */
    public int getAfMode() {
        Integer num = ((CaptureResult) this.secondary).get(CaptureResult.CONTROL_AF_MODE);
        if (num == null) {
            return 1;
        }
        int intValue = num.intValue();
        switch (intValue) {
            case 0:
            case 5:
                return 2;
            case 1:
            case 2:
                return 3;
            case 3:
            case 4:
                return 4;
            default:
                AppLog2.error("C2CameraCaptureResult", "Undefined af mode: " + num);
                return 1;
        }
    }

    /**
     * Snapshots the map's values while holding the lock object in primary, so callers can iterate
     * the copy without the lock. Equal values collapse to one entry in the set, and insertion
     * order is kept.
     */
    public LinkedHashSet copyValues() {
        LinkedHashSet linkedHashSet;
        synchronized (this.primary) {
            linkedHashSet = new LinkedHashSet(((LinkedHashMap) this.secondary).values());
        }
        return linkedHashSet;
    }

    /**
     * Tells whether the text paint in the GlyphChecker can draw the chars in [start, end), caching
     * the answer in entry.glyphState: 0 means not checked yet, 1 no glyph, 2 glyph present. Only
     * the first call for an entry builds a string and calls GlyphTester.hasGlyph; later calls only
     * read the cached state.
     */
    public boolean hasGlyphForRange(CharSequence charSequence, int start, int end, EmojiMetadata entry) {
        if (entry.glyphState == 0) {
            GlyphChecker glyphChecker = (GlyphChecker) this.secondary;
            MetadataItem table = entry.getMetadataItem();
            int offset = table.fieldOffset(8);
            if (offset != 0) {
                table.bb.getShort(offset + table.bbPos);
            }
            glyphChecker.getClass();
            // The StringBuilder is cached per thread and reused across calls, so concurrent
            // callers never share one.
            ThreadLocal threadLocal = GlyphChecker.builderCache;
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) threadLocal.get();
            // Reset because the reused builder still holds the previous call's text.
            sb.setLength(0);
            // An empty or reversed range (start >= end) leaves the builder empty, so an empty
            // string is tested.
            while (start < end) {
                sb.append(charSequence.charAt(start));
                start++;
            }
            TextPaint textPaint = glyphChecker.textPaint;
            String text = sb.toString();
            int marker = GlyphTester.marker;
            entry.glyphState = GlyphTester.hasGlyph(textPaint, text) ? 2 : 1;
        }
        return entry.glyphState == 2;
    }

    /**
     * Adds every camera the provider lists, under the lock in primary. The id set is copied first
     * so iteration runs over a fixed snapshot, and an id already in the map is replaced. If
     * getCamera throws ProtocolException2 it is rethrown as SessionException, and cameras added
     * before the failure stay in the map.
     */
    public void addCameras(CameraProvider cameraProvider) throws SessionException {
        synchronized (this.primary) {
            try {
                cameraProvider.getClass();
                for (String cameraId : new LinkedHashSet<String>(cameraProvider.cameraIds)) {
                    AppLog2.debug("CameraRepository", "Added camera: " + cameraId);
                    ((LinkedHashMap) this.secondary).put(cameraId, cameraProvider.getCamera(cameraId));
                }
            } catch (ProtocolException2 e) {
                throw new SessionException(e);
            }
        }
    }

    /**
     * Runs only when the ActiveCheck gate in primary reports true and the session accepts the
     * envelope bound to the current thread. The listener hears onTurnComplete before the turn is
     * marked ended with true; onInterruption passes false for the same flag.
     */
    public void endTurn() {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            LiveSession liveSession = (LiveSession) ((LiveSessionAdapter) this.secondary).target;
            ThreadLocal currentEnvelope = liveSession.currentEnvelope;
            if (liveSession.isActive((Envelope) currentEnvelope.get())) {
                liveSession.listener.onTurnComplete();
                liveSession.markTurnEnded((Envelope) currentEnvelope.get(), true);
            }
        }
    }

    /**
     * Handles the server's warning that the connection will close in timeLeftMs. It claims the
     * single pending go-away slot, schedules a ReconnectTask for 12 s before the close and, when
     * timeLeftMs exceeds 4000, prepares a replacement connection early through a DelayedJobState.
     * A stale envelope, a closed session or a go-away already pending leaves things as they are.
     */
    public void onGoAway(long timeLeftMs) {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            LiveSessionAdapter liveSessionAdapter = (LiveSessionAdapter) this.secondary;
            LiveSession liveSession = (LiveSession) liveSessionAdapter.target;
            PipelineStats pipelineStats = liveSession.stats;
            long sessionId = liveSession.sessionId;
            // Starts true. A successful preparation, a skipped preparation or an exception other
            // than ErrorCodeException2 clears it, so only that exception ends in failSession.
            boolean failed;
            // speechCount is bumped only while the stats still belong to this session id.
            synchronized (pipelineStats) {
                boolean current = pipelineStats.isCurrentSession(sessionId);
                failed = true;
                if (current) {
                    pipelineStats.speechCount++;
                }
            }
            Log.i("GEMINI_LIVE", "GO_AWAY timeLeftMs=" + timeLeftMs);
            LiveSession liveSession2 = (LiveSession) liveSessionAdapter.target;
            Envelope envelope = (Envelope) liveSession2.currentEnvelope.get();
            // Only one go-away may be pending at a time.
            boolean claimed = false;
            synchronized (liveSession2) {
                if (liveSession2.isCurrent(envelope) && !liveSession2.closed) {
                    AtomicReference atomicReference = liveSession2.pendingGoAway;
                    do {
                        // compareAndSet moves the slot from null to this envelope. The loop
                        // retries only while the slot still reads null, so if another envelope
                        // already holds it, claimed stays false and the method returns.
                        if (atomicReference.compareAndSet(null, envelope)) {
                            claimed = true;
                            break;
                        }
                    } while (atomicReference.get() == null);
                }
            }
            if (!claimed) {
                return;
            }
            DelayedJobState delayedJobState = null;
            // The reconnect delay keeps 12 s in hand: timeLeftMs 30000 waits 18000 ms, while 10000
            // clamps to 0 and reconnects at once. deadline is that moment on the elapsed-realtime
            // clock.
            long max = Math.max(0L, timeLeftMs - 12000L);
            liveSession2.clock.getClass();
            long deadline = SystemClock.elapsedRealtime() + max;
            liveSession2.logReconnect("scheduled", timeLeftMs, max, 0L);
            // If scheduling fails, the claim is released by swapping the envelope back to null,
            // looping only while the slot still holds this envelope.
            if (!liveSession2.scheduleDelayed(new ReconnectTask(liveSession2, envelope, 1), max)) {
                AtomicReference atomicReference2 = liveSession2.pendingGoAway;
                while (!atomicReference2.compareAndSet(envelope, null) && atomicReference2.get() == envelope) {
                }
            } else {
                // Preparation window: timeLeftMs 30000 gives min(12000, 26000) = 12000, 10000
                // gives 6000, and anything at or below 4000 gives 0, which skips preparation.
                long min = Math.min(12000L, Math.max(0L, timeLeftMs - 4000L));
                boolean threw;
                synchronized (liveSession2) {
                    // Preparation needs the same envelope to be current, setup to be complete and
                    // the session to be open. Otherwise the method returns with the reconnect task
                    // still scheduled.
                    if (!liveSession2.isCurrent(envelope) || !liveSession2.setupComplete || liveSession2.closed) {
                        return;
                    }
                    if (min != 0L) {
                        ServiceHolder serviceHolder = liveSession2.reconnectSlot;
                        liveSession2.clock.getClass();
                        long elapsedRealtime2 = SystemClock.elapsedRealtime();
                        if (envelope != null) {
                            // A job is created only when the slot is empty; if another job already
                            // occupies it, delayedJobState stays null and the method returns
                            // below.
                            if ((DelayedJobState) serviceHolder.target == null) {
                                delayedJobState = new DelayedJobState(envelope, elapsedRealtime2);
                                serviceHolder.target = delayedJobState;
                            }
                        } else {
                            serviceHolder.getClass();
                        }
                        if (delayedJobState == null) {
                            return;
                        }
                        delayedJobState.deadline = deadline;
                        liveSession2.clock.getClass();
                        // retryAt and scheduledAt are capped by the deadline. With timeLeftMs
                        // 30000, now + 12000 wins against a deadline 18000 ms out; with 10000 the
                        // deadline (delay 0) wins over now + 6000.
                        delayedJobState.scheduledAt = delayedJobState.retryAt = Math.min(SystemClock.elapsedRealtime() + min, delayedJobState.deadline);
                        threw = false;
                        try {
                            Envelope replacement = liveSession2.openReplacement(new ReconnectRequest(liveSession2, delayedJobState));
                            // The replacement is kept only if this job is still the slot's current
                            // job and no replacement was stored earlier.
                            if (liveSession2.reconnectSlot.isCurrent(delayedJobState) && replacement != null && delayedJobState.replacement == null) {
                                delayedJobState.replacement = replacement;
                            }
                            failed = false;
                            threw = false;
                        } catch (ErrorCodeException2 e) {
                        } catch (Exception e) {
                            // Any other exception sets threw, which skips the normal start and
                            // goes straight to finishReconnect.
                            threw = true;
                            failed = false;
                        }
                    } else {
                        failed = false;
                        threw = false;
                    }
                }
                // These calls run after the session monitor is released. No job means the go-away
                // is abandoned; failed means the session fails with a fresh error from
                // errorFactory; otherwise the reconnect starts, and the job is finished at once if
                // preparation threw or startReconnect refuses.
                if (delayedJobState == null) {
                    liveSession2.abandonGoAway(envelope, false);
                } else if (failed) {
                    liveSession2.failSession(envelope, liveSession2.errorFactory.create(), delayedJobState);
                } else {
                    liveSession2.logReconnect("start", timeLeftMs, 0L, 0L);
                    if (threw || !liveSession2.startReconnect(delayedJobState)) {
                        liveSession2.finishReconnect(delayedJobState);
                    }
                }
            }
        }
    }

    /**
     * Forwards transcribed text to the listener. The scan goes by code point, so surrogate pairs
     * stay whole. If any code point is not whitespace, the session is marked speaking before
     * delivery and the progress state gets onSpeech after it. Blank or empty text is still
     * delivered but changes neither.
     */
    public void onTextInput(String text, String detail) {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            LiveSession liveSession = (LiveSession) ((LiveSessionAdapter) this.secondary).target;
            ThreadLocal currentEnvelope = liveSession.currentEnvelope;
            if (liveSession.isActive((Envelope) currentEnvelope.get())) {
                int length = text.length();
                int i = 0;
                int codePointAt;
                for (int i2 = 0; i2 < length; i2 += Character.charCount(codePointAt)) {
                    codePointAt = text.codePointAt(i2);
                    if (!Character.isWhitespace(codePointAt)) {
                        liveSession.markSpeaking((Envelope) currentEnvelope.get(), true);
                        break;
                    }
                }
                liveSession.listener.onText(text, detail);
                int length2 = text.length();
                int codePointAt2;
                // The second scan over the same text only decides whether onSpeech fires. It
                // returns at the first non-whitespace code point, so onSpeech runs at most once
                // per call.
                for (; i < length2; i += Character.charCount(codePointAt2)) {
                    codePointAt2 = text.codePointAt(i);
                    if (!Character.isWhitespace(codePointAt2)) {
                        ProgressState progressState = (ProgressState) liveSession.progress.get();
                        if (progressState != null) {
                            progressState.onSpeech();
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Classifies a server error and picks how the session recovers. A direct status fails the
     * session with the given ModelNames, and codes 429 and 8 fail it with a fixed model name.
     * Codes 408 and 5xx restart, and under the session lock a resumption or compression fallback
     * may also restart with the matching feature dropped. Other codes close the envelope, after
     * reporting to the listener when shouldReportError allows.
     */
    public void onServerError(int code, ModelNames modelNames) {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            LiveSessionAdapter liveSessionAdapter = (LiveSessionAdapter) this.secondary;
            int resolvedCode = LiveSession.resolveErrorCode(code, modelNames);
            ProgressState progressState = (ProgressState) ((LiveSession) liveSessionAdapter.target).progress.get();
            // The progress state moves to 4 even if the envelope later proves stale.
            if (progressState != null) {
                progressState.setState(4);
            }
            boolean direct = modelNames.status == 1;
            LiveSession liveSession = (LiveSession) liveSessionAdapter.target;
            ThreadLocal currentEnvelope = liveSession.currentEnvelope;
            if (direct) {
                liveSession.failSession((Envelope) currentEnvelope.get(), modelNames, null);
            } else {
                Envelope envelope = (Envelope) currentEnvelope.get();
                if (resolvedCode == 429 || resolvedCode == 8) {
                    liveSession.failSession(envelope, ModelNames.ofModel("gemini-3.5-live-translate-preview"), null);
                } else {
                    // Example: 503 and 408 count as transient; 404 does not.
                    boolean transientError = resolvedCode == 408 || resolvedCode >= 500;
                    boolean resumptionFallback;
                    boolean compressionFallback;
                    boolean report = false;
                    Envelope cancelled;
                    synchronized (liveSession) {
                        if (!liveSession.isCurrent(envelope) || liveSession.closed) {
                            return;
                        }
                        synchronized (liveSession.resumptionLock) {
                            // Resumption fallback: a session that was resuming drops its handle
                            // unless the code is terminal. Compression fallback needs code 400
                            // while compressing and no resumption fallback; it sets
                            // compressionEnabled to false and drops the handle.
                            resumptionFallback = liveSession.resuming && resolvedCode != 429 && !LiveSession.isTerminalCode(resolvedCode);
                            compressionFallback = !resumptionFallback && liveSession.compressing && resolvedCode == 400;
                            if (resumptionFallback) {
                                liveSession.resumptionHandle = null;
                                liveSession.resuming = false;
                            } else if (compressionFallback) {
                                liveSession.compressionEnabled = false;
                                liveSession.resumptionHandle = null;
                            }
                            // compressing is cleared on every error that gets this far, whichever
                            // fallback was chosen.
                            liveSession.compressing = false;
                        }
                        liveSession.setupComplete = false;
                        ServiceHolder serviceHolder = liveSession.reconnectSlot;
                        DelayedJobState delayedJobState = (DelayedJobState) serviceHolder.target;
                        // A reconnect job tied to this envelope is detached from the slot; the
                        // envelope that detach returns is restarted after the lock is released.
                        cancelled = (delayedJobState != null && delayedJobState.envelope == envelope) ? serviceHolder.detach(delayedJobState) : null;
                        liveSession.cancelTimers();
                        liveSession.clearPending();
                        // Only an error with no recovery path asks shouldReportError whether the
                        // listener should hear about it.
                        if (!transientError && !resumptionFallback && !compressionFallback) {
                            report = liveSession.shouldReportError();
                        }
                    }
                    if (cancelled != null) {
                        LiveSession.restart(cancelled);
                        liveSession.logReconnect("cancelled", 0L, 0L, 0L);
                    }
                    // Example: code 503 with no fallback takes the transient branch, counts a
                    // recovery and restarts. Code 400 while compressing also restarts, but first
                    // counts a dropped source chunk.
                    if (resumptionFallback) {
                        Log.i("GEMINI_LIVE", "SESSION_RESUMPTION_FALLBACK action=fresh");
                        liveSession.stats.incrementRecoveries(liveSession.sessionId);
                        LiveSession.restart(envelope);
                    } else if (compressionFallback) {
                        Log.w("GEMINI_LIVE", "CONTEXT_COMPRESSION_FALLBACK action=retry_without");
                        PipelineStats pipelineStats = liveSession.stats;
                        long sessionId = liveSession.sessionId;
                        synchronized (pipelineStats) {
                            if (pipelineStats.isCurrentSession(sessionId)) {
                                pipelineStats.droppedSourceChunks++;
                            }
                        }
                        liveSession.stats.incrementRecoveries(liveSession.sessionId);
                        LiveSession.restart(envelope);
                    } else if (transientError) {
                        liveSession.stats.incrementRecoveries(liveSession.sessionId);
                        LiveSession.restart(envelope);
                    } else if (!report) {
                        envelope.close(1000, "server_error");
                    } else {
                        Log.e("GEMINI_LIVE", "SERVER_ERROR code=" + resolvedCode);
                        boolean terminal = LiveSession.isTerminalCode(resolvedCode);
                        SessionListener listener = liveSession.listener;
                        // Terminal codes go to onTerminalError; others go to onError with 4 and a
                        // message that contains the resolved code.
                        if (terminal) {
                            listener.onTerminalError(resolvedCode);
                        } else {
                            listener.onError(4, "Gemini 服务拒绝当前请求（" + resolvedCode + "）");
                        }
                        envelope.close(1000, "server_error");
                    }
                }
            }
        }
    }

    /**
     * Stores or clears the session's resumption handle and updates any reconnect job for the
     * current envelope. A handle counts only if it has a non-whitespace code point, so an empty or
     * blank string behaves like no handle. Work under the locks only records state;
     * finishReconnect and the statistics update run after the session monitor is released.
     */
    public void onSessionUpdate(String handle, boolean resumable) {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            LiveSession liveSession = (LiveSession) ((LiveSessionAdapter) this.secondary).target;
            Envelope envelope = (Envelope) liveSession.currentEnvelope.get();
            int length = handle.length();
            int i = 0;
            boolean hasHandle;
            while (true) {
                if (i >= length) {
                    hasHandle = false;
                    break;
                }
                int codePointAt = handle.codePointAt(i);
                if (!Character.isWhitespace(codePointAt)) {
                    hasHandle = true;
                    break;
                }
                i += Character.charCount(codePointAt);
            }
            DelayedJobState pendingJob;
            synchronized (liveSession) {
                if (!liveSession.isCurrent(envelope)) {
                    return;
                }
                synchronized (liveSession.resumptionLock) {
                    // handleUpdates counts every update from the current envelope, usable or not,
                    // and serves as the sequence recorded on the job.
                    liveSession.handleUpdates += 1L;
                    // Example: resumable true with a handle of two spaces clears the handle,
                    // because hasHandle is false.
                    if (liveSession.resumptionEnabled && resumable && hasHandle) {
                        liveSession.resumptionHandle = handle;
                    } else {
                        liveSession.resumptionHandle = null;
                    }
                }
                // When no handle is kept, the job for this envelope is marked to be finished after
                // the lock. A job that is already prepared and unfinished is spared and only loses
                // its pending flag.
                if (liveSession.resumptionHandle == null) {
                    pendingJob = liveSession.reconnectSlot.find(envelope);
                } else {
                    pendingJob = null;
                }
                DelayedJobState job = liveSession.reconnectSlot.find(envelope);
                if (pendingJob != null && pendingJob.prepared && !pendingJob.finished) {
                    pendingJob.pending = false;
                    pendingJob = null;
                }
                if (job != null && !job.finished) {
                    liveSession.attach(job);
                    synchronized (liveSession.handleLock) {
                        long offset = liveSession.sentBytes.get();
                        long elapsedRealtime;
                        if (resumable && hasHandle) {
                            liveSession.clock.getClass();
                            elapsedRealtime = SystemClock.elapsedRealtime();
                        } else {
                            elapsedRealtime = -1L;
                        }
                        job.handleUpdatedAt = elapsedRealtime;
                        // An unusable update records -1 for both time and sequence and resets the
                        // job's handle.
                        job.handleSequence = resumable && hasHandle ? liveSession.handleUpdates : -1L;
                        if (!resumable || !hasHandle) {
                            job.resetHandle();
                        }
                        // The byte offset survives only if the update is usable, the job can
                        // resume, and the backoff policy still matches this envelope, base and
                        // offset; otherwise -1 marks it invalid.
                        if (!resumable || !hasHandle || !liveSession.canResume(job) || !liveSession.backoff.matches(envelope, liveSession.resumeBase, offset)) {
                            offset = -1L;
                        }
                        job.handleOffset = offset;
                        // A prepared job keeps the handle only with a valid offset and replay
                        // data, and firstHandleAt is set once, by the first such update. In every
                        // other case the handle is discarded.
                        if (job.prepared) {
                            if (offset >= 0L && liveSession.hasReplay(job)) {
                                if (job.firstHandleAt < 0L) {
                                    job.firstHandleAt = job.handleUpdatedAt;
                                }
                            } else {
                                LiveSession.discardHandle(job);
                            }
                        }
                    }
                }
            }
            if (pendingJob != null) {
                liveSession.finishReconnect(pendingJob);
            }
            PipelineStats pipelineStats = liveSession.stats;
            long sessionId = liveSession.sessionId;
            // resumptionUpdates counts every update while this session id is current;
            // resumableUpdates counts only the usable ones.
            synchronized (pipelineStats) {
                if (pipelineStats.isCurrentSession(sessionId)) {
                    pipelineStats.resumptionUpdates++;
                    if (resumable && hasHandle) {
                        pipelineStats.resumableUpdates++;
                    }
                }
            }
            Log.i("GEMINI_LIVE", "SESSION_RESUMPTION_UPDATE resumable=" + resumable + " hasHandle=" + hasHandle);
        }
    }

    /**
     * Marks the session ready after the server confirms setup. Under the session lock it checks
     * that the envelope is current, open and active and that no stop is signalled, then updates
     * setup flags, timestamps and the generation. Afterwards it schedules two SetupWatchdog tasks,
     * updates recovery statistics, resets the backoff policy to the live socket and posts a
     * SessionTask to the listener.
     */
    public void onSetupComplete() {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            LiveSession liveSession = (LiveSession) ((LiveSessionAdapter) this.secondary).target;
            Envelope envelope = (Envelope) liveSession.currentEnvelope.get();
            liveSession.clock.getClass();
            // Read once before locking, so the same instant feeds setupAt, lastActivityAt and the
            // statistics gap.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long generation;
            boolean wasResuming;
            synchronized (liveSession) {
                if (!liveSession.isCurrent(envelope) || liveSession.closed || !liveSession.isActive(envelope) || liveSession.stopSignal.isSet()) {
                    return;
                }
                liveSession.awaitingSetup = false;
                liveSession.setupComplete = true;
                ThrottleGate throttleGate = liveSession.throttle;
                synchronized (throttleGate) {
                    throttleGate.stopped = true;
                }
                RequestState requestState = (RequestState) liveSession.requests.get(envelope);
                if (requestState != null) {
                    requestState.completed = true;
                }
                liveSession.setupAt = elapsedRealtime;
                liveSession.lastActivityAt = elapsedRealtime;
                generation = liveSession.generation.get();
                liveSession.watchdog.reset();
                // wasResuming is read before resuming is cleared; it later decides whether a
                // recovery attempt is counted.
                wasResuming = liveSession.resuming;
                liveSession.resuming = false;
                liveSession.compressing = false;
                liveSession.firstAudioSeen = false;
                liveSession.firstTextSeen = false;
            }
            // The 5 s watchdog is skipped while stopping or closed; the 10 s one is always
            // scheduled. Both carry the generation read under the lock.
            if (!liveSession.stopping && !liveSession.closed) {
                liveSession.scheduleDelayed(new SetupWatchdog(liveSession, generation, 0), 5000L);
            }
            liveSession.scheduleDelayed(new SetupWatchdog(liveSession, generation, 1), 10000L);
            PipelineStats pipelineStats = liveSession.stats;
            long sessionId = liveSession.sessionId;
            long readyMs;
            synchronized (pipelineStats) {
                if (!pipelineStats.isCurrentSession(sessionId)) {
                    readyMs = 0L;
                } else {
                    pipelineStats.readyCount++;
                    long lastChunkMs = pipelineStats.lastChunkMs;
                    long max;
                    // Gap since the last chunk: lastChunkMs 1000 and now 4500 give 3500, which is
                    // stored as lastRecoveryMs, added to lastErrorMs and kept in lastGateMs if
                    // larger. With no chunk recorded (0) the gap is 0. lastChunkMs is then reset,
                    // so the next setup does not count the same gap again.
                    if (lastChunkMs > 0L) {
                        max = Math.max(0L, elapsedRealtime - lastChunkMs);
                    } else {
                        max = 0L;
                    }
                    pipelineStats.lastRecoveryMs = max;
                    pipelineStats.lastErrorMs += max;
                    pipelineStats.lastGateMs = Math.max(pipelineStats.lastGateMs, max);
                    pipelineStats.lastChunkMs = 0L;
                    pipelineStats.endSilence(elapsedRealtime);
                    // readyMs stays 0 when the stats belong to another session, and that 0 is what
                    // gets logged.
                    readyMs = pipelineStats.lastRecoveryMs;
                }
            }
            if (wasResuming) {
                PipelineStats pipelineStats2 = liveSession.stats;
                long sessionId2 = liveSession.sessionId;
                synchronized (pipelineStats2) {
                    if (pipelineStats2.isCurrentSession(sessionId2)) {
                        pipelineStats2.recoveryAttempts++;
                    }
                }
            }
            synchronized (liveSession.handleLock) {
                if (liveSession.setupComplete && !liveSession.stopping && !liveSession.closed) {
                    Envelope activeEnvelope = liveSession.currentSocket;
                    if (activeEnvelope != null) {
                        BackoffPolicy backoffPolicy = liveSession.backoff;
                        long resumeBase = liveSession.resumeBase;
                        long sentBytes = liveSession.sentBytes.get();
                        backoffPolicy.getClass();
                        // The policy records socket, base and offset only when both numbers are
                        // non-negative; otherwise every field resets to -1 or null. In both cases
                        // used is false and the expiry is unset.
                        if (resumeBase >= 0L && sentBytes >= 0L) {
                            backoffPolicy.envelope = activeEnvelope;
                            backoffPolicy.resumeBase = resumeBase;
                            backoffPolicy.offset = sentBytes;
                            backoffPolicy.expiresAt = -1L;
                            backoffPolicy.used = false;
                        } else {
                            backoffPolicy.envelope = null;
                            backoffPolicy.resumeBase = -1L;
                            backoffPolicy.offset = -1L;
                            backoffPolicy.expiresAt = -1L;
                            backoffPolicy.used = false;
                        }
                        // handleStale is cleared only when a socket was present.
                        liveSession.handleStale = false;
                    }
                }
            }
            Log.i("GEMINI_LIVE", "SETUP_COMPLETE model=gemini-3.5-live-translate-preview readyMs=" + readyMs);
            liveSession.listener.post(new SessionTask(liveSession, envelope, 1));
        }
    }

    /**
     * This and the next three callbacks only forward to onServerError, onSessionUpdate, endTurn
     * and onTextInput, which apply the ActiveCheck gate themselves.
     */
    public void onError(int code, ModelNames modelNames) {
        onServerError(code, modelNames);
    }

    public void onResumptionUpdate(String handle, boolean resumable) {
        onSessionUpdate(handle, resumable);
    }

    public void onTurnComplete() {
        endTurn();
    }

    public void onOutputTranscription(String text, String languageCode) {
        onTextInput(text, languageCode);
    }

    /**
     * The ActiveCheck must pass and the current envelope must be active before the error reporter
     * hears of the finished generation.
     */
    public void onGenerationComplete() {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            LiveSession liveSession = (LiveSession) ((LiveSessionAdapter) this.secondary).target;
            if (liveSession.isActive((Envelope) liveSession.currentEnvelope.get())) {
                liveSession.errorReporter.onGenerationComplete();
            }
        }
    }

    /** Inline audio of a server message, base64 in data; handled by the session's adapter. */
    public void onData(String data, String mimeType) {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            ((LiveSessionAdapter) this.secondary).handleCloudAudio(data, mimeType);
        }
    }

    /**
     * Mirror of endTurn: the listener hears onInterrupted first, then the turn is marked ended
     * with false.
     */
    public void onInterruption() {
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            LiveSession liveSession = (LiveSession) ((LiveSessionAdapter) this.secondary).target;
            ThreadLocal currentEnvelope = liveSession.currentEnvelope;
            if (liveSession.isActive((Envelope) currentEnvelope.get())) {
                liveSession.listener.onInterrupted();
                liveSession.markTurnEnded((Envelope) currentEnvelope.get(), false);
            }
        }
    }

    /**
     * Posts the font result to the Handler in secondary, so the ShortcutStore callbacks run on
     * that handler's thread. Status 0 delivers the typeface; any other status is passed on through
     * FailureDelivery.
     */
    public void postTypeface(TypefaceResult result) {
        Handler handler = (Handler) this.secondary;
        ShortcutStore shortcutStore = (ShortcutStore) this.primary;
        int status = result.status;
        if (status == 0) {
            Typeface typeface = result.typeface;
            handler.post(new TypefaceDelivery(shortcutStore, typeface, 1));
            return;
        }
        handler.post(new FailureDelivery(shortcutStore, status));
    }

    /**
     * Holds the lease's monitor for the whole archive write, so its value is read and written
     * under one lock.
     */
    public void writeMessage(PageLease pageLease) throws IOException {
        synchronized (pageLease) {
            ((LiveSessionAdapter) this.primary).writeAssessmentArchive((RefCountedBitmap) pageLease.getValue());
        }
    }

    /**
     * Links this holder and node both ways. After storing node it sets node.owner and calls itself
     * once more; that call returns at once because primary already equals node, which ends the
     * recursion. Passing the current node again does nothing.
     */
    public void setOwner(OwnedNode node) {
        if ((OwnedNode) this.primary != node) {
            this.primary = node;
            if (node.owner != this) {
                node.owner = this;
                setOwner(node);
            }
        }
    }

    /**
     * Fills EXIF-style attributes from the CaptureResult after the interface's default population.
     * Each key is optional and is written only when present. Exposure time goes from nanoseconds
     * to seconds, so 16666667 ns becomes 0.016666667. Sensitivity is multiplied by the post-RAW
     * boost over 100, truncated to an int first: ISO 100 with boost 150 stays 100, and with boost
     * 200 becomes 200. The result is capped at 65535.
     */
    @Override
    public void populateMetadata(ExifBuilder metadata) {
        CaptureResult captureResult = (CaptureResult) this.secondary;
        RecordData.super.populateMetadata(metadata);
        ArrayList arrayList = metadata.attributes;
        try {
            // Reading JPEG_ORIENTATION may throw BufferUnderflowException; it is logged and the
            // other fields are still written.
            Integer num = captureResult.get(CaptureResult.JPEG_ORIENTATION);
            if (num != null) {
                metadata.setOrientation(num);
            }
        } catch (BufferUnderflowException e) {
            AppLog2.warn("C2CameraCaptureResult", "Failed to get JPEG orientation.");
        }
        Long l = captureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME);
        if (l != null) {
            metadata.setAttribute("ExposureTime", String.valueOf(l.longValue() / 1.0E9d), arrayList);
        }
        Float f = captureResult.get(CaptureResult.LENS_APERTURE);
        if (f != null) {
            metadata.setAttribute("FNumber", String.valueOf(f.floatValue()), arrayList);
        }
        Integer num2 = captureResult.get(CaptureResult.SENSOR_SENSITIVITY);
        if (num2 != null) {
            Integer num3 = captureResult.get(CaptureResult.CONTROL_POST_RAW_SENSITIVITY_BOOST);
            if (num3 != null) {
                num2 = Integer.valueOf(num2.intValue() * ((int) (num3.intValue() / 100.0f)));
            }
            metadata.setAttribute("SensitivityType", String.valueOf(3), arrayList);
            metadata.setAttribute("PhotographicSensitivity", String.valueOf(Math.min(65535, num2.intValue())), arrayList);
        }
        Float f2 = captureResult.get(CaptureResult.LENS_FOCAL_LENGTH);
        if (f2 != null) {
            // Focal length is written as a rational in thousandths, truncated toward zero: 4.5 mm
            // becomes 4500/1000.
            metadata.setAttribute("FocalLength", (((long) (f2.floatValue() * 1000.0f)) + "/1000"), arrayList);
        }
        Integer num4 = captureResult.get(CaptureResult.CONTROL_AWB_MODE);
        // AWB mode OFF (0) feeds 2 into CameraStateUtils.decrement and any other mode feeds 1. A
        // result of 0 writes "0", 1 writes "1", and anything else writes null.
        if (num4 != null) {
            int i = 1;
            if (num4.intValue() == 0) {
                i = 2;
            }
            int decrement = CameraStateUtils.decrement(i);
            String str = null;
            if (decrement != 0) {
                if (decrement == 1) {
                    str = String.valueOf(1);
                }
            } else {
                str = String.valueOf(0);
            }
            metadata.setAttribute("WhiteBalance", str, arrayList);
        }
    }

    @Override
    public TagMap getConfig() {
        return (TagMap) this.primary;
    }

    /**
     * Reads frames until the reader reports no more, and the first call must succeed with the
     * preface flag set or an IOException is raised. The connection is shut down with (1, 9) on a
     * normal end. After an IOException it gets (2, 2, cause) and the exception is swallowed; any
     * other throwable gets (3, 3) and is rethrown. The reader is closed on all three paths.
     */
    @Override
    public Object runConnection() {
        ConnectionHandle connection = (ConnectionHandle) this.secondary;
        FrameReader reader = (FrameReader) this.primary;
        try {
            if (!reader.nextFrame(true, this)) {
                throw new IOException("Required SETTINGS preface not received");
            }
            while (reader.nextFrame(false, this)) {
            }
        } catch (IOException e) {
            connection.shutdown(2, 2, e);
            AudioConstants.closeQuietly(reader);
            return NoValue.INSTANCE;
        } catch (Throwable e) {
            connection.shutdown(3, 3, null);
            AudioConstants.closeQuietly(reader);
            throw e;
        }
        connection.shutdown(1, 9, null);
        AudioConstants.closeQuietly(reader);
        return NoValue.INSTANCE;
    }

    @Override
    public void close() {
        ((TaskContext) this.primary).close();
    }

    /**
     * SENSOR_TIMESTAMP in nanoseconds, or -1 when the result lacks it.
     */
    @Override
    public long getTimestamp() {
        Long l = ((CaptureResult) this.secondary).get(CaptureResult.SENSOR_TIMESTAMP);
        if (l == null) {
            return -1L;
        }
        return l.longValue();
    }

    /**
     * Delegates to the TaskContext in primary and wraps the image with any pending tag via
     * buildImageRequest; a null image stays null.
     */
    @Override
    public CloseableResource getImageProxy() {
        return buildImageRequest(((TaskContext) this.primary).getImageProxy());
    }

    /**
     * Registers observer to be called on executor, replacing any earlier registration for it. The
     * old holder's active flag is set to false, and a RunnableTask carrying both holders runs on
     * the main executor. Everything happens under the map's monitor, so concurrent add and remove
     * calls are serialized.
     */
    @Override
    public void addListener(Executor executor, StateObserver observer) {
        synchronized ((HashMap) this.secondary) {
            CameraCallbackHolder cameraCallbackHolder = (CameraCallbackHolder) ((HashMap) this.secondary).get(observer);
            if (cameraCallbackHolder != null) {
                cameraCallbackHolder.active.set(false);
            }
            CameraCallbackHolder cameraCallbackHolder2 = new CameraCallbackHolder(executor, (ValueSink) observer);
            ((HashMap) this.secondary).put(observer, cameraCallbackHolder2);
            ScheduledExecutorService service = ExecutorProvider.mainExecutor();
            service.execute(new RunnableTask(this, cameraCallbackHolder, cameraCallbackHolder2, 11));
        }
    }

    @Override
    public int getImageFormat() {
        return ((TaskContext) this.primary).getImageFormat();
    }

    /**
     * Builds a new TransportBackendRegistry on every call from the Context in the ValueHolder and
     * the adapter's value; nothing is cached here.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ValueHolder) this.primary).value;
        Object value = ((LiveSessionAdapter) this.secondary).get();
        return new TransportBackendRegistry(context, (MetricsBuilder) value);
    }

    @Override
    public int getHeight() {
        return ((TaskContext) this.primary).getHeight();
    }

    @Override
    public Surface getSurface() {
        return ((TaskContext) this.primary).getSurface();
    }

    @Override
    public int getWidth() {
        return ((TaskContext) this.primary).getWidth();
    }

    /**
     * Maps CONTROL_AE_STATE: 0 gives INACTIVE; 1 (SEARCHING) and 5 (PRECAPTURE) both give
     * SEARCHING; 2 gives CONVERGED, 3 LOCKED and 4 FLASH_REQUIRED. A missing key gives UNKNOWN,
     * and other values are logged and also give UNKNOWN.
     */
    @Override
    public AeState getAeState() {
        Integer num = ((CaptureResult) this.secondary).get(CaptureResult.CONTROL_AE_STATE);
        AeState exposureState = AeState.UNKNOWN;
        if (num == null) {
            return exposureState;
        }
        int intValue = num.intValue();
        if (intValue != 0) {
            if (intValue != 1) {
                if (intValue == 2) {
                    return AeState.CONVERGED;
                }
                if (intValue == 3) {
                    return AeState.LOCKED;
                }
                if (intValue == 4) {
                    return AeState.FLASH_REQUIRED;
                }
                if (intValue != 5) {
                    AppLog2.error("C2CameraCaptureResult", "Undefined ae state: " + num);
                    return exposureState;
                }
            }
            return AeState.SEARCHING;
        }
        return AeState.INACTIVE;
    }

    @Override
    public void stopCapture() {
        ((TaskContext) this.primary).stopCapture();
    }

    /**
     * Each call returns a fresh ItemIterator bound to this holder.
     */
    @Override
    public Iterator iterator() {
        return new ItemIterator(this);
    }

    /**
     * The listener is wrapped in a DispatchAdapter that also holds this holder before it is
     * registered with the delegate.
     */
    @Override
    public void addCallback(FrameListener frameListener, Executor executor) {
        ((TaskContext) this.primary).addCallback(new DispatchAdapter(this, frameListener, 9), executor);
    }

    /**
     * Success handler for a future; the action depends on kind. Kind 11 ignores the result, and
     * kind 23 releases both the Surface and its SurfaceTexture. Kind 29 and every other kind
     * complete the CompletionCallback in primary with the value held in secondary, not with obj.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 11:
                return;
            case 13:
                Closeable2 closeable2 = (Closeable2) obj;
                closeable2.getClass();
                CameraSessionAlt cameraSessionAlt = (CameraSessionAlt) ((FontRequest) this.secondary).first;
                // Kind 13: if the session has already closed, the resource is closed here so it is
                // not handed to a closed session; otherwise it is submitted to the session
                // together with a DispatchTask2 for the same resource.
                if (cameraSessionAlt.closed.get()) {
                    closeable2.close();
                } else {
                    cameraSessionAlt.submit(new DeferredAction(cameraSessionAlt, closeable2, 17), new DispatchTask2(16, closeable2));
                }
                return;
            case 23:
                ((Surface) this.primary).release();
                ((SurfaceTexture) this.secondary).release();
                return;
            case 29:
                // The camera service is up: the provider future gets the setup it came from.
                ((CompletionCallback) this.primary).set(this.secondary);
                return;
            default:
                ((CompletionCallback) this.primary).set(this.secondary);
                return;
        }
    }

    /**
     * Maps CONTROL_AWB_STATE: 0 gives INACTIVE, 1 (SEARCHING) gives METERING, 2 CONVERGED and 3
     * LOCKED. A missing key gives UNKNOWN, and other values are logged and also give UNKNOWN.
     */
    @Override
    public AwbState getAwbState() {
        Integer num = ((CaptureResult) this.secondary).get(CaptureResult.CONTROL_AWB_STATE);
        AwbState whiteBalanceState = AwbState.UNKNOWN;
        if (num == null) {
            return whiteBalanceState;
        }
        int intValue = num.intValue();
        if (intValue != 0) {
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        AppLog2.error("C2CameraCaptureResult", "Undefined awb state: " + num);
                        return whiteBalanceState;
                    }
                    return AwbState.LOCKED;
                }
                return AwbState.CONVERGED;
            }
            return AwbState.METERING;
        }
        return AwbState.INACTIVE;
    }

    /**
     * Maps FLASH_STATE: UNAVAILABLE (0) and CHARGING (1) give 2, READY (2) gives 3, and FIRED (3)
     * and PARTIAL (4) give 4. A missing key or an undefined value gives 1, the latter after
     * logging.
     */
    @Override
    public int getFlashState() {
        Integer num = ((CaptureResult) this.secondary).get(CaptureResult.FLASH_STATE);
        if (num == null) {
            return 1;
        }
        int intValue = num.intValue();
        if (intValue == 0 || intValue == 1) {
            return 2;
        }
        if (intValue == 2) {
            return 3;
        }
        if (intValue != 3) {
            if (intValue != 4) {
                AppLog2.error("C2CameraCaptureResult", "Undefined flash state: " + num);
                return 1;
            }
            return 4;
        }
        return 4;
    }

    @Override
    public CaptureResult getCaptureResult() {
        return (CaptureResult) this.secondary;
    }

    @Override
    public int getMaxImages() {
        return ((TaskContext) this.primary).getMaxImages();
    }

    @Override
    public void logEvent(String message, String marker) {
        // Forwarded to the adapter only while the ActiveCheck gate passes; otherwise the event is
        // dropped.
        if (((ActiveCheck) this.primary).getAsBoolean()) {
            ((LiveSessionAdapter) this.secondary).logEvent(message, marker);
        }
    }

    @Override
    public void removeListener(StateObserver observer) {
        // Removing an unknown observer does nothing. A found holder is deactivated first, then a
        // DeferredAction for it runs on the main executor.
        synchronized ((HashMap) this.secondary) {
            CameraCallbackHolder cameraCallbackHolder = (CameraCallbackHolder) ((HashMap) this.secondary).remove(observer);
            if (cameraCallbackHolder != null) {
                cameraCallbackHolder.active.set(false);
                ScheduledExecutorService service = ExecutorProvider.mainExecutor();
                service.execute(new DeferredAction(this, cameraCallbackHolder, 24));
            }
        }
    }

    /**
     * Maps CONTROL_AF_STATE: PASSIVE_SCAN (1) and ACTIVE_SCAN (3) both give SCANNING, and the
     * other defined states map one to one. Missing or undefined values give UNKNOWN, the latter
     * after logging.
     */
    @Override
    public AfState getAfState() {
        Integer num = ((CaptureResult) this.secondary).get(CaptureResult.CONTROL_AF_STATE);
        AfState focusState = AfState.UNKNOWN;
        if (num == null) {
            return focusState;
        }
        switch (num.intValue()) {
            case 0:
                return AfState.INACTIVE;
            case 1:
            case 3:
                return AfState.SCANNING;
            case 2:
                return AfState.PASSIVE_FOCUSED;
            case 4:
                return AfState.LOCKED_FOCUSED;
            case 5:
                return AfState.LOCKED_NOT_FOCUSED;
            case 6:
                return AfState.PASSIVE_NOT_FOCUSED;
            default:
                AppLog2.error("C2CameraCaptureResult", "Undefined af state: " + num);
                return focusState;
        }
    }

    /**
     * Same wrapping as getImageProxy: a tag waiting in secondary attaches only to the first image
     * wrapped after it was set.
     */
    @Override
    public CloseableResource acquireLatestImage() {
        return buildImageRequest(((TaskContext) this.primary).acquireLatestImage());
    }

    /** As requestAudioFocus2, with the focus listener given directly. */
    public synchronized boolean requestFocus(AudioManager.OnAudioFocusChangeListener listener) {
        // The AudioManager is null when getSystemService returned null in the Context constructor;
        // then no request is made.
        AudioManager audioManager = (AudioManager) this.primary;
        if (audioManager == null) {
            return false;
        }
        // Builder(2) asks for transient gain; usage 1 is media and content type 1 is speech, and
        // focus changes are delivered on the main looper.
        AudioFocusRequest request = new AudioFocusRequest.Builder(2)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build())
                .setOnAudioFocusChangeListener(listener, new Handler(Looper.getMainLooper())).build();
        // requestAudioFocus returns 1 only when focus is granted; a delayed or failed result
        // returns false and leaves secondary unchanged.
        if (audioManager.requestAudioFocus(request) != 1) {
            return false;
        }
        // Only a granted request replaces secondary, which therefore keeps the latest granted
        // request.
        this.secondary = request;
        return true;
    }

    /**
     * Same request as requestFocus, but focus changes reach deferredAction through a
     * FocusListenerAdapter. Both methods synchronize on this instance, so their writes to
     * secondary cannot interleave.
     */
    public synchronized boolean requestAudioFocus2(DeferredAction deferredAction) {
        AudioManager audioManager = (AudioManager) this.primary;
        if (audioManager == null) {
            return false;
        }
        AudioFocusRequest build = new AudioFocusRequest.Builder(2)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build())
                .setOnAudioFocusChangeListener(new FocusListenerAdapter(0, deferredAction), new Handler(Looper.getMainLooper())).build();
        int requestAudioFocus = ((AudioManager) this.primary).requestAudioFocus(build);
        if (requestAudioFocus != 1) {
            return false;
        }
        this.secondary = build;
        return true;
    }

    /**
     * Kind 17 prints the identity hash in hex inside a FragmentManager frame. Kind 26 prints the
     * simple class name of the owner in secondary, then the strings gathered by addField in order,
     * joined by ", ": two fields A and B give Owner{A, B}. Any other kind uses Object.toString.
     */
    @Override
    public String toString() {
        int i = this.kind;
        if (i == 17) {
            StringBuilder sb = new StringBuilder(128);
            sb.append("FragmentManager{");
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            sb.append(" in ");
            sb.append("null");
            sb.append("}}");
            return sb.toString();
        } else if (i != 26) {
            return super.toString();
        } else {
            StringBuilder sb2 = new StringBuilder(100);
            sb2.append(this.secondary.getClass().getSimpleName());
            sb2.append('{');
            int size = ((ArrayList) this.primary).size();
            for (int i2 = 0; i2 < size; i2++) {
                sb2.append((String) ((ArrayList) this.primary).get(i2));
                if (i2 < size - 1) {
                    sb2.append(", ");
                }
            }
            sb2.append('}');
            return sb2.toString();
        }
    }

    /**
     * Appends one entry to the list that kind 26's toString prints; String.valueOf turns a null
     * value into "null".
     */
    public void addField(Object value, String name) {
        String concatThree = CameraStateUtils.concatThree(name, "=", String.valueOf(value));
        ((ArrayList) this.primary).add(concatThree);
    }

    /**
     * Failure handler for a future, chosen by kind like onSuccess.
     */
    @Override
    public void onFailure(Throwable th) {
        switch (this.kind) {
            case 11: {
                // Kind 11 must run on the main thread. It acts only when the failed session is
                // still the request held in the FontRequest, and then clears that request and the
                // secondary slot of the linked holder in fourth. Because of the identity check, a
                // failure for a request that has already been replaced changes nothing.
                MainThreadCheck.assertMainThread();
                PlaybackSession playbackSession = (PlaybackSession) this.primary;
                FontRequest dualHolder = (FontRequest) this.secondary;
                if (playbackSession == (PlaybackSession) dualHolder.first) {
                    AppLog2.warn("CaptureNode", "request aborted, id=" + ((PlaybackSession) dualHolder.first).id);
                    TaggedHolder taggedHolder = (TaggedHolder) dualHolder.fourth;
                    if (taggedHolder != null) {
                        taggedHolder.secondary = null;
                    }
                    dualHolder.first = null;
                }
                return;
            }
            case 13: {
                int target = ((LayoutState) this.primary).target;
                // A cancellation for target 2 is logged at debug level; every other failure logs a
                // warning naming the target.
                if (target == 2 && th instanceof CancellationException) {
                    AppLog2.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                } else {
                    AppLog2.warn("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + CaptureFlags.describe(target), th);
                }
                return;
            }
            case 23:
                // Kind 23 treats any failure as impossible and throws.
                throw new IllegalStateException("Future should never fail. Did it get completed by GC?", th);
            // Kind 29 and every other kind pass the failure to the CompletionCallback in primary.
            case 29:
                ((CompletionCallback) this.primary).setException(th);
                return;
            default:
                ((CompletionCallback) this.primary).setException(th);
                return;
        }
    }

    /**
     * Sets the cancelled flag before cancelling the future with interruption, then drops the
     * builder; a second call finds primary null and does nothing.
     */
    public void cancelTask() {
        MetricsBuilder metricsBuilder = (MetricsBuilder) this.primary;
        if (metricsBuilder != null) {
            ((AtomicBoolean) metricsBuilder.cancelled).set(true);
            ((ScheduledFuture) metricsBuilder.future).cancel(true);
        }
        this.primary = null;
    }

    /**
     * Wraps an image as a SettableImage of the same size whose frame info carries its timestamp
     * and a TagMap. If a PlaybackSession waits in secondary, its tag key and first tag value
     * become the map, and the slot is then cleared, so only this image carries the tag and later
     * images get TagMap.EMPTY. A null image returns null and leaves secondary as it is.
     */
    public SettableImage buildImageRequest(CloseableResource closeableResource) {
        if (closeableResource == null) {
            return null;
        }
        TagMap tagMap;
        if ((PlaybackSession) this.secondary == null) {
            tagMap = TagMap.EMPTY;
        } else {
            PlaybackSession playbackSession = (PlaybackSession) this.secondary;
            Pair pair = new Pair(playbackSession.tagKey, playbackSession.tagValues.get(0));
            ArrayMap arrayMap = new ArrayMap();
            arrayMap.put((String) pair.first, pair.second);
            tagMap = new TagMap(arrayMap);
        }
        this.secondary = null;
        return new SettableImage(closeableResource, new Size(closeableResource.getWidth(), closeableResource.getHeight()), new ForwardingCameraCallback(new TimestampedFrame(closeableResource.getImageInfo().getTimestamp(), null, tagMap)));
    }

    /**
     * Finds the CctBackendFactory class registered for backendName in the manifest metadata of the
     * TransportBackendDiscovery service and creates it through its no-argument constructor. The
     * name-to-class map is built on first use and kept in secondary. This includes the empty map
     * produced when metadata can't be read, so a failed read is not retried. Unknown names and
     * reflection failures return null after logging.
     */
    public CctBackendFactory getBackendFactory(String backendName) {
        Map map = (Map) this.secondary;
        if (map == null) {
            Context context = (Context) this.primary;
            BaseBundle bundle = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    // Flag 128 is PackageManager.GET_META_DATA, needed for serviceInfo.metaData to
                    // be filled.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (serviceInfo == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    } else {
                        bundle = serviceInfo.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                map = Collections.EMPTY_MAP;
            } else {
                HashMap hashMap = new HashMap();
                // Each metadata key backend:<class> holds a comma-separated list of backend names.
                // Example: the value "cct, cct2" under backend:X maps both cct and cct2 to X.
                // substring(8) removes the eight chars of the prefix, and blank parts are skipped.
                // A name listed under two keys keeps whichever key the loop sees last.
                for (String key : bundle.keySet()) {
                    Object obj = bundle.get(key);
                    if ((obj instanceof String) && key.startsWith("backend:")) {
                        for (String part : ((String) obj).split(",", -1)) {
                            String trim = part.trim();
                            if (!trim.isEmpty()) {
                                hashMap.put(trim, key.substring(8));
                            }
                        }
                    }
                }
                map = hashMap;
            }
            this.secondary = map;
        }
        String className = (String) map.get(backendName);
        if (className == null) {
            return null;
        }
        try {
            // asSubclass throws ClassCastException, which is not caught here, when the named class
            // is not a CctBackendFactory.
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(null).newInstance(null);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
            return null;
        } catch (IllegalAccessException e2) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e2);
            return null;
        } catch (InstantiationException e3) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e3);
            return null;
        } catch (NoSuchMethodException e4) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e4);
            return null;
        } catch (InvocationTargetException e5) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e5);
            return null;
        }
    }

    /**
     * Generic constructor: first goes to primary, second to secondary.
     */
    public TaggedHolder(Object first, Object second, int kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
    }

    /**
     * Same slots with the arguments in the other order; the boolean only selects this overload.
     */
    public TaggedHolder(Object second, Object first, int kind, boolean swapped) {
        this.kind = kind;
        this.secondary = second;
        this.primary = first;
    }

    /**
     * Kind 26: an empty field list for toString, with owner supplying the printed class name.
     */
    public TaggedHolder(Object owner) {
        this.kind = 26;
        this.secondary = owner;
        this.primary = new ArrayList();
    }

    /**
     * Kind 0 keeps name in secondary and the template in primary.
     */
    public TaggedHolder(String name, ScopeTemplate scopeTemplate, FontMatcher fontMatcher) {
        this.kind = 0;
        this.secondary = name;
        this.primary = scopeTemplate;
    }

    /**
     * Kind 10 pairs the source with a new LiveDataOwner, which is handed a KindValue(5, null)
     * right away.
     */
    public TaggedHolder(DeliveryTask2Source deliveryTask2Source) {
        this.kind = 10;
        this.primary = deliveryTask2Source;
        LiveDataOwner liveDataOwner = new LiveDataOwner();
        this.secondary = liveDataOwner;
        liveDataOwner.j(new KindValue(5, null));
    }

    /**
     * Only secondary is set; primary starts null.
     */
    public TaggedHolder(int kind, Object value) {
        this.kind = kind;
        this.secondary = value;
        this.primary = null;
    }

    /**
     * Kind 27 takes the ExtraSupportedOutputSizeQuirk from AppBootstrap.sharedClient and wraps the
     * camera id in a ServiceHolder.
     */
    public TaggedHolder(String cameraId) {
        this.kind = 27;
        this.primary = (ExtraSupportedOutputSizeQuirk) AppBootstrap.sharedClient.get(ExtraSupportedOutputSizeQuirk.class);
        this.secondary = new ServiceHolder(16, cameraId);
    }

    /**
     * Kind 24 wraps a TaskContext that the image-reader methods delegate to. secondary starts
     * null, so images carry TagMap.EMPTY until a tag is set.
     */
    public TaggedHolder(TaskContext cameraSession) {
        this.kind = 24;
        this.primary = cameraSession;
    }

    /**
     * Kind 7 builds one CameraInfoEntry per id, and all entries share one FixedPool(4) and one
     * characteristics cache. A CameraCharacteristicsCache passed in is reused; otherwise one is
     * created over ApiCameraManager on API 30 and above, or over a ServiceHolder below that.
     */
    public TaggedHolder(Context context, Object cameraManager, LinkedHashSet cameraIds) throws ProtocolException2 {
        this.kind = 7;
        FixedPool fixedPool = new FixedPool(4);
        this.primary = new HashMap();
        this.secondary = fixedPool;
        CameraCharacteristicsCache cameraCharacteristicsCache;
        if (cameraManager instanceof CameraCharacteristicsCache) {
            cameraCharacteristicsCache = (CameraCharacteristicsCache) cameraManager;
        } else {
            MainHandler.getHandler();
            cameraCharacteristicsCache = new CameraCharacteristicsCache(Build.VERSION.SDK_INT >= 30 ? new ApiCameraManager(context) : new ServiceHolder(context));
        }
        for (String id : (LinkedHashSet<String>) cameraIds) {
            ((HashMap) this.primary).put(id, new CameraInfoEntry(context, id, cameraCharacteristicsCache, (FixedPool) this.secondary));
        }
    }

    /**
     * Kind 15: the GlyphChecker in secondary is what hasGlyphForRange reads.
     */
    public TaggedHolder(ApiClient2 apiClient2, ConverterRegistry converterRegistry, GlyphChecker glyphChecker) {
        this.kind = 15;
        this.primary = apiClient2;
        this.secondary = glyphChecker;
    }

    /**
     * Kind 14 attaches a SelectionPreservingWatcher to the editor and installs the shared
     * WatcherEditableFactory. The factory is created at most once, with instance checked again
     * inside the lock.
     */
    public TaggedHolder(EditorView editText) {
        this.kind = 14;
        this.primary = editText;
        SelectionPreservingWatcher selectionPreservingWatcher = new SelectionPreservingWatcher(editText);
        this.secondary = selectionPreservingWatcher;
        editText.addTextChangedListener(selectionPreservingWatcher);
        if (WatcherEditableFactory.instance == null) {
            synchronized (WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory factory = new WatcherEditableFactory();
                    try {
                        // Looks up the platform's DynamicLayout$ChangeWatcher class without
                        // initializing it; if that fails, the error is ignored and the factory is
                        // still installed.
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable e) {
                    }
                    WatcherEditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance);
    }

    /**
     * Kind 21 keeps the Context in primary with secondary null, which getBackendFactory reads as a
     * map not yet built. Any other kind stores the application's audio service for the focus
     * methods.
     */
    public TaggedHolder(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 21:
                this.secondary = null;
                this.primary = context;
                return;
            default:
                this.primary = (AudioManager) context.getApplicationContext().getSystemService("audio");
                return;
        }
    }
}
