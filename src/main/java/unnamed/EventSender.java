/*
 * Single-method callback that takes one SessionHelper per call and returns nothing.
 */
package unnamed;

/**
 * Sends one logging event.
 */
public interface EventSender {
    void send(SessionHelper event);
}
