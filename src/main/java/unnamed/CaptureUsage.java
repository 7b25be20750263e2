/*
 * Snapshot of capture storage use, filled in all at once by its constructor: a total size and file
 * count, how many files are being saved and are in use, and size and file-count pairs for
 * retained, protected and secondary files. Sizes are longs and counts ints; nothing here checks or
 * derives them.
 */
package unnamed;

public final class CaptureUsage {
    public final long totalSize;
    public final int totalFiles;
    public final int savingFiles;
    public final int inUseFiles;
    public final long retainedSize;
    public final int retainedFiles;
    public final long protectedSize;
    public final int protectedFiles;
    public final long secondarySize;
    public final int secondaryFiles;

    public CaptureUsage(long totalSize, int totalFiles, int savingFiles, int inUseFiles, long retainedSize, int retainedFiles,
                        long protectedSize, int protectedFiles, long secondarySize, int secondaryFiles) {
        this.totalSize = totalSize;
        this.totalFiles = totalFiles;
        this.savingFiles = savingFiles;
        this.inUseFiles = inUseFiles;
        this.retainedSize = retainedSize;
        this.retainedFiles = retainedFiles;
        this.protectedSize = protectedSize;
        this.protectedFiles = protectedFiles;
        this.secondarySize = secondarySize;
        this.secondaryFiles = secondaryFiles;
    }
}
