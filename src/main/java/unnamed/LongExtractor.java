/*
 * Returns a long key chosen by kind: 0 reads a File's last-modified time, and any other kind a
 * UsageEntry's timestamp; a mismatched type throws ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.function.ToLongFunction;

public final class LongExtractor
        implements ToLongFunction {
    public final int kind;

    public LongExtractor(int i) {
        this.kind = i;
    }

    @Override
    public final long applyAsLong(Object obj) {
        switch (this.kind) {
            case 0:
                return ((File) obj).lastModified();
            default:
                return ((UsageEntry) obj).timestamp;
        }
    }
}
