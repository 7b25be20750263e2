/*
 * Runnable that carries one of several UI jobs, picked by taskId; its inputs sit in untyped target
 * and arg fields that each branch casts back. Kinds 0 to 6 do the following: update an overlay
 * button, forward a session result, run a guarded callback, bind release info, release a preview
 * surface, report an audio device error and set interpreter text. Kinds 7 and 9 and the default
 * branch handle temporary photos: the default branch deletes unused photos and posts a kind 7
 * dialog with the count, and kind 9 offers the clean action.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnomex.livevoiceinterpreter.AudioEngine;
import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

public final class UiTask implements Runnable {
    /**
     * Set to 6 by the four-argument constructor, to 9 by the longest one, or otherwise to the
     * caller's value; any value other than 0 to 7 and 9 runs the default cleanup branch.
     */
    public final int taskId;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * The text goes to arg3 and the button to arg2, which matches the casts in case 6.
     */
    public UiTask(LiveInterpreterView view, TextView textView, String text, View button) {
        this.taskId = 6;
        this.target = view;
        this.arg1 = textView;
        this.arg3 = text;
        this.arg2 = button;
    }

    /**
     * In this form arg4 and arg5 stay null, and the argument order must match the casts of the
     * chosen kind.
     */
    public UiTask(Object p0, Object p1, Object p2, Object p3, int p4) { this.taskId = p4; this.target = p0; this.arg1 = p1; this.arg2 = p2; this.arg3 = p3; }

    // Only the six-argument form sets these.
    public Object arg4;
    public Object arg5;

    /**
     * The six-argument form has one job, kind 9: show the photo cache usage text with a button
     * that cleans unused temporary photos on the executor. Its int tells the caller's own forms
     * apart and is not a kind here.
     */
    public UiTask(FileHelper fileHelper, BooleanSupplier canRetry, Activity activity, String usageText,
            ExecutorService executor, Handler handler, int form) {
        this.taskId = 9;
        this.target = fileHelper;
        this.arg1 = canRetry;
        this.arg2 = activity;
        this.arg3 = usageText;
        this.arg4 = executor;
        this.arg5 = handler;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        // Kind 3 hands this visibility to the notes view; it stays 0 (View.VISIBLE) unless the
        // notes are blank.
        int r2 = 0;
        switch (taskId) {
            case 0:
                final EditableOverlayView editableOverlayView = (EditableOverlayView) this.target;
                ImageButton imageButton = (ImageButton) this.arg1;
                // The button is reset to dimmed and unselected when it is not the active one, or
                // when it is active and the pending target is arg2; an active button with a
                // different pending target is left alone. The active and pending fields are
                // cleared only in that second case.
                if (editableOverlayView.activeButton != imageButton || editableOverlayView.pendingTarget == this.arg2) {
                    imageButton.setAlpha(0.55f);
                    imageButton.setSelected(false);
                    imageButton.setContentDescription("" + ((String) this.arg3));
                    if (editableOverlayView.activeButton == imageButton && editableOverlayView.pendingTarget == this.arg2) {
                        editableOverlayView.activeButton = null;
                        editableOverlayView.pendingTarget = null;
                    }
                    return;
                }
                return;
            case 1:
                ((LiveSession) this.target).onResult((Envelope) this.arg1, (ModelNames) this.arg2, (DelayedJobState) this.arg3);
                return;
            case 2:
                Runnable machineiFaceCallback = (Runnable) this.target;
                TaskConsumer callback = (TaskConsumer) this.arg1;
                CallbackDispatcher consumer = (CallbackDispatcher) this.arg2;
                Runnable finallyAction = (Runnable) this.arg3;
                // The consumer receives finallyAction on every exit: after a normal run, after a
                // RuntimeException handed to callback, and when an Error propagates.
                try {
                    machineiFaceCallback.run();
                    return;
                } catch (RuntimeException e) {
                    callback.accept(e);
                    return;
                } finally {
                    consumer.accept(finallyAction);
                }
            case 3:
                ModeSwitchPanel panel3 = (ModeSwitchPanel) this.target;
                ReleaseInfo release2 = (ReleaseInfo) this.arg1;
                TextView title = (TextView) this.arg2;
                TextView notes = (TextView) this.arg3;
                Activity myActivity2 = panel3.activity;
                if (release2 == null) {
                    return;
                }
                String notesText = release2.notice;
                String tag = release2.publishedAt;
                String version = release2.version;
                // Both version and tag are needed, and the activity must be neither finishing nor
                // destroyed; otherwise no view is touched.
                if (version == null || tag == null || myActivity2.isFinishing() || myActivity2.isDestroyed()) {
                    return;
                }
                String verStr = "" + version + " " + tag;
                SpannableString spannable = new SpannableString(verStr);
                // The movement method is cleared first, so a title from an earlier bind does not
                // stay clickable when no span is set below.
                title.setMovementMethod(null);
                ArrayList arrayList = ReleaseChecker.pendingListeners;
                // Make the version label clickable only when the release is newer than 1.8.88
                if (version.matches("[0-9]+(?:\\.[0-9]+)*") && "1.8.88".matches("[0-9]+(?:\\.[0-9]+)*")) {
                    String[] split1 = version.split("\\.");
                    String[] split2 = "1.8.88".split("\\.");
                    int i2 = 0;
                    while (true) {
                        if (i2 < Math.max(split1.length, split2.length)) {
                            int cmp = (i2 < split1.length ? new BigInteger(split1[i2]) : BigInteger.ZERO).compareTo(i2 < split2.length ? new BigInteger(split2[i2]) : BigInteger.ZERO);
                            if (cmp != 0) {
                                if (cmp > 0) {
                                    spannable.setSpan(new ReleaseLinkSpan(panel3), 0, verStr.length(), 33);
                                    title.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                                break;
                            } else {
                                i2++;
                            }
                        } else {
                            break;
                        }
                    }
                }
                title.setText(spannable);
                // Null notes leave the notes view's text and visibility as they were.
                if (notesText != null) {
                    notes.setText(notesText);
                    int len = notesText.length();
                    int idx = 0;
                    // Hide the notes view when the text is blank
                    while (true) {
                        // The loop walks by code point, so a surrogate pair is skipped as one
                        // unit; empty or all-whitespace notes reach the end and set 8 (View.GONE).
                        if (idx < len) {
                            int cp = notesText.codePointAt(idx);
                            if (!Character.isWhitespace(cp)) {
                                break;
                            } else {
                                idx += Character.charCount(cp);
                            }
                        } else {
                            r2 = 8;
                            break;
                        }
                    }
                    notes.setVisibility(r2);
                    return;
                }
                return;
            case 4:
                TextureViewImpl textureViewImpl = (TextureViewImpl) this.target;
                Surface surface = (Surface) this.arg1;
                CompleterFuture completer = (CompleterFuture) this.arg2;
                SurfaceRequest request = (SurfaceRequest) this.arg3;
                AppLog2.debug("TextureViewImpl", "Safe to release surface.");
                // The callback is notified and cleared before the surface is released.
                SpeechOptions callback2 = textureViewImpl.callback;
                if (callback2 != null) {
                    callback2.notifyReleased();
                    textureViewImpl.callback = null;
                }
                surface.release();
                // These fields are cleared only if they still hold this task's future and request,
                // so a newer surface set in the meantime is kept.
                if (textureViewImpl.surfaceFuture == completer) {
                    textureViewImpl.surfaceFuture = null;
                }
                if (textureViewImpl.surfaceRequest == request) {
                    textureViewImpl.surfaceRequest = null;
                    return;
                }
                return;
            case 5:
                SessionHelper sessionHelper = (SessionHelper) this.target;
                final AudioEngine[] audioEngineArr = (AudioEngine[]) this.arg1;
                final UsageKey pipelineState = (UsageKey) this.arg2;
                final String str = (String) this.arg3;
                // The error is reported only while the recorder is still audioEngineArr[0], the
                // pipeline is unchanged and its session is current, so a failure from a replaced
                // engine is dropped. The device kind is capture when str starts with capture, and
                // playback otherwise.
                if (((LiveVoiceSession) sessionHelper.secondary).audioRecorder == audioEngineArr[0] && ((LiveVoiceSession) sessionHelper.secondary).activePipeline == pipelineState && ((LiveVoiceSession) sessionHelper.secondary).isCurrentSession(pipelineState.start)) {
                    ((LiveVoiceSession) sessionHelper.secondary).reportError(pipelineState.start, "声音设备不可用，请重试", str.startsWith("capture") ? "capture" : "playback", str.startsWith("capture") ? "capture" : "playback");
                    return;
                }
                return;
            case 6:
                LiveInterpreterView liveInterpreterView = (LiveInterpreterView) this.target;
                ((LiveInterpreterView) liveInterpreterView).setTextOrAnnounce((TextView) this.arg1, (String) this.arg3);
                View view = (View) this.arg2;
                view.setSelected(false);
                return;
            case 9: {
                FileHelper helper = (FileHelper) this.target;
                BooleanSupplier canRetry = (BooleanSupplier) this.arg1;
                Activity owner = (Activity) this.arg2;
                // Any earlier dialog is dismissed before helper.dialog is replaced; the clean
                // button passes the executor and handler on to DialogClickListener.
                if (!helper.closed && canRetry.getAsBoolean() && !owner.isFinishing()) {
                    if (helper.dialog != null) {
                        helper.dialog.dismiss();
                    }
                    helper.dialog = new AlertDialog.Builder(owner)
                            .setTitle("临时照片占用")
                            .setMessage((String) this.arg3)
                            .setPositiveButton("清理", new DialogClickListener(helper, canRetry,
                                    (ExecutorService) this.arg4, (Handler) this.arg5, owner))
                            .setNegativeButton("取消", null)
                            .create();
                    FileHelper.showDialog(helper.dialog);
                }
                return;
            }
            // Shows the cleanup result under the same three checks; the title and button text are
            // empty, and the button has no listener.
            case 7:
                FileHelper fileHelper2 = (FileHelper) this.target;
                BooleanSupplier supplier = (BooleanSupplier) this.arg1;
                Activity myActivity3 = (Activity) this.arg2;
                String msg = (String) this.arg3;
                if (!fileHelper2.closed && supplier.getAsBoolean() && !myActivity3.isFinishing()) {
                    if (fileHelper2.dialog != null) {
                        fileHelper2.dialog.dismiss();
                    }
                    Dialog create = new AlertDialog.Builder(myActivity3).setTitle("").setMessage(msg).setPositiveButton("", null).create();
                    fileHelper2.dialog = create;
                    FileHelper.showDialog(create);
                    return;
                }
                return;
            default:
                // deleteUnusedTempPhotos runs on whichever thread runs this task; only the result
                // dialog goes through the handler.
                final FileHelper fileHelper = (FileHelper) this.target;
                BooleanSupplier booleanSupplier = (BooleanSupplier) this.arg1;
                Handler handler = (Handler) this.arg2;
                final Activity activity = (Activity) this.arg3;
                if (fileHelper.closed || !booleanSupplier.getAsBoolean()) {
                    return;
                }
                String message = "";
                // On IOException the message stays empty, and the kind 7 dialog is still posted
                // with it.
                try {
                    message = "" + fileHelper.deleteUnusedTempPhotos() + " 个未使用临时照片文件；受保护照片保留。\n请重新操作；若仍提示空间不足，请检查设备存储。";
                } catch (IOException unused) {
                }
                // The activity moves from arg3 to arg2 and the message goes into arg3, to match
                // the casts in kind 7.
                handler.post(new UiTask(fileHelper, booleanSupplier, activity, message, 7));
                return;
        }
    }
}
