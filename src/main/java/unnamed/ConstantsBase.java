/*
 * Abstract base that adds one shared constant, zero, for no kind.
 */
package unnamed;

public abstract class ConstantsBase extends AbstractBase {
    public static final int KIND_NONE = 0;
}
