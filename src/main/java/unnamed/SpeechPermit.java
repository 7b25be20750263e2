/*
 * Stands for one occupied model slot on a SpeechConcurrencyGate. Every update made on close
 * happens under the gate's monitor, the same lock that notifyAll needs.
 */
package unnamed;

/**
 * A held speech slot of one model on a gate. The request marks it started once; closing it frees
 * the slot, paces the model's next start and wakes the gate's waiters.
 */
public final class SpeechPermit implements AutoCloseable {
    public final SpeechConcurrencyGate gate;
    public final ModelSlotState state;
    public final ModelConfig config;
    public final CountedTimestamp counter;
    public boolean started;
    public boolean closed;

    public SpeechPermit(SpeechConcurrencyGate gate, ModelSlotState state, ModelConfig config) {
        this.gate = gate;
        this.state = state;
        this.config = config;
        this.counter = state.counter;
    }

    @Override
    public final void close() {
        synchronized (gate) {
            // Repeated calls return here, so a slot is freed at most once.
            if (closed) {
                return;
            }
            closed = true;
            state.inFlight--;
            if (started) {
                counter.count++;
                // Only a started request is counted and pushes nextAllowedAt forward, never
                // earlier. For example, elapsedMs 1000 with minIntervalMs 500 gives 1500.
                state.nextAllowedAt = Math.max(state.nextAllowedAt, counter.elapsedMs + config.minIntervalMs);
            }
            gate.notifyAll();
        }
    }
}
