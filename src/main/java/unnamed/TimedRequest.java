/*
 * A BooleanSupplier guard, checked afresh each time it is asked. A kind-specific liveness check
 * runs first, then the registry's cancel check, and both must pass.
 */
package unnamed;

import java.util.function.BooleanSupplier;

/**
 * Whether a keyed request is still wanted: its key must not be canceled in the registry, and kind
 * 0 also needs the client still on the request's epoch, other kinds the given condition.
 */
public final class TimedRequest implements BooleanSupplier {
    public final int kind;
    public final Object owner;
    public final long epoch;
    public final PendingRegistry registry;
    public final String key;

    /**
     * Kind 0: the executor's config decides whether epoch is still active.
     */
    public TimedRequest(RequestExecutor executor, long epoch, PendingRegistry registry, String key) {
        this.kind = 0;
        this.owner = executor;
        this.epoch = epoch;
        this.registry = registry;
        this.key = key;
    }

    /**
     * The kind passed here must not be 0, because kind 0 always casts owner to RequestExecutor.
     * epoch is set to 0.
     */
    public TimedRequest(BooleanSupplier condition, PendingRegistry registry, String key, int kind) {
        this.kind = kind;
        this.owner = condition;
        this.epoch = 0L;
        this.registry = registry;
        this.key = key;
    }

    @Override
    public final boolean getAsBoolean() {
        boolean active = kind == 0
                ? ((RequestExecutor) owner).config.isActive(epoch)
                : ((BooleanSupplier) owner).getAsBoolean();
        // && short-circuits, so the registry is consulted only while the request is still active.
        return active && !registry.isCanceled(key);
    }
}
