package unnamed;

import java.util.function.BooleanSupplier;

/** True while the caller's turn is still the current one. */
public interface TurnCheck extends BooleanSupplier {
}
