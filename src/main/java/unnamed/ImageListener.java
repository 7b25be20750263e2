/*
 * run is declared to throw Exception, so callers must handle its failures.
 */
package unnamed;

/**
 * A key operation run on the key thread; true when it was done.
 */
public interface ImageListener {
    boolean run() throws Exception;
}
