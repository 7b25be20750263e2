package unnamed;

/**
 * The default SpecProvider.
 */
public final class DefaultSpecProvider implements SpecProvider {

  @Override
  public CaptureSequence primarySequence() {
    return Defaults.SEQUENCE;
  }

  @Override
  public CaptureSequence secondarySequence() {
    return Defaults.SEQUENCE;
  }
}
