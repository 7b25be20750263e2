package unnamed;

/**
 * The delegate a telemetry job holds (DelegateHolder.delegate).
 */
public final class JobDelegate {
}
