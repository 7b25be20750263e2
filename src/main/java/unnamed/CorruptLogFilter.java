/*
 * Accepts only names that start with the corrupt session.log or session.log.1 prefix; the
 * directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class CorruptLogFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith("session.log.corrupt-") || name.startsWith("session.log.1.corrupt-");
    }
}
