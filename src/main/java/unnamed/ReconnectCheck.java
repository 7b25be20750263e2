package unnamed;

import java.util.function.BooleanSupplier;

/** True while the session asking to reconnect is still the current one. */
public interface ReconnectCheck extends BooleanSupplier {
}
