/*
 * Stores a log as an 8-byte signature followed by gzip chunks, and still reads files without the
 * signature as plain bytes. A static cache of FileSnapshot entries, keyed by path, records each
 * file's logical (decoded) size, its physical end and its attributes. While a file's size,
 * modification time and file key still match, append and logicalSize reuse the cached values
 * instead of decoding again. append converts plain files to the chunked format first, and recover
 * replaces a corrupt log with its readable prefix. append, read, recover and logicalSize's body
 * all hold the class lock.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class LogFileStore {
    /**
     * Maps a Path to its FileSnapshot. remember empties the whole map once it holds 16 entries,
     * and entries are removed after a failed write or a replaced file.
     */
    public static final LinkedHashMap cache = new LinkedHashMap();

    /**
     * Adds data as new chunks after the last valid chunk and keeps the decoded content at most
     * 0x1000000 bytes. For example, 16,000,000 logical bytes plus 800,000 new ones makes
     * 16,800,000, which is over 16,777,216, so the call throws "log size" before writing anything.
     */
    public static synchronized void append(File logFile, byte[] data) throws IOException {
        Path path = logFile.toPath();
        LinkedHashMap snapshots = cache;
        FileSnapshot fileSnapshot = (FileSnapshot) snapshots.get(path);
        // Rereads when there is no snapshot or the file changed on disk, so the sizes used below
        // describe the current file. read also refreshes the cache entry.
        if (logFile.exists() && (fileSnapshot == null || !fileSnapshot.key.equals(LogFileStore.snapshotOf(path)))) {
            LogFileStore.read(path);
            fileSnapshot = (FileSnapshot) snapshots.get(path);
        }
        // A missing file starts over from zero bytes, so the signature gets written below.
        if (!logFile.exists()) {
            fileSnapshot = null;
        }
        long logicalSize = fileSnapshot == null ? 0L : fileSnapshot.logicalSize;
        if (data.length + logicalSize > 0x1000000L) {
            throw new IOException("log size");
        }
        // rewrite a file without the chunked format before appending to it
        if (fileSnapshot != null && !fileSnapshot.complete) {
            // The temp file sits in the same directory so that the atomic move can replace the
            // original.
            Path tempPath = path.resolveSibling(logFile.getName() + ".tmp");
            try {
                try (FileOutputStream out = new FileOutputStream(tempPath.toFile())) {
                    // read returns the whole decoded content, which may be empty, and withHeader
                    // turns it into a chunked image. An empty plain file becomes just the 8-byte
                    // signature.
                    out.write(LogFileStore.withHeader(LogFileStore.read(path)));
                    // Syncing before the move makes sure the rewritten content is on disk before
                    // it replaces the original.
                    out.getFD().sync();
                }
                Files.move(tempPath, path, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // After a successful move the temp file is gone, so this deletes something only
                // when writing or moving failed.
                Files.deleteIfExists(tempPath);
            }
            LogFileStore.remember(path, logicalSize, Files.size(path), true);
            fileSnapshot = (FileSnapshot) snapshots.get(path);
        }
        try {
            try (RandomAccessFile raf = new RandomAccessFile(logFile, "rw")) {
                // The snapshot's physical size is the end of the last whole chunk. Cutting the
                // file back to it drops a truncated tail that readChunks skipped, so the new
                // chunks follow valid data.
                long physicalSize = fileSnapshot == null ? 0L : fileSnapshot.physicalSize;
                raf.setLength(physicalSize);
                raf.seek(physicalSize);
                // The physical size is zero only when there was no snapshot, which means the file
                // was missing. That file needs the signature first.
                if (physicalSize == 0L) {
                    raf.writeLong(5495038398728646705L);
                }
                LogFileStore.writeChunks(raf, data);
            }
        } catch (Throwable e) {
            // Dropping the snapshot forces the next call to reread the file instead of trusting
            // sizes that no longer match it.
            cache.remove(path);
            throw e;
        }
        // Removing first keeps the map below 16 when this path was already one of 16 entries, so
        // remember does not clear every other snapshot.
        snapshots.remove(path);
        LogFileStore.remember(path, logicalSize + data.length, Files.size(path), true);
    }

    /**
     * Builds a complete chunked file image in memory. Empty input yields only the 8-byte
     * signature.
     */
    public static byte[] withHeader(byte[] bytes) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(buffer);
        dataOut.writeLong(5495038398728646705L);
        LogFileStore.writeChunks(dataOut, bytes);
        return buffer.toByteArray();
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so the buffer is read only after the try
        // block.
        try (GZIPOutputStream gzipOut = new GZIPOutputStream(buffer)) {
            gzipOut.write(data);
        }
        return buffer.toByteArray();
    }

    public static boolean hasHeader(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // A file shorter than 8 bytes counts as having no header and is not read.
            return raf.length() >= 8L && raf.readLong() == 5495038398728646705L;
        }
    }

    /**
     * Returns the cached logical size if the snapshot is still current, otherwise the length of
     * the freshly decoded content. If decoding throws IOException it falls back to the raw file
     * length, and anything that is not a regular file gives 0.
     */
    public static long logicalSize(File file) {
        synchronized (LogFileStore.class) {
            if (file.isFile()) {
                int length;
                try {
                    Path path = file.toPath();
                    FileSnapshot snapshot = (FileSnapshot) cache.get(path);
                    if (snapshot != null && snapshot.key.equals(LogFileStore.snapshotOf(path))) {
                        return snapshot.logicalSize;
                    }
                    length = LogFileStore.read(path).length;
                } catch (IOException e) {
                    return file.length();
                }
                return length;
            }
        }
        return 0L;
    }

    /**
     * Decodes the whole file and records its snapshot, so later calls can skip decoding until the
     * file's attributes change.
     */
    public static synchronized byte[] read(Path path) throws IOException {
        ReadResult result = LogFileStore.readChunks(path);
        LogFileStore.remember(path, result.data.length, result.size, result.complete);
        return result.data;
    }

    /**
     * Returns true only when reading failed with CorruptLogException and the file has been
     * rewritten. A non-file, a current snapshot or a clean read all return false.
     */
    public static synchronized boolean recover(File file) throws IOException {
        if (!file.isFile()) {
            return false;
        }
        FileSnapshot snapshot = (FileSnapshot) cache.get(file.toPath());
        if (snapshot != null && snapshot.key.equals(LogFileStore.snapshotOf(file.toPath()))) {
            return false;
        }
        try {
            LogFileStore.read(file.toPath());
            return false;
        } catch (CorruptLogException e) {
            Path path = file.toPath();
            // A uniquely named copy keeps the corrupt bytes beside the log before the original is
            // overwritten.
            Path resolveSibling = path.resolveSibling(file.getName() + ".corrupt-" + UUID.randomUUID());
            Files.copy(path, resolveSibling);
            // The copy is opened read-write only so that its descriptor can be synced to disk.
            try (RandomAccessFile corruptCopy = new RandomAccessFile(resolveSibling.toFile(), "rw")) {
                corruptCopy.getFD().sync();
            }
            Path createTempFile = Files.createTempFile(path.getParent(), "recovered-log-", ".tmp");
            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(createTempFile.toFile())) {
                    // keep the readable data only up to its last complete line
                    int i = e.partialData.length;
                    // Walks back to the last newline (byte 10). For example, partial data "ab\ncd"
                    // keeps the 3 bytes "ab\n"; with no newline nothing is kept and the file gets
                    // only the signature.
                    while (i > 0 && e.partialData[i - 1] != 10) {
                        i--;
                    }
                    fileOutputStream.write(LogFileStore.withHeader(Arrays.copyOf(e.partialData, i)));
                    fileOutputStream.getFD().sync();
                }
                Files.move(createTempFile, path, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
                // The snapshot no longer matches the rewritten file, so it is dropped.
                cache.remove(path);
            } finally {
                Files.deleteIfExists(createTempFile);
            }
            return true;
        }
    }

    /**
     * Stores the sizes with the file's current attributes. Once 16 paths are cached, the whole map
     * is emptied rather than one entry being evicted. The callers shown here invoke it while
     * holding the class lock.
     */
    public static void remember(Path path, long logicalSize, long physicalSize, boolean complete) throws IOException {
        LinkedHashMap snapshots = cache;
        if (snapshots.size() >= 0x10) {
            snapshots.clear();
        }
        FileKeyInfo key = snapshotOf(path);
        FileSnapshot snapshot = new FileSnapshot(key, logicalSize, physicalSize, complete);
        snapshots.put(path, snapshot);
    }

    /**
     * For a file with the signature, decodes the chunks in order and returns the end of the last
     * whole chunk with complete set to true. Any other file comes back as raw bytes with complete
     * set to false.
     */
    public static ReadResult readChunks(Path path) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(path.toFile(), "r")) {
            long fileLength = raf.length();
            if (fileLength >= 8L && raf.readLong() == 5495038398728646705L) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Starts just after the signature, so a file holding only the header reports 8.
                long validEnd = 8L;
                while (raf.getFilePointer() < fileLength) {
                    long remaining = fileLength - raf.getFilePointer();
                    // Fewer than 8 bytes cannot hold a chunk's two length ints, so trailing bytes
                    // like these are ignored, the same as a truncated chunk.
                    if (remaining < 8L) {
                        break;
                    }
                    int compressedLength = raf.readInt();
                    int plainLength = raf.readInt();
                    long available = fileLength - raf.getFilePointer();
                    // The plain length may be at most 0x8000, the chunk size writeChunks uses, and
                    // the compressed length at most 33792 (32768 + 1024). The total decoded size
                    // may not pass 0x1000000. A violation carries the data decoded so far, which
                    // recover then keeps.
                    if (plainLength < 0 || plainLength > 0x8000 || (long) compressedLength < 0L || (long) compressedLength > 33792L || ((long) output.size()) + (long) plainLength > 0x1000000L) {
                        throw new CorruptLogException(output.toByteArray());
                    }
                    // a truncated last chunk ends the readable part
                    if (available < (long) compressedLength) {
                        break;
                    }
                    byte[] compressed = new byte[compressedLength];
                    raf.readFully(compressed);
                    ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                    try {
                        try (GZIPInputStream gzipIn = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
                            byte[] buffer = new byte[0x1000];
                            while (true) {
                                int read = gzipIn.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                // Stops a chunk from inflating past its declared length. This
                                // IOException is turned into CorruptLogException just below.
                                if (chunk.size() + read > plainLength) {
                                    throw new IOException("log expansion");
                                }
                                chunk.write(buffer, 0, read);
                            }
                        }
                    } catch (IOException e) {
                        throw new CorruptLogException(output.toByteArray());
                    }
                    // A chunk that decodes to fewer bytes than declared is also treated as
                    // corrupt.
                    if (chunk.size() != plainLength) {
                        throw new CorruptLogException(output.toByteArray());
                    }
                    chunk.writeTo(output);
                    // validEnd moves only after a whole chunk has decoded, and append truncates
                    // the file back to this point.
                    validEnd = raf.getFilePointer();
                }
                return new ReadResult(validEnd, true, output.toByteArray());
            }
            // Plain files over 0x1000000 bytes are rejected, which keeps the int cast below in
            // range.
            if (fileLength > 0x1000000L) {
                throw new IOException("log size");
            }
            raf.seek(0L);
            byte[] plain = new byte[(int) fileLength];
            raf.readFully(plain);
            return new ReadResult(fileLength, false, plain);
        }
    }

    /**
     * Captures the size, the last-modified time and the file key. Callers compare this with a
     * snapshot's key to detect changes made outside this class.
     */
    public static FileKeyInfo snapshotOf(Path path) throws IOException {
        BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class);
        return new FileKeyInfo(attributes.size(), attributes.lastModifiedTime(), attributes.fileKey());
    }

    // each chunk: compressed length, plain length, gzip data
    public static void writeChunks(DataOutput output, byte[] bytes) throws IOException {
        // Example: 70,000 bytes become chunks of 32768, 32768 and 4464 plain bytes, and empty
        // input writes no chunks. Input over 16777216 bytes writes nothing and goes to
        // AppLog.fail.
        if (bytes.length <= 16777216) {
            for (int start = 0; start < bytes.length; start += 32768) {
                int end = Math.min(bytes.length, start + 32768);
                byte[] chunk = Arrays.copyOfRange(bytes, start, end);
                byte[] compressed = LogFileStore.gzip(chunk);
                output.writeInt(compressed.length);
                output.writeInt(chunk.length);
                output.write(compressed);
            }
            return;
        }
        AppLog.fail("log size");
    }

}
