/*
 * An immutable holder of one File, set at construction.
 */
package unnamed;

import java.io.File;

/** A file offered as the source of a read. */
public final class FileSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }
}
