package unnamed;

import java.util.Collections;

/**
 * Mode 0 hands the request to the first idle host. Any other mode cancels the request on every
 * host that holds it.
 */
public final class SessionDispatchTask implements Runnable {
    public final int mode;
    public final RequestCallback owner;
    public final InterpretRequest request;

    public SessionDispatchTask(RequestCallback owner, InterpretRequest request, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        int index;
        switch (mode) {
            case 0: {
                RequestCallback callback = owner;
                InterpretRequest request = this.request;
                InterpreterPipeline pipeline = (InterpreterPipeline) callback.listener.target;
                // Outside a started, connected pipeline in phase 2, the request is dropped without
                // any result being delivered.
                if (!pipeline.started || !pipeline.connected || pipeline.phase != 2) return;
                InterpreterHost[] hosts = pipeline.hosts;
                int length = hosts.length;
                index = 0;
                InterpreterHost host = null;
                while (index < length) {
                    InterpreterHost candidate = hosts[index];
                    if (candidate.activeRequest == null) {
                        host = candidate;
                        break;
                    }
                    index++;
                }
                if (host != null) {
                    // The host is marked busy before its executor runs the work, so a later
                    // dispatch skips it.
                    host.activeRequest = request;
                    int generation = pipeline.generation;
                    MetricsLogger2 logger = pipeline.metrics;
                    host.executor.execute(new TaskRunnable2(pipeline, logger, generation, host, request, 8));
                } else {
                    // When no host is idle, the request is answered right away with an empty
                    // result.
                    pipeline.resultSink.deliver(request, Collections.EMPTY_LIST, false, null);
                }
                return;
            }
            default: {
                RequestCallback callback = owner;
                InterpretRequest expectedRequest = this.request;
                InterpreterHost[] hosts = ((InterpreterPipeline) callback.listener.target).hosts;
                int length = hosts.length;
                index = 0;
                while (index < length) {
                    InterpreterHost host = hosts[index];
                    // Requests are compared by identity, and every host holding this exact request
                    // is cleared and cancelled.
                    if (host.activeRequest == expectedRequest) {
                        host.activeRequest = null;
                        host.engine.cancel();
                    }
                    index++;
                }
                return;
            }
        }
    }
}
