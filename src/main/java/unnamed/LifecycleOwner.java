/*
 * Declares a single getter returning the implementer's androidx.lifecycle.a object.
 */
package unnamed;

public interface LifecycleOwner {
    androidx.lifecycle.a getLifecycle();
}
