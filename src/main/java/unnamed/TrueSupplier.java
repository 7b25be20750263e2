package unnamed;

import java.util.function.BooleanSupplier;

/** Supplier that always answers true. */
public final class TrueSupplier implements BooleanSupplier {
  @Override
  public final boolean getAsBoolean() {
    // Has no state, so every call returns the same answer.
    return true;
  }
}
