/*
 * Three default methods call one another in a ring: run calls execute, execute calls onEvent, and
 * onEvent calls run. An implementation must therefore override one of them, or a call never
 * returns.
 */
package unnamed;

/**
 * Reacts to a session event. Implementations override one of the three names; each of the
 * others reaches it.
 */
public interface CameraAction {
    default void run(Event event) {
        execute(event);
    }

    default void execute(Event event) {
        onEvent(event);
    }

    default void onEvent(Event event) {
        run(event);
    }
}
