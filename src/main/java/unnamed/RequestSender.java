/*
 * Single-method callback; the signal is passed in so the sender can stop early.
 */
package unnamed;

/**
 * One side of a hedged request: call sends it and returns the result, stopping when the signal
 * says the request is no longer wanted.
 */
public interface RequestSender {
    Object call(CancellationSignal signal);
}
