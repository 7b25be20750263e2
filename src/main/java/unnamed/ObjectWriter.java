/*
 * Writer contract that adds a context-and-value write, which may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ObjectWriter extends TypeEncoder {

    void write(Object context, Object value) throws IOException;
}
