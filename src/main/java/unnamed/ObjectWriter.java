package unnamed;

import java.io.IOException;

public interface ObjectWriter {

    /**
     * May throw IOException while writing value for context.
     */
    void write(Object context, Object value) throws IOException;
}
