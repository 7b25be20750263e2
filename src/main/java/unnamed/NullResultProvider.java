package unnamed;

/**
 * Result provider that always returns null.
 */
public final class NullResultProvider implements ResourceResolver {
  @Override
  public final AttributeSet2 resolve(UseCaseType useCaseType, int result) {
    return null;
  }
}
