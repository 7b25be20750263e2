/*
 * A Runnable that publishes one timestamped result: kind 0 goes to the diagnostics export
 * listener, every other kind to the upload progress watcher. Each branch clears a shared running
 * flag, raises a shared counter by one, builds an event from the tag and flag, and hands it to the
 * listener held by a reference; if there is none, the event is parked in a static field.
 */
package unnamed;

public final class EventPoster implements Runnable {
   public final int kind;
   public final boolean flag;
   public final String tag;

   public EventPoster(int kind, String label, boolean z) {
      this.kind = kind;
      this.flag = z;
      this.tag = label;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      String tag = this.tag;
      boolean z = this.flag;
      switch (kind) {
      case 0:
         DiagnosticsSupport.started.set(false);
         // The event carries the incremented timestamp.
         long timestamp = DiagnosticsSupport.lastTimestamp + 1L;
         DiagnosticsSupport.lastTimestamp = timestamp;
         TimedTextKey event = new TimedTextKey(timestamp, tag, z);
         ExportLogHandler listener = (ExportLogHandler) DiagnosticsSupport.contextRef.get();
         // With no listener, the event is stored in sharedSink and replaces any earlier
         // undelivered one.
         if (listener != null) {
            listener.onExportResult(event);
         } else {
            DiagnosticsSupport.sharedSink = event;
         }
         break;
      default:
         DiagnosticUploader.uploading.set(false);
         // Same counter scheme as kind 0: a lastUploadTime of 7 gives the event stamp 8.
         long stamp = DiagnosticUploader.lastUploadTime + 1L;
         DiagnosticUploader.lastUploadTime = stamp;
         TimedToggle event2 = new TimedToggle(stamp, tag, z);
         ProgressWatcher pending = (ProgressWatcher) DiagnosticUploader.activityRef.get();
         if (pending != null) {
            pending.onResult(event2);
         } else {
            // Parked here when no watcher is held; a later event overwrites it.
            DiagnosticUploader.toggle = event2;
         }
      }
   }
}
