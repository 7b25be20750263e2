/*
 * Passes a ConfigMessage8 unchanged to its superclass constructor; adds no behavior.
 */
package unnamed;

public final class PipelineOptionsProxy extends com.google.android.libraries.vision.visionkit.pipeline.alt.a {
  public PipelineOptionsProxy(ConfigMessage8 options) {
    super(options);
  }
}
