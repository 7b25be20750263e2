/*
 * Holds the MlKitContext passed at construction; the reference never changes afterwards.
 */
package unnamed;

/**
 * A component built for the ML Kit context it was created in.
 */
public final class MlKitComponent {
    public final MlKitContext context;

    public MlKitComponent(MlKitContext context) {
        this.context = context;
    }
}
