/*
 * Turns an upload request into a prepared transport request and hands it to the scheduler
 * context's executor. It copies the backend with the request's priority, stamps wall-clock and
 * uptime timestamps, then serializes and wraps the payload with the encoder. A null backend name
 * goes to AppLog.fail instead.
 */
package unnamed;

import java.util.HashMap;

public final class ModelUploader {
  public final BackendInfo backend;
  public final Encoding encoder;
  public final Serializer serializer;
  public final EventRouter runtime;

  /** Creates a new ModelUploader instance. */
  public ModelUploader(BackendInfo backend, Encoding encoder, Serializer serializer, EventRouter runtime) {
    this.backend = backend;
    this.encoder = encoder;
    this.serializer = serializer;
    this.runtime = runtime;
  }

  /**
   * Serializes the request's payload and schedules it for sending.
   *
   * @param request request to send
   */
  public final void upload(UploadRequest request) {
    SchedulerContext transportContext = runtime.context;
    String backendName = backend.backendName;
    // This check comes before anything is built, so with a null backend name no serialization or
    // scheduling happens.
    if (backendName != null) {
      // Respect request priority
      BackendInfo backendInfo = new BackendInfo(backendName, backend.extras, request.priority);

      // Create event with timestamps
      HttpRequestBuilder eventBuilder = new HttpRequestBuilder(2);
      eventBuilder.headers = new HashMap<>();
      eventBuilder.timestampMs = runtime.primary.getTimestamp();
      eventBuilder.uptimeMs = runtime.secondary.getTimestamp();
      eventBuilder.logSource = "FIREBASE_ML_SDK";

      Object payload = serializer.transform(request.payload);
      // The serializer's output is cast to byte[]. A serializer that returns any other type fails
      // here with ClassCastException.
      eventBuilder.payload = new EncodedPayload(encoder, (byte[]) payload);
      eventBuilder.body = null;

      // Bundle and schedule request
      PreparedRequest prepared = eventBuilder.build();
      transportContext.executor.execute(new MultiTaskRunnable(transportContext, backendInfo, prepared));
      return;
    }
    AppLog.fail("Null backendName");
  }
}
