package unnamed;

import java.util.function.BooleanSupplier;

/** True while the work it guards is still wanted. */
public interface ActiveCheck extends BooleanSupplier {
}
