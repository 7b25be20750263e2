/*
 * Enumerates up to four HashMaps. Kind 0 builds each map from one row group of Tables.groups keyed
 * by row key, and any other kind yields empty maps.
 */
package unnamed;

import java.util.Enumeration;
import java.util.HashMap;

public final class MapEnumerator implements Enumeration {
    public int index;
    public final int kind;

    public MapEnumerator(int kind) {
        this.kind = kind;
    }

    // Tables.groups holds four row groups
    @Override
    public final boolean hasMoreElements() {
        // Both branches stop once four elements have been produced.
        return (switch (kind) {
        case 0 ->
                index < 4 ? Boolean.TRUE : Boolean.FALSE;
        default ->
                index < 4 ? Boolean.TRUE : Boolean.FALSE;
    })
                .booleanValue();
    }

    @Override
    public final Object nextElement() {
        return switch (kind) {
        case 0 -> {
            HashMap result = new HashMap<>();
            // Rows with the same key overwrite earlier ones, so the last row wins.
            Row[] row = Tables.groups[index];
            for (Row r : row) {
                result.put(r.key, r);
            }
            index += 1;
            yield result;
        }
        default -> {
            // The index still advances, so the enumeration still ends after four empty maps.
            index += 1;
            yield new HashMap<>();
        }
    };
    }
}
