/*
 * Runs one of several actions for a VisionTranslator, picked by the mode given at construction.
 * Mode 1 takes the latest results under the owner's resultLock and, if they are still current,
 * pushes them into the StreetCaptureView overlay. Modes 4 and 5 reset the owner, and mode 5 then
 * queues a mode-6 task that closes the overlay renderer and shuts the callback executor down.
 * Modes 0, 2 and 3 show status notices.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class DispatchRunnable implements Runnable {
    public final VisionTranslator owner;

    public final int mode;

    public DispatchRunnable(VisionTranslator visionTranslator, int i) {
        this.mode = i;
        this.owner = visionTranslator;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 4:
                owner.reset();
                return;
            // The finally block queues the mode-6 cleanup even if reset throws; execute must come
            // before shutdown because a shut-down executor rejects new tasks, while tasks already
            // queued still run.
            case 5: {
                ExecutorService executorService = owner.callbackExecutor;
                try {
                    owner.reset();
                } finally {
                    executorService.execute(new DispatchRunnable(owner, 6));
                    executorService.shutdown();
                }
                return;
            }
            // Reached by mode 6 and by any mode without its own case; the executor is shut down
            // even if close throws.
            default: {
                ExecutorService executorService = owner.callbackExecutor;
                try {
                    owner.overlayRenderer.close();
                } finally {
                    executorService.shutdown();
                }
                return;
            }
            case 1: {
                ArrayList arrayList;
                int i;
                int i2 = 0;
                // Reading and clearing the pending list under the lock means each list is taken by
                // one run only; updatePosted is reset in the same locked step.
                synchronized (owner.resultLock) {
                    arrayList = owner.lastResults;
                    i = owner.lastRequestId;
                    owner.lastResults = null;
                    owner.updatePosted = false;
                }
                if (!owner.closed) {
                    // Results tagged with an older request are dropped: with lastRequestId 7 and
                    // generation 8, nothing is drawn.
                    if (i == owner.generation) {
                        if (arrayList != null) {
                            ShortcutStore shortcutStore = owner.listener;
                            StreetCaptureView streetCaptureView = (StreetCaptureView) shortcutStore.target;
                            // Overlay items are built only while the view is active, in street
                            // mode and in mode 2.
                            if (streetCaptureView.active && streetCaptureView.streetMode && streetCaptureView.mode == 2) {
                                ArrayList arrayList2 = new ArrayList<>();
                                Iterator it = arrayList.iterator();
                                while (it.hasNext()) {
                                    Clip translationResult = (Clip) it.next();
                                    boolean z = translationResult.visible;
                                    // A visible clip gets an empty label and the flag false; a
                                    // hidden one keeps its label and gets true.
                                    arrayList2.add(new TextBlock(translationResult.createdAt, translationResult.weights, z ? "" : translationResult.label, !z));
                                    // Counts hidden clips that have text; only a positive count
                                    // leads to the draw callback below.
                                    if (!translationResult.visible && !translationResult.label.isEmpty()) {
                                        i2++;
                                    }
                                }
                                ((StreetCaptureView) shortcutStore.target).overlayView.setItems(arrayList2);
                                if (i2 > 0) {
                                    StreetCaptureView streetCaptureView2 = (StreetCaptureView) shortcutStore.target;
                                    // With no session, or with one still marked new, the items
                                    // stay set but no draw callback is installed; otherwise a
                                    // DispatchRunnable5 bound to the session id, the session and
                                    // 10 is attached, and invalidate requests a redraw.
                                    if (streetCaptureView2.sessionNew || streetCaptureView2.session == null) {
                                        return;
                                    } else {
                                        ((StreetCaptureView) shortcutStore.target).overlayView.drawCallback = new DispatchRunnable5(shortcutStore, streetCaptureView2.sessionId, streetCaptureView2.session, 10);
                                        ((StreetCaptureView) shortcutStore.target).overlayView.invalidate();
                                        return;
                                    }
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Mode 3 says on-device text recognition is unavailable for now and suggests freezing
            // the frame to translate, mode 0 says the same of text tracking, and mode 2 says
            // recognition runs less often because the phone is hot.
            case 3:
                owner.listener.notify("本地识字暂不可用，可定格后翻译");
                return;
            case 0:
                owner.listener.notify("文字跟踪暂不可用，可定格后翻译");
                return;
            case 2:
                owner.listener.notify("手机温度较高，已降低识别频率");
                return;
        }
    }
}
