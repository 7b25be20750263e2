/*
 * A Runnable whose integer kind picks one deferred action, and whose target is cast to the type
 * that action expects. Most kinds make one call on the target, such as closing, shutting down,
 * releasing or completing it. A few kinds run longer private routines: draining a task queue,
 * which resubmits itself with kind 4; flushing pending items under a lock; uploading diagnostic
 * logs; loading an emoji font; handing over a connection resource; and a PCM playback loop. The
 * caller must pair each kind with a target of the matching type, or run fails with a
 * ClassCastException. Every throwable from a branch leaves run unwrapped through rethrow.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.media.AudioTrack;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.calnomex.livevoiceinterpreter.RecommendedContentActivity;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.json.JSONObject;

public final class DispatchTask2 implements Runnable {
   /**
    * Kinds 0 to 28 each have their own case in run. Any other value, negative ones included, falls
    * to the default case, which treats the target as SpeechOptions.
    */
   public final int kind;
   public final Object target;

   public DispatchTask2(int kind, Object target) {
      super();
      this.kind = kind;
      this.target = target;
   }

   /**
    * Each pass takes currentTask and nulls it under the queue lock, so this drain hands a task to
    * the callback at most once. The loop ends as soon as the queue is closed or no task is
    * waiting.
    */
   private final void drainQueue() {
      TaskRunner queue = (TaskRunner)this.target;
      try {
         while(true) {
            PendingRequest task;
            synchronized(queue) {
               task = queue.currentTask;
               queue.currentTask = null;
               if (queue.closed || task == null) {
                  return;
               }
            }

            // A task that is not available is dropped without a callback, and the loop moves on to
            // the next one.
            if (task.isAvailable()) {
               queue.callback.accept(task);
            }
         }
      } finally {
         // reschedule when another task arrived while draining
         boolean reschedule = false;
         // This runs both after a normal return and after the callback throws, so started is
         // always reset. If a task arrived meanwhile, another drain is scheduled.
         synchronized(queue) {
            // Inside this one lock, started ends false only when no reschedule follows, so a
            // queued task is never left with started set and no drainer scheduled.
            queue.started = false;
            if (!queue.closed && queue.currentTask != null) {
               reschedule = true;
            }

            if (reschedule) {
               queue.started = true;
            }
         }

         if (reschedule) {
            // Kind 4 routes straight back to drainQueue on the queue's executor.
            queue.executor.execute(new DispatchTask2(4, queue));
         }
      }
   }

   private final void flushPending() {
      MetricsBuilder builder = (MetricsBuilder)this.target;
      // Clearing in finally empties the pending list even when flush throws, so those items are
      // dropped rather than flushed again later.
      synchronized(builder.lock) {
         if (!builder.pending.isEmpty()) {
            try {
               builder.flush(builder.pending);
            } finally {
               builder.pending.clear();
            }

            return;
         }
      }
   }

   /**
    * Uploads every log entry not yet acknowledged, one request per entry, over a client with no
    * redirects and no retries. Each server receipt is stored before the next entry is sent. At the
    * end a status text and the success flag are posted to the main handler.
    */
   private final void uploadDiagnostics() {
      try {
         Context context = (Context)this.target;
         // Stays as the generic failure text when an exception other than LogServiceException or
         // GeneralSecurityException ends the upload, because that catch never sets message.
         String message = "上传失败，请稍后重试";
         ArrayList<String> receipts = new ArrayList<>();
         ClientBuilder builder = new ClientBuilder();
         builder.connectTimeoutMillis = AudioConstants.checkDuration(12L, "timeout");
         builder.readTimeoutMillis = AudioConstants.checkDuration(30L, "timeout");
         builder.callTimeoutMillis = AudioConstants.checkDuration(45L, "timeout");
         // Set only after every selected entry was accepted, so one failed entry marks the whole
         // run as failed.
         boolean success = false;
         builder.followRedirects = false;
         builder.followSslRedirects = false;
         builder.retryOnConnectionFailure = false;
         ClientWrapper client = new ClientWrapper(builder);

         try {
            // With no diagnostic id, the upload aborts before any file is read, and the exception
            // text becomes the user message.
            if (DiagnosticIds.getDiagnosticId(context) == null) {
               throw new LogServiceException("无法读取设备唯一标识，请重启应用后再试");
            }

            AsyncWriter.drain();
            LogSnapshot snapshot = new FileLogStore(new File(context.getNoBackupFilesDir(), "logs"), true).readSnapshot();
            UploadProgressStore progress;
            try {
               progress = UploadProgressStore.open(new File(context.getNoBackupFilesDir(), "diagnostic-upload-progress"));
               // Events are merged into the upload progress only when the snapshot was read
               // without damage. A damaged snapshot is still uploaded, but progress is not merged
               // first.
               if (snapshot.intact) {
                  progress.mergeEvents(snapshot.current, snapshot.rotated);
               }
            } catch (IOException e) {
               // A storage failure while opening or merging progress becomes a user-facing
               // LogServiceException instead of falling into the generic catch.
               throw new LogServiceException("无法读取上传进度，请检查手机存储空间；本机日志仍保留");
            }

            int filtered = progress.countPending(snapshot.current, snapshot.rotated);
            // Entries whose ids are already in progress.ids are left out, and the selector gets a
            // read-only view of that set.
            ArrayList<LogEntry> entries = LogSelector.select(snapshot.current, snapshot.rotated, Collections.unmodifiableSet((HashSet)progress.ids));
            DiagnosticUploader.retryCount = entries.size();
            // This fails only when there are no log files at all. For example, two files whose
            // entries were all uploaded give an empty list but a nonzero length sum, so the loop
            // is skipped and the run succeeds with the already-received message.
            if (entries.isEmpty() && snapshot.current.length + snapshot.rotated.length == 0) {
               throw new LogServiceException("暂时没有可上传的诊断日志");
            }

            String report = DiagnosticsSupport.buildDiagnosticReport(context, snapshot);
            for (LogEntry entry : entries) {
               // Counted before the request is sent, so each entry that is tried adds one whether
               // or not it succeeds.
               ++DiagnosticUploader.failureCount;
               String payload = new String(EventKindParser.exportToBytes(report, entry.header, entry.body), StandardCharsets.UTF_8);
               DiagnosticUploader.mainHandler.post(new IndexNotifier(2));
               JSONObject response = DiagnosticUploader.upload(client, payload);
               String receipt = response.getString("receipt");
               // The reply must say accepted and carry exactly 32 lowercase hex characters.
               // Otherwise the thrown IOException reaches the generic catch, and the default
               // message stays. A missing receipt key already throws JSONException from getString.
               if (!response.optBoolean("accepted") || !receipt.matches("[0-9a-f]{32}")) {
                  throw new IOException();
               }

               // Only the first 8 characters are kept, as the short id shown to the user.
               receipts.add(receipt.substring(0, 8));

               try {
                  // The server has already accepted this entry, so a failed save here can lead to
                  // a duplicate upload on retry, and the message says so.
                  progress.applyReceipt(entry, receipt);
               } catch (IOException e) {
                  throw new LogServiceException("服务器已接收本份日志，但手机未能保存上传进度；重试可能重复，请检查存储空间");
               }
            }

            success = true;
            message = receipts.isEmpty()
                    ? "已有脱敏日志均已接收，暂无新增记录"
                    : "服务器已接收本次脱敏日志，共" + receipts.size() + "份";
            // Filtered records are counted over the local logs, so this note can appear even when
            // nothing new was uploaded.
            message = message + (filtered == 0 ? ""
                    : "；本机保留记录中有 " + filtered + " 条记录被过滤，未包含原内容；原记录仍保留在本机");
            if (!snapshot.intact) {
               message = message + "；源日志存在损坏或读取缺口，已保留原件，本次仅上传可读记录";
            }

            if (progress.dirty) {
               message = message + "；上传确认记录已隔离重建，可能重复上传";
            }
         } catch (LogServiceException e) {
            message = e.message;
         } catch (GeneralSecurityException e) {
            message = "无法验证应用身份，设备需支持安全密钥证明";
         } catch (Exception e) {
            // Interruption is swallowed here, so the thread's interrupt flag is set again for code
            // further up.
            if (e instanceof InterruptedException) {
               Thread.currentThread().interrupt();
            }
         } finally {
            // Runs on every path, so the connection pool and the dispatcher threads of this
            // one-off client never outlive the upload.
            client.connectionPool.evictAll();
            client.dispatcher.executorService().shutdown();
         }

         // For example, two accepted entries followed by a rejected third give a failed run with
         // two receipts. The text then lists both 8-character ids, joined, before the failure
         // message.
         String text = !success && !receipts.isEmpty()
                 ? "部分日志已上传，编号 " + String.join("、", receipts) + "；其余未完成：" + message
                 : message;
         DiagnosticUploader.mainHandler.post(new EventPoster(1, text, success));
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   private final void loadEmojiFont() {
      EmojiFontLoader loader = (EmojiFontLoader)this.target;
      // With no callback registered, nothing waits for the font, so the fetch is skipped entirely.
      synchronized(loader.lock) {
         if (loader.callback == null) {
            return;
         }
      }

      try {
         FontRequestResult result = loader.fetchFonts();
         int status = result.resultCode;
         if (status == 2) {
            synchronized(loader.lock) {
            }
         }

         // Any non-zero status becomes a RuntimeException. The catch below reports it through
         // onFailure.
         if (status != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
         }

         ApiClient2 repo;
         try {
            // Both trace sections are closed in finally blocks, in reverse order, so they stay
            // balanced even when typeface or metadata creation throws.
            android.os.Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            Typeface typeface = TypefaceLoader2.createFromProviders(loader.context, new FontRequestResult[]{result}, 0);
            MappedByteBuffer buffer = gt1.a(loader.context, result.uri);
            // Both the typeface and the mapped font buffer are required. Either one being null
            // counts as a load failure.
            if (buffer == null || typeface == null) {
               throw new RuntimeException("Unable to open file.");
            }

            try {
               android.os.Trace.beginSection("EmojiCompat.MetadataRepo.create");
               repo = new ApiClient2(typeface, MappedMetadataReader.readMetadata(buffer));
            } finally {
               android.os.Trace.endSection();
            }
         } finally {
            android.os.Trace.endSection();
         }

         // The callback is read again under the lock because it may have been cleared while the
         // font loaded outside the lock.
         synchronized(loader.lock) {
            LoadCallback callback = loader.callback;
            if (callback != null) {
               callback.onLoaded(repo);
            }
         }

         // finish is called after the success report here and after the failure report below.
         loader.finish();
      } catch (Throwable e) {
         synchronized(loader.lock) {
            LoadCallback callback = loader.callback;
            if (callback != null) {
               callback.onFailure(e);
            }
         }

         loader.finish();
      }
   }

   private final void clearPendingCallback() {
      ConnectionSwitcher switcher = (ConnectionSwitcher)this.target;
      // The resource field is nulled before onAcquired is called, so that resource is handed on
      // only once.
      synchronized(switcher.lock) {
         switcher.pendingHolder = null;
         CloseableResource resource = switcher.activeResource;
         if (resource != null) {
            switcher.activeResource = null;
            switcher.onAcquired(resource);
         }

      }
   }

   @Override
   public final void run() {
      try {
         switch(this.kind) {
         case 0:
            ((TextToSpeech)this.target).shutdown();
            return;
         case 1: {
            // Loops until player.closed is set, and each pass starts by reading the current
            // session under the lock. current is the session this thread is playing. playing tells
            // whether the track has been started for it.
            BookPcmPlayer player = (BookPcmPlayer)this.target;
            SampleWindow sampleWindow = new SampleWindow();
            boolean focusHeld = false;
            boolean playing = false;
            AudioChunk2 current = null;
            long lastProgressAt = 0L;

            try {
               while(true) {
                  AudioChunk2 next;
                  synchronized(player.lock) {
                     if (player.closed) {
                        break;
                     }

                     next = player.session;
                  }

                  try {
                     // Sessions are compared by identity, so any new session object resets the
                     // track, focus and sample window, even one with the same content.
                     if (current != next) {
                        // a new session replaces the previous one: reset playback state
                        player.flushTrack();
                        if (focusHeld) {
                           player.abandonFocus();
                        }

                        focusHeld = false;
                        current = next;
                        playing = false;
                        sampleWindow.intervals.clear();
                        sampleWindow.totalBytes = 0L;
                        sampleWindow.lastSample = 0L;
                        sampleWindow.wrapOffset = 0L;
                        sampleWindow.windowStart = 0L;
                     }

                     // wait releases the lock until another thread notifies it, and the loop
                     // re-checks for a closed player or a session that is still null.
                     if (current == null) {
                        synchronized(player.lock) {
                           while(!player.closed && player.session == null) {
                              player.lock.wait();
                           }
                        }
                        continue;
                     }

                     AudioChunk2 chunk = current;
                     // Focus loss is turned into an IOException. The catch below releases the
                     // track, drops focus and finishes the session with its failure flag set to
                     // true.
                     if (chunk.focusLost) {
                        throw new IOException("Book audio focus was lost");
                     }

                     // Prebuffer phase: the track is created, filled and started only once enough
                     // audio is queued.
                     if (!playing) {
                        byte[] initial;
                        synchronized(player.lock) {
                           if (!player.isCurrentSession(chunk)) {
                              continue;
                           }

                           int available = chunk.queuedBytes;
                           // hold back until enough audio is buffered, the stream ended or the wait ran out
                           if (available < 24000 && (!chunk.eof && (available <= 0
                                   || player.clock.getAsLong() - chunk.eligibleAt < 750L))) {
                              player.lock.wait(20L);
                              continue;
                           }

                           if (chunk.queuedBytes == 0) {
                              player.logState("drained", chunk, sampleWindow.totalBytes);
                              player.finishSession(chunk, false);
                              continue;
                           }

                           initial = BookPcmPlayer.drainBytes(chunk, 24000);
                        }

                        // reused records whether a track existed before createTrack, and it only
                        // chooses the log label.
                        boolean reused = player.track != null;
                        player.createTrack();
                        if (!chunk.started) {
                           player.logState(reused ? "track_reused" : "track_created", chunk, sampleWindow.totalBytes);
                        }

                        if (!focusHeld) {
                           // Focus is requested once per session and kept across rebuffers. A
                           // denial fails the session.
                           if (!player.audioFocus.requestFocus(new FocusChangeHandler(player, chunk, 1))) {
                              throw new IOException("Book audio focus was denied");
                           }

                           focusHeld = true;
                        }

                        // A false return from writeSamples skips starting playback and goes back
                        // to the top of the loop.
                        if (!player.writeSamples(chunk, initial, sampleWindow)) {
                           continue;
                        }

                        Runnable onStart;
                        synchronized(player.lock) {
                           // The session is checked again because writeSamples ran outside the
                           // lock, where the session could have changed or lost focus.
                           if (!player.isCurrentSession(chunk) || chunk.focusLost) {
                              continue;
                           }

                           LiveSessionAdapter track = player.track;
                           // Half the length of the first write, with a minimum of 1. For example,
                           // 24000 bytes give 12000. The threshold is applied only on API 31 and
                           // later.
                           int threshold = Math.max(1, initial.length / 2);
                           if (Build.VERSION.SDK_INT >= 31) {
                              ((AudioTrack)track.target).setStartThresholdInFrames(threshold);
                           }

                           ((AudioTrack)player.track.target).play();
                           // onStart fires only on the first start of a session, not after a
                           // rebuffer, and it runs outside the lock. Its RuntimeExceptions are
                           // ignored so they cannot stop playback.
                           if (!chunk.started) {
                              chunk.started = true;
                              onStart = chunk.onStart;
                              player.logState("start", chunk, sampleWindow.totalBytes);
                           } else {
                              onStart = null;
                           }
                        }

                        playing = true;
                        lastProgressAt = player.clock.getAsLong();
                        if (onStart != null) {
                           try {
                              onStart.run();
                           } catch (RuntimeException ignored) {
                           }
                        }

                        continue;
                     }

                     // addSample returns true when the playback head advanced, and only then is
                     // the stall timer reset.
                     if (sampleWindow.addSample(((AudioTrack)player.track.target).getPlaybackHeadPosition())) {
                        lastProgressAt = player.clock.getAsLong();
                     }

                     byte[] more;
                     synchronized(player.lock) {
                        if (!player.isCurrentSession(chunk)) {
                           continue;
                        }

                        if (chunk.queuedBytes > 0) {
                           // After the first write, queued audio is topped up in pieces of 4800
                           // bytes.
                           more = BookPcmPlayer.drainBytes(chunk, 4800);
                        } else {
                           more = null;
                        }
                     }

                     if (more != null) {
                        if (player.writeSamples(chunk, more, sampleWindow) && sampleWindow.addSample(((AudioTrack)player.track.target)
                                .getPlaybackHeadPosition())) {
                           lastProgressAt = player.clock.getAsLong();
                        }
                        continue;
                     }

                     // A nonzero count means written audio is still unplayed. If the head has not
                     // advanced for 5000 ms, the session fails as stalled.
                     if (sampleWindow.countInWindow() != 0L) {
                        if (player.clock.getAsLong() - lastProgressAt >= 5000L) {
                           throw new IOException("Book PCM playback did not drain");
                        }
                     } else {
                        // Nothing is left to play. The track is paused and playing is cleared, so
                        // the next pass goes through the prebuffer check again.
                        player.track.pauseAudio();
                        playing = false;
                        boolean finished;
                        synchronized(player.lock) {
                           finished = player.isCurrentSession(chunk) && chunk.eof;
                        }

                        // The session is finished only when its stream has ended. Otherwise it
                        // waits for more data and may log a rebuffer.
                        if (finished) {
                           player.logState("drained", chunk, sampleWindow.totalBytes);
                           player.finishSession(chunk, false);
                           if (focusHeld) {
                              player.abandonFocus();
                           }

                           focusHeld = false;
                        } else if (player.needsRebuffer(chunk)) {
                           player.logState("rebuffer", chunk, sampleWindow.totalBytes);
                        }
                     }

                     player.waitBriefly();
                  } catch (InterruptedException e) {
                     synchronized(player.lock) {
                        if (player.closed) {
                           break;
                        }
                     }
                  } catch (IOException | RuntimeException e) {
                     // On any failure the track and focus are dropped and the session finishes
                     // with its failure flag set to true. playing is cleared, so the next pass
                     // starts over from prebuffering.
                     player.releaseTrack();
                     if (focusHeld) {
                        player.abandonFocus();
                     }

                     focusHeld = false;
                     player.finishSession(current, true);
                     playing = false;
                  }
               }
            } finally {
               // On loop exit, whether normal or by a throw, the track and any focus held are
               // released.
               player.releaseTrack();
               if (focusHeld) {
                  player.abandonFocus();
               }
            }

            return;
         }
         case 2:
            ((OcrTextRecognizer)this.target).close();
            return;
         case 3:
            ((GeminiVisionClient)this.target).close();
            return;
         case 4:
            this.drainQueue();
            return;
         case 5: {
            // The callback is completed with null and then cleared, so a second run of this task
            // does nothing.
            CompletionSlot slot = (CompletionSlot)this.target;
            CompletionCallback callback = slot.callback;
            if (callback != null) {
               callback.complete(null);
               slot.callback = null;
            }

            return;
         }
         case 6: {
            CameraController controller = (CameraController)this.target;
            controller.closeRequested = false;
            controller.opening = false;
            controller.log("OpenCameraConfigAndClose is done, state: ".concat(CameraStateUtils.cameraStateNameOrNull(controller.cameraState)), null);
            // State values 1 and 4 require that no callbacks are pending before finishClose. State
            // 6 calls the error handler when an error code is set, and otherwise closes the
            // camera. Any other state is only logged.
            int state = CameraStateUtils.decrement(controller.cameraState);
            if (state != 1 && state != 4) {
               if (state != 6) {
                  controller.log("OpenCameraConfigAndClose finished while in state: ".concat(CameraStateUtils.cameraStateNameOrNull(controller.cameraState)), null);
               } else {
                  int errorCode = controller.errorCode;
                  if (errorCode != 0) {
                     controller.log("OpenCameraConfigAndClose in error: ".concat(CameraController.cameraErrorName(errorCode)), null);
                     controller.errorHandler.handle();
                  } else {
                     controller.closeCamera(false);
                  }
               }
            } else {
               Preconditions2.checkState(null, controller.pendingCallbacks.isEmpty());
               controller.finishClose();
            }

            return;
         }
         case 7:
            ((CameraDevice)this.target).close();
            return;
         case 8: {
            DeferredTask task = (DeferredTask)this.target;
            // A cancelled task does nothing. Otherwise the camera state must be 7 or 6, and the
            // camera is reopened if an open is awaited, or closed if not.
            if (!task.cancelled) {
               Preconditions2.checkState(null, task.owner.controller.cameraState == 7 || task.owner.controller.cameraState == 6);
               boolean awaitingOpen = task.owner.isAwaitingOpen();
               CameraController controller = task.owner.controller;
               if (awaitingOpen) {
                  controller.reopenCamera(true);
               } else {
                  controller.closeCamera(true);
               }
            }

            return;
         }
         case 9:
            ((CaptureState)this.target).pipeline.shutdown();
            return;
         case 10:
            ((Store)this.target).clear();
            return;
         case 11: {
            CameraCloseTask task = (CameraCloseTask)this.target;
            // Closes the camera only when its state is 4 at the time this task runs.
            if (task.controller.cameraState == 4) {
               task.controller.closeCamera(false);
            }

            return;
         }
         case 12: {
            LiveSessionAdapter adapter = (LiveSessionAdapter)this.target;
            // Restarts the preview only when the camera state is 9.
            if (((CameraController)adapter.target).cameraState == 9) {
               ((CameraController)adapter.target).restartPreview();
            }

            return;
         }
         case 13: {
            PlaybackSession session = (PlaybackSession)((c4)((TargetHolder)this.target).inner).I;
            // When there is a session, this checks for the main thread, then marks focus as
            // requested only if it is neither released nor already requested.
            if (session != null) {
               PlaybackFocus focus = session.focus;
               MainThreadCheck.check();
               if (!focus.released && !focus.requested) {
                  focus.requested = true;
               }
            }

            return;
         }
         case 14:
            this.flushPending();
            return;
         case 15:
            // A LinkedHashSet is walked in insertion order, and each item is passed to its own
            // dispose method.
            for (Disposable item : (LinkedHashSet<Disposable>)this.target) {
               item.dispose(item);
            }

            return;
         case 16:
            ((Closeable2)this.target).close();
            return;
         case 17: {
            CameraSession3 session = (CameraSession3)this.target;
            // The cancelled flag is set before finish runs, so finish sees it.
            session.cancelled = true;
            session.finish();
            return;
         }
         case 18:
            ((CompleterFuture)this.target).cancel(true);
            return;
         case 19:
            this.uploadDiagnostics();
            return;
         case 20: {
            CameraSessionAlt session = (CameraSessionAlt)this.target;
            // The stopped flag is set before finish runs, so finish sees it.
            session.stopped = true;
            session.finish();
            return;
         }
         case 21: {
            // Applies every ReorderModifier among the map's values, and does nothing when the map
            // is null.
            AbstractMap map = (AbstractMap)((c4)this.target).L;
            if (map != null) {
               for (ReorderModifier modifier : (Collection<ReorderModifier>)map.values()) {
                  modifier.apply();
               }
            }

            return;
         }
         case 22:
            this.loadEmojiFont();
            return;
         case 23:
            ((LiveSession)this.target).setRunning(false);
            return;
         case 24:
            this.clearPendingCallback();
            return;
         case 25:
            ((android.app.Service)this.target).stopSelf();
            return;
         case 26: {
            RecommendedContentActivity activity = (RecommendedContentActivity)this.target;
            int initialState = RecommendedContentActivity.INITIAL_STATE;
            View view = activity.webView;
            // The script scrolls the focused input, textarea or editable element into view only
            // when its box lies partly outside the viewport. It runs only when the web view has
            // focus and the activity is not finishing.
            if (view != null && view.hasFocus() && !activity.isFinishing()) {
               activity.webView.evaluateJavascript("(function(){var e=document.activeElement;if(!e||!(e.tagName==='INPUT'||e.tagName==='TEXTAREA'||e.isContentEditable))return;var r=e.getBoundingClientRect();if(r.top<0||r.bottom>innerHeight||r.left<0||r.right>innerWidth)e.scrollIntoView({block:'nearest',inline:'nearest'});})()", null);
            }

            return;
         }
         case 27:
            ((CompletionCallback2)this.target).complete();
            return;
         case 28: {
            // Same as kind 21, but the map comes from the owner's listeners field.
            AbstractMap map = (AbstractMap)((ListenerOwner)this.target).listeners;
            if (map != null) {
               for (ReorderModifier modifier : (Collection<ReorderModifier>)map.values()) {
                  modifier.apply();
               }
            }

            return;
         }
         default:
            ((SpeechOptions)this.target).release();
            return;
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   // rethrows any throwable unchanged without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // At each call site T is inferred as RuntimeException, so a checked exception passes through
      // a method that does not declare it. The return type lets callers write throw rethrow(e) so
      // the compiler sees the branch end.
      throw (T)thrown;
   }
}
