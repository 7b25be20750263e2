/*
 * One Runnable class serves several unrelated posted actions: the constructor stores a target, a
 * value and a kind, and run casts target and value to the types that kind expects. A kind that is
 * not handled does nothing, and a mismatched type ends in ClassCastException.
 */
package unnamed;

import android.graphics.Typeface;
import android.webkit.WebView;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * Small follow-up actions, chosen by kind. 5 closes a popup page of the recommended content once
 * its link has been handled; 6 hands a loaded typeface to its callback on the main thread; 14
 * removes a shortcut language from the language picker; 17 clears a travel session's released
 * audio engine; 19 shows that a history recording is playing; 20 binds a book camera once its provider is ready; 21 reports a stabilization
 * request; 23 shows the street camera's live status.
 */
public final class RemoveRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public RemoveRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                LinkInterceptClient client = (LinkInterceptClient) target;
                WebView popup = (WebView) value;
                // The popup is removed from the activity's list before destroy, so the list never
                // holds a destroyed WebView.
                client.owner.activity.webViews.remove(popup);
                popup.destroy();
                return;
            }
            case 6:
                ((FontCallback) target).onLoaded((Typeface) value);
                return;
            case 14:
                ((LanguagePicker) target).removeShortcut(((LanguageInfo) value).code);
                return;
            case 19:
                // A history recording has started playing.
                ((LiveInterpreterView) target).setTextOrAnnounce((android.widget.TextView) value, "正在回放…");
                return;
            case 17: {
                // Runs on the travel control loop once an engine has been released: it no longer
                // holds back new turns or closing.
                LiveVoiceSession session = (LiveVoiceSession) target;
                // Compared by identity: only the engine this runnable was made for is cleared, so
                // a newer engine set since then stays, and closeIfDone runs only after a match.
                if (session.releasingEngine == value) {
                    session.releasingEngine = null;
                    session.closeIfDone();
                }
                return;
            }
            case 20: {
                // The camera provider is ready: a controller that is still running binds to it.
                BookCameraController controller = (BookCameraController) target;
                CameraProviderHolder provider;
                try {
                    // Any exception from get is treated as the camera being unavailable.
                    provider = (CameraProviderHolder) ((CaptureSequence) value).get();
                } catch (Exception e) {
                    // A controller closed or stopped in the meantime drops the failure silently,
                    // with no log and no message.
                    if (controller.closed || !controller.running) {
                        return;
                    }
                    if (controller.diagnosticSession != null) {
                        // The diagnostic session, if there is one, records the classified error
                        // and finishes as failed before the camera stops and the user sees the
                        // message.
                        controller.diagnosticSession.logStageEvent("camera", "failed", 0, 0, 0, 0, DiagnosticSession.classifyError(e), 0);
                        controller.diagnosticSession.finish("failed");
                    }
                    controller.stopCamera();
                    controller.errorHandler.accept("摄像头暂不可用，请关闭其他相机后重试");
                    return;
                }
                controller.cameraProvider = provider;
                controller.rebindCamera();
                return;
            }
            case 23: {
                // The street camera's live status line, while it is framing.
                StreetCaptureView street = (StreetCaptureView) ((VisionTranslator) target).listener.target;
                // The status reaches the street view only while it is active, in street mode and
                // in mode 2; otherwise it is dropped.
                if (street.active && street.streetMode && street.mode == 2) {
                    street.showStatus((String) value);
                }
                return;
            }
            case 21: {
                // Reports whether the stabilization mode named by value was applied.
                try {
                    ((CaptureSequence) target).get();
                    android.util.Log.i("BookScanner", "stabilization=" + value);
                } catch (Exception e) {
                    android.util.Log.w("BookScanner", "stabilization_failed=" + value);
                }
                return;
            }
        }
    }
}
