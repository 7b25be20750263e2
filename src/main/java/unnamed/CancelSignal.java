/*
 * A guard that stays true only while the BookScanner is open, active and still on the generation
 * it was created with. Example: a signal made at generation 3 turns false as soon as the owner
 * moves to 4, even if the scanner stays open and active.
 */
package unnamed;

import java.util.function.BooleanSupplier;

/** Kind 2: true while the book scanner is open, active and still on the given generation. */
public final class CancelSignal implements BooleanSupplier {
    public final BookScanner owner;
    public final int generation;
    public final int kind;

    public CancelSignal(BookScanner owner, int generation, int kind) {
        this.owner = owner;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final boolean getAsBoolean() {
        return generation == owner.generation && !owner.closed && owner.active;
    }
}
