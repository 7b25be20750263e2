/*
 * Runs one camera maintenance action chosen by kind and casts payload to the type that kind
 * expects. Kinds 0, 1 and 3 rebuild an image-analysis, video-capture or preview use case and end
 * with notifyReset; they do nothing when the use case has no camera. Kind 2 schedules a
 * metering-repeating task once the controller confirms the use case. Any other kind treats payload
 * as a CameraActionGroup, so a payload of the wrong type fails with ClassCastException. Only that
 * group branch uses the event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class DispatchTask3 implements CameraAction {
    /**
     * 0 to 3 pick the specific actions; every other value, negatives included, means the payload
     * is a group.
     */
    public final int kind;
    public final Object payload;

    public DispatchTask3(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run(Event event) {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                ImageAnalysisUseCase imageAnalysisUseCase = (ImageAnalysisUseCase) payload;
                if (imageAnalysisUseCase.getCamera() != null) {
                    MainThreadCheck.assertMainThread();
                    CancellableObserver cancellableObserver = imageAnalysisUseCase.observer;
                    if (cancellableObserver != null) {
                        // Each is released and its field set to null, so a later reset finds
                        // nothing left to release.
                        cancellableObserver.cancel();
                        imageAnalysisUseCase.observer = null;
                    }
                    ActionTarget actionTarget = imageAnalysisUseCase.actionTarget;
                    if (actionTarget != null) {
                        actionTarget.release();
                        imageAnalysisUseCase.actionTarget = null;
                    }
                    imageAnalysisUseCase.analyzerState.release();
                    imageAnalysisUseCase.getCameraId();
                    Object[] values = new Object[1];
                    AnalysisOptions config = (AnalysisOptions) imageAnalysisUseCase.currentConfig;
                    CaptureParam captureParam = imageAnalysisUseCase.captureParam;
                    // getClass() throws NullPointerException early if captureParam is null, before
                    // any builder is made.
                    captureParam.getClass();
                    // The new builder is stored on the use case. Its built config becomes the only
                    // entry of an unmodifiable list given to updateSessionConfigs, and
                    // requireNonNull rejects a null result.
                    values[0] = (imageAnalysisUseCase.sessionBuilder = imageAnalysisUseCase.createSessionBuilder(config, captureParam)).build();
                    ArrayList list = new ArrayList<>(1);
                    Object value = values[0];
                    Objects.requireNonNull(value);
                    list.add(value);
                    imageAnalysisUseCase.updateSessionConfigs(Collections.unmodifiableList(list));
                    imageAnalysisUseCase.notifyReset();
                    return;
                }
                return;
            case 1:
                VideoCaptureUseCase videoCaptureUseCase = (VideoCaptureUseCase) payload;
                if (videoCaptureUseCase.getCamera() != null) {
                    RequestScheduler scheduler = videoCaptureUseCase.requestScheduler;
                    scheduler.getClass();
                    MainThreadCheck.assertMainThread();
                    // The scheduler stays paused from here until the session is rebuilt; only then
                    // is paused cleared and processNext called.
                    scheduler.paused = true;
                    FocusState focusState = scheduler.currentRequest;
                    if (focusState != null) {
                        MainThreadCheck.assertMainThread();
                        CaptureSequence future = focusState.completion.future;
                        // A request that has already completed is left alone. Otherwise it is
                        // marked aborted, its capture future is cancelled with interruption, its
                        // promise is failed, its callback is cleared and its owner is notified.
                        if (!future.isDone()) {
                            CaptureFailureException failure = new CaptureFailureException("The request is aborted silently and retried.", null);
                            MainThreadCheck.assertMainThread();
                            focusState.aborted = true;
                            CaptureSequence captureFuture = focusState.captureFuture;
                            Objects.requireNonNull(captureFuture);
                            captureFuture.cancel(true);
                            SafePromise safePromise = focusState.promise;
                            safePromise.fail(failure);
                            focusState.resultCallback.set(null);
                            focusState.owner.onFinished(focusState.request);
                        }
                    }
                    videoCaptureUseCase.resetPipeline(true);
                    Object[] values2 = new Object[1];
                    String cameraId = videoCaptureUseCase.getCameraId();
                    VideoCaptureConfig config2 = (VideoCaptureConfig) videoCaptureUseCase.currentConfig;
                    CaptureParam captureParam2 = videoCaptureUseCase.captureParam;
                    captureParam2.getClass();
                    values2[0] = (videoCaptureUseCase.sessionBuilder = videoCaptureUseCase.createSessionBuilder(cameraId, config2, captureParam2)).build();
                    ArrayList list2 = new ArrayList<>(1);
                    Object value2 = values2[0];
                    Objects.requireNonNull(value2);
                    list2.add(value2);
                    videoCaptureUseCase.updateSessionConfigs(Collections.unmodifiableList(list2));
                    videoCaptureUseCase.notifyReset();
                    RequestScheduler scheduler2 = videoCaptureUseCase.requestScheduler;
                    scheduler2.getClass();
                    MainThreadCheck.assertMainThread();
                    scheduler2.paused = false;
                    scheduler2.processNext();
                    return;
                }
                return;
            case 2:
                MeteringRepeating httpRequest = (MeteringRepeating) payload;
                httpRequest.event = httpRequest.buildEvent();
                ControllerTask task = (ControllerTask) httpRequest.task;
                if (task != null) {
                    CameraController cameraController = task.controller;
                    try {
                        // get() blocks this thread until the controller answers. Only true
                        // schedules a metering-repeating UseCaseTask, and it is built from the
                        // controller's own request, not the payload. Interruption or a failed
                        // check becomes a RuntimeException.
                        if (((Boolean) Invocation.invoke(new ControllerTask(cameraController, 2)).get()).booleanValue()) {
                            MeteringRepeating httpRequest2 = cameraController.request;
                            Event event2 = (Event) httpRequest2.event;
                            CameraConfigImpl cameraConfigImpl = (CameraConfigImpl) httpRequest2.config;
                            String sessionId = CameraController.idFor(httpRequest2);
                            List singletonList = Collections.singletonList(UseCaseType.METERING_REPEATING);
                            cameraController.executor.execute(new UseCaseTask(cameraController, sessionId, event2, cameraConfigImpl, null, singletonList, 1));
                            return;
                        }
                        return;
                    } catch (InterruptedException | ExecutionException e) {
                        throw new RuntimeException("Unable to check if MeteringRepeating is attached.", e);
                    }
                } else {
                    return;
                }
            case 3:
                PreviewUseCase previewUseCase = (PreviewUseCase) payload;
                if (previewUseCase.getCamera() != null) {
                    previewUseCase.applyConfig((PreviewOptions) previewUseCase.currentConfig, previewUseCase.captureParam);
                    previewUseCase.notifyReset();
                    return;
                }
                return;
            default:
                ArrayList actions = ((CameraActionGroup) payload).actions;
                // size is read once, so actions appended during the run are skipped; each action
                // runs in list order with the same event.
                int size = actions.size();
                int index = 0;
                while (index < size) {
                    Object action = actions.get(index);
                    index++;
                    ((CameraAction) action).run(event);
                }
                return;
        }
    }
}
