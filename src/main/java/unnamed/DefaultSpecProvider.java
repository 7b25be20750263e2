/*
 * Supplies the same shared Defaults.SEQUENCE capture sequence for both the pre-capture and
 * post-capture steps.
 */
package unnamed;

/**
 * The default SpecProvider.
 */
public final class DefaultSpecProvider implements SpecProvider {

  @Override
  public CaptureSequence runPreCapture() {
    return Defaults.SEQUENCE;
  }

  @Override
  public CaptureSequence runPostCapture() {
    return Defaults.SEQUENCE;
  }
}
