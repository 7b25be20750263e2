package unnamed;

/**
 * A value shared by every converted element.
 */
public final class SharedValue {
}
