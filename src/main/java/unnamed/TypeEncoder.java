/*
 * encode takes a value and a context and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface TypeEncoder {

    void encode(Object value, Object context) throws IOException;
}
