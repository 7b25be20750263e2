/*
 * Single lookup from a use case type and capture mode to an attribute set.
 */
package unnamed;

/** Gives the default configuration for a use case type. */
public interface ResourceResolver {
    AttributeSet2 resolve(UseCaseType useCaseType, int captureMode);
}
