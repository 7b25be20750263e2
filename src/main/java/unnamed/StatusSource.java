/*
 * An accessor that takes an untyped object, so the caller supplies the holder to read.
 */
package unnamed;

/**
 * Reads the status text of a StatusHolder.
 */
public interface StatusSource {
    String getStatus(Object obj);
}
