/*
 * Writes values keyed by field descriptors; each call returns a ValueWriter, so calls can be
 * chained.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter {

   ValueWriter writeLong(FieldDescriptor field, long value) throws IOException;

   ValueWriter writeValue(FieldDescriptor field, Object value) throws IOException;
}
