/*
 * Capture callback that keeps an integer code given at construction. Each of the three overridden
 * callbacks reads that code and returns, and the private handlers have empty bodies.
 */
package unnamed;

public final class EventHandler extends CameraCallback {
   public final int code;

   public EventHandler(int code) {
      this.code = code;
   }

   private final void handleCode(int id) {
   }

   private final void handleRecord(int id, RecordData record) {
   }

   private final void handleEvent(int id, EventData event) {
   }

   @Override
   public void onCaptureCompleted(int id, RecordData record) {
      int code = this.code;
   }

   @Override
   public void onCaptureProgressed(int id, EventData event) {
      int code = this.code;
   }

   @Override
   public void onCaptureStarted(int id) {
      int code = this.code;
   }
}
