/*
 * One Runnable type carries several steps, chosen by the kind code, for the book scanner, the
 * street capture view, camera capture and API key checks; the owner and three untyped slots are
 * cast differently per kind. Worker kinds do the slow work and post a follow-up to a main handler,
 * as the default kind posts kind 4 on success or 7 on failure. Result kinds first compare the
 * stored id with the owner's current generation or session and drop stale results.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import org.json.JSONObject;

public final class TaskRunnable2 implements Runnable {

	public final int kind;
	public final Object owner;
	public final int requestId;

	public final Object extraA;
	public final Object extraB;
	public final Object payload;

	/**
	 * Fixes kind 5. The other constructors differ only in argument order, so a caller must match
	 * the slots each kind reads.
	 */
	public TaskRunnable2(StreetCaptureView owner, int requestId, ArrayList overlays, ArrayList filtered, JSONObject vision) {
		this.kind = 5;
		this.owner = owner;
		this.requestId = requestId;
		this.extraA = overlays;
		this.extraB = filtered;
		this.payload = vision;
	}

	public TaskRunnable2(AutoCloseable owner, Object payload, int requestId, Object extraA, Object extraB, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
		this.requestId = requestId;
		this.extraA = extraA;
		this.extraB = extraB;
	}

	public TaskRunnable2(Object owner, int requestId, Object payload, Object extraA, Object extraB, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.requestId = requestId;
		this.payload = payload;
		this.extraA = extraA;
		this.extraB = extraB;
	}

	public TaskRunnable2(Object owner, Object payload, Object extraA, int requestId, Object extraB, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
		this.extraA = extraA;
		this.requestId = requestId;
		this.extraB = extraB;
	}

  @Override
	public void run() {
		int taskId = this.kind;
		boolean value = false;
		switch (taskId) {
      // Renders the edited JSON layout to a bitmap and saves it into DCIM/Camera. On failure the
      // bitmap is recycled and null is posted instead, so TranslationTask always receives a
      // message.
      case 0: {
        BookScanner scanner = (BookScanner) this.owner;
        JSONObject rendered = (JSONObject) this.payload;
        int requestId = this.requestId;
        RefCountedBitmap page = (RefCountedBitmap) this.extraA;
        PageLease lease = (PageLease) this.extraB;
        Bitmap bitmap = null;
        String message;
        try {
          bitmap = JsonLayouts.toBitmap(rendered);
          ContentResolver resolver = scanner.context.getContentResolver();
          String tag = GallerySaver.TAG;
          GallerySaver.save(resolver, null, bitmap, "", Environment.DIRECTORY_DCIM + "/Camera");
          message = "\u5df2\u4fdd\u5b58\u4fee\u6539\u540e\u7684\u8bd1\u6587\uff0c\u5171 1 \u5f20";
        } catch (Exception e) {
          if (bitmap != null) {
            bitmap.recycle();
          }
          message = "\u4fdd\u5b58\u672a\u5b8c\u6210\uff0c\u8bf7\u68c0\u67e5\u5b58\u50a8\u7a7a\u95f4\u540e\u91cd\u8bd5";
          bitmap = null;
        }
        scanner.mainHandler.post(new TranslationTask(scanner, requestId, bitmap, page, rendered, message, lease));
        return;
      }

      case 1: {
        BookScanner scanner = (BookScanner) this.owner;
        int requestId = this.requestId;
        Bitmap original = (Bitmap) this.payload;
        Bitmap corrected = (Bitmap) this.extraA;
        Bitmap overlay = (Bitmap) this.extraB;
        // The correction applies only if the request is current, the scanner is open and the
        // frozen frame is still the one that was corrected; otherwise both new bitmaps are
        // recycled.
        if (requestId == scanner.generation && !scanner.closed && scanner.frozenBitmap == original) {
          scanner.correctedBitmap = overlay;
          scanner.busy = false;
          if (corrected != null) {
            // The image is cleared before the original is recycled, and the corrected frame is
            // marked prepared.
            scanner.ui.clearImage();
            scanner.frozenBitmap = corrected;
            scanner.frozenPrepared = true;
            original.recycle();
          }
          scanner.confirmShownAt = SystemClock.elapsedRealtime();
          // correctionMs counts from receiving the frozen frame and captureMs from the start of
          // capture, both up to the moment the confirm view is shown.
          Log.i("BookScanner",
              "freeze_ready correctionMs=" + (scanner.confirmShownAt - scanner.freezeReceivedAt)
              + " captureMs=" + (scanner.confirmShownAt - scanner.captureStartedAt)
              + " prepared=" + scanner.frozenPrepared);
          scanner.showFrozen();
        } else {
          if (corrected != null) {
            corrected.recycle();
          }
          if (overlay != null) {
            overlay.recycle();
          }
        }
        return;
      }

      // Covers every kind without its own case and runs translation for the frame on the host's
      // engine.
      default: {
        StreetCaptureView view = (StreetCaptureView) this.owner;
        DiagnosticSession session = (DiagnosticSession) this.payload;
        int requestId = this.requestId;
        InterpreterHost host = (InterpreterHost) this.extraA;
        FrameSnapshot frame = (FrameSnapshot) this.extraB;
				try {
					// The session is installed in the thread-local only for this call. Afterwards
					// the previous value is restored, or removed if there was none, so the thread
					// does not keep it.
					DiagnosticSession prev = (DiagnosticSession) DiagnosticSession.CURRENT.get();
					DiagnosticSession.CURRENT.set(session);
					try {
						// The work is skipped silently when the view has moved to another session
						// or the host has started a different frame.
						if (requestId == view.sessionId && host.session == frame) {
							List localResults = host.engine.translateWithContext(frame.entries, new ConditionCheck(view, requestId, host, frame
							));
							view.mainHandler.post(new TaskRunnable2(view, requestId, host, frame, localResults, 4));
						}
					} finally {
						if (prev == null) {
							DiagnosticSession.CURRENT.remove();
						} else {
							DiagnosticSession.CURRENT.set(prev);
						}
					}
				} catch (Exception ex) {
					view.mainHandler.post(new TaskRunnable2(view, requestId, host, frame, ex, 7));
				}

				return;
      }

      case 7: {
        StreetCaptureView view = (StreetCaptureView) this.owner;
        int runId = this.requestId;
        InterpreterHost host = (InterpreterHost) this.payload;
				FrameSnapshot frame = (FrameSnapshot) extraA;
        Exception cause = (Exception) this.extraB;
				if (view.closed || runId != view.sessionId || host.session != frame) {
					return;
				}

				// Clearing the host's session ends this batch before onBatchDone reports it as
				// failed with no results.
				host.session = null;
        Log.w("VisionTranslation", "street_text_failed=" + cause.getClass().getSimpleName());
        view.translator.onBatchDone(frame, Collections.emptyList(), false, cause);
				break;
      }

      case 3: {
        CaptureTask task = (CaptureTask) this.owner;
        BookCameraController controller = (BookCameraController) task.controller;
        Bitmap bitmap = (Bitmap) this.payload;
				// A stale capture or a stopped capture recycles the bitmap and passes an empty
				// string to the first consumer; otherwise the bitmap goes to the second consumer.
				if (requestId != controller.captureGeneration || !controller.capturing) {
          bitmap.recycle();
          ((java.util.function.Consumer) extraA).accept("");
          return;
				}

				((java.util.function.Consumer) extraB).accept(bitmap);
				break;
			}

			case 6: {
        StreetCaptureView view = (StreetCaptureView) this.owner;
        Editor ctx = (Editor) this.payload;
        Bitmap photo = (Bitmap) this.extraA;
        int sample = this.requestId;
        BiConsumer listener = (BiConsumer) this.extraB;
        FileHelper store = view.bitmapStore;
        BitmapOptionsHolder file;
        String rawResponse;
        // If persist fails, there is no file and the raw response is empty. release runs either
        // way, and the outcome is posted to the main thread.
        try {
          file = store.persist(ctx, photo, true);
          rawResponse = null;
        } catch (Exception e) {
          file = null;
          rawResponse = "";
        } finally {
          store.release(ctx);
        }

        view.mainHandler.post(new VisionTranslationTask(view, sample, file, photo, listener, rawResponse));
        return;
      }

      case 4: {
        StreetCaptureView view = (StreetCaptureView) this.owner;
        int generation = this.requestId;
        InterpreterHost host = (InterpreterHost) this.payload;
				FrameSnapshot frame = (FrameSnapshot) this.extraA;
        List localResults = (List) this.extraB;
				// Uses the same staleness test as the failure path; a match clears the host's
				// session and reports the results as a success.
				if (view.closed || generation != view.sessionId || host.session != frame) {
					return;
				}

				host.session = null;
        view.translator.onBatchDone(frame, localResults, true, null);
				break;
			}

			case 5: {
        StreetCaptureView view = (StreetCaptureView) this.owner;
        int sessionId = this.requestId;
        ArrayList overlays = (ArrayList) this.extraA;
        ArrayList filtered = (ArrayList) this.extraB;
        JSONObject model = (JSONObject) this.payload;
				if (view.closed || sessionId != view.sessionId) {
					return;
				}

				view.translating = false;
				view.capturePending = false;
				view.overlayView.setItems(overlays);
				view.refresh();
				// With no filtered items, the model's "guidance" text is shown, or an empty string
				// if there is none. Otherwise mode 3 gets one fixed message and every other mode
				// another.
				String summary = filtered.isEmpty()
						? model.optString("guidance", "") : view.mode == 3
						? "已定格 · 可重译或继续取景"
						: "对准文字，自动翻译";
				view.showStatus(summary);
				view.onAutoRender();
				break;
			}

			case 2: {
        VersionStamp runner = (VersionStamp) this.owner;
        String targetPrefKey = (String) this.payload;
        Context ctx = (Context) this.extraA;
        int index = this.requestId;
        KeyState key = (KeyState) this.extraB;
				// Skipped when the runner is no longer current or a background task is running.
				if (!runner.isCurrent() || BackgroundTaskRunner.running.get()) {
					return;
				}

				try {
        // If the stored key at this index no longer equals the key that was queued, nothing is
        // posted.
        if (!targetPrefKey.equals(ApiKeyStore.readKey(ctx, index))) {
          return;
        }
        value = ApiKeyStore.verifyKey(ctx, index, key, runner);
				} catch (Exception ignored) {
					value = false;
				}

        BackgroundTaskRunner.mainHandler.post(new KeyVerifyCallback(runner, index, value, key));
				return;
      }
	}
}
}
