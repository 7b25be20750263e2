/*
 * build returns this same builder once Preconditions2 accepts that useCases is non-empty; the
 * viewport may still be null.
 */
package unnamed;

import java.util.ArrayList;

/** Use cases bound together, with the viewport they share. */
public final class UseCaseBundleBuilder {
    public ViewportBuilder viewport;
    public final ArrayList useCases = new ArrayList();

    public final UseCaseBundleBuilder build() {
        Preconditions2.checkArgument("UseCase must not be empty.", !this.useCases.isEmpty());
        return this;
    }
}
