/*
 * Sends log events to an uploader. The constructor initializes the shared EventRouter, builds a
 * metrics context for the transport destination, and keeps a lazy provider for the upload client.
 * onEvent gets the client from that provider, encodes the event, and uploads it with a priority
 * chosen from the event's value.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

public final class LogSender implements LogListener {
    public final LoggingOptions listener;
    public final LazyProvider clientProvider;

    public LogSender(Context context, LoggingOptions loggingOptions) {
        this.listener = loggingOptions;
        TransportDestination spec = TransportDestination.INSTANCE;

        EventRouter.initialize(context);
        EventRouter router = EventRouter.getInstance();
        MetricsBuilder metricsBuilderA = router.buildContext(spec);
        Set subTargets = TransportDestination.SUPPORTED_ENCODINGS;
        Encoding targetModule = new Encoding("json");
        if (subTargets.contains(targetModule)) {
            new LazyProvider(new ClientFactory(2, metricsBuilderA));
        }
        // Only this provider, built with factory kind 3, is stored; onEvent asks it for the
        // uploader on every call.
        this.clientProvider = new LazyProvider(new ClientFactory(3, metricsBuilderA));
    }

    @Override
    public final void onEvent(CloudAudioCallback event) {
        // getClass() throws NullPointerException when listener is null, so a missing options
        // object fails here before any upload.
        listener.getClass();
        ModelUploader uploader = (ModelUploader) clientProvider.get();
        int keySlot = event.value;
        UploadRequest job;
        // A nonzero value sends the payload at DEFAULT priority and zero sends it at VERY_LOW; the
        // encoding is the same in both branches.
        if (keySlot != 0) {
            byte[] rawPayload = event.encodeLogToBytes();
            job = new UploadRequest(rawPayload, JobPriority.DEFAULT);
        } else {
            byte[] rawPayload = event.encodeLogToBytes();
            job = new UploadRequest(rawPayload, JobPriority.VERY_LOW);
        }
        uploader.upload(job);
    }
}
