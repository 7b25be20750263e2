/*
 * Single callback receiving each changed value as an untyped Object.
 */
package unnamed;

public interface ValueObserver {
    void onChanged(Object value);
}
