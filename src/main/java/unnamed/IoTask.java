/*
 * A single unit of work that returns a result or throws IOException.
 */
package unnamed;

import java.io.IOException;

/** Work that may fail with an IOException. */
public interface IoTask {
    Object run() throws IOException;
}
