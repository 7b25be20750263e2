/*
 * Value object that compares a file's size, modified time and file-system key, so a change in any
 * of them marks a different version of the file.
 */
package unnamed;

import java.nio.file.attribute.FileTime;
import java.util.Objects;

/** What tells two versions of a file apart: size, modified time and the file system's key. */
public final class FileKeyInfo {
    public final long size;
    public final FileTime modified;
    public final Object fileKey;

    public FileKeyInfo(long size, FileTime modified, Object fileKey) {
        this.size = size;
        this.modified = modified;
        this.fileKey = fileKey;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, and because the class is final, no subclass can make
        // equality one-sided.
        if (!(obj instanceof FileKeyInfo)) {
            return false;
        }
        FileKeyInfo other = (FileKeyInfo) obj;
        // Objects.equals treats two nulls as equal; a file key can be null on file systems that do
        // not provide one.
        return size == other.size && Objects.equals(modified, other.modified) && Objects.equals(fileKey, other.fileKey);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal values hash alike.
        return Objects.hash(size, modified, fileKey);
    }

    @Override
    public String toString() {
        return "FileKeyInfo(size=" + size + ", modified=" + modified + ", fileKey=" + fileKey + ')';
    }
}
