/*
 * Mutable capture size and flags; toSettings packs width, enabled and height into a Span.
 */
package unnamed;

public final class CaptureParams {
   public long timestampNanos;
   public boolean enabled;
   public int width;
   public int height;

   public final Span toSettings() {
      return new Span(this.width, this.enabled, this.height);
   }
}
