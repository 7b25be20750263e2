/*
 * Creates, tracks and sweeps WAV temp files in a speech directory under one shared lock.
 * createTempFile records each new file in tempFiles and deleteTempFile drops it again.
 * cleanUpTempFiles deletes matching files that are not recorded and returns, in a Span, the number
 * deleted, the number kept and a failure flag. Both createTempFile and cleanUpTempFiles refuse a
 * directory path that is a symbolic link.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.HashSet;

public abstract class SpeechTempFiles
{
    /**
     * Guards tempFiles and the create, delete and sweep steps, so a sweep cannot run while a file
     * is being created or removed.
     */
    public static final Object LOCK;
    public static final HashSet tempFiles;
    
    public static Span cleanUpTempFiles(final File file) {
        synchronized (SpeechTempFiles.LOCK) {
            final File[] listFiles;
            try {
                // A missing directory is not a failure and yields (0, 0, false). A path that is
                // not a real directory, a null listing or an I/O error yields (0, 0, true).
                if (!file.exists()) {
                    return new Span(0, 0, false);
                }
                final File absoluteFile = file.getAbsoluteFile();
                if (!Files.isDirectory(absoluteFile.toPath(), new LinkOption[] { LinkOption.NOFOLLOW_LINKS })) {
                    throw new IOException("Speech temporary directory is not private");
                }
                listFiles = absoluteFile.getCanonicalFile().listFiles();
                if (listFiles == null) {
                    return new Span(0, 0, true);
                }
            }
            catch (IOException | SecurityException ex) {
                return new Span(0, 0, true);
            }
            int deleted = 0;
            int kept = 0;
            boolean failed = false;
            for (int i = 0; i < listFiles.length; ++i) {
                try {
                    final File file2 = listFiles[i];
                    // Only names such as book-read-42.wav or local-part-7.wav whose path has no
                    // link or relative step are touched. Anything else in the directory is left
                    // alone and not counted.
                    if (file2.getName().matches("(book-read-|local-part-)[0-9]+\\.wav") && isPrivateRegularFile(file2)) {
                        // Files still in use are kept, stale ones are removed
                        if (SpeechTempFiles.tempFiles.contains(file2)) {
                            ++kept;
                        }
                        else if (file2.delete()) {
                            ++deleted;
                        }
                        else if (file2.exists()) {
                            failed = true;
                        }
                    }
                }
                catch (IOException | SecurityException ex) {
                    // An exception partway through returns the counts reached so far with the
                    // failure flag set.
                    return new Span(deleted, kept, true);
                }
            }
            return new Span(deleted, kept, failed);
        }
    }
    
    public static File createTempFile(final File file, final String s) throws IOException {
        if (!"book-read-".equals(s) && !"local-part-".equals(s)) {
            AppLog.f("Unknown speech temporary name");
            return null;
        }
        synchronized (SpeechTempFiles.LOCK) {
            final File absoluteFile = file.getAbsoluteFile();
            if (!Files.isDirectory(absoluteFile.toPath(), new LinkOption[] { LinkOption.NOFOLLOW_LINKS })) {
                throw new IOException("Speech temporary directory is not private");
            }
            // The file is created under the canonical directory path, the same base that
            // listFiles() uses in cleanUpTempFiles, so the set lookup there can match it.
            final File tempFile = File.createTempFile(s, ".wav", absoluteFile.getCanonicalFile());
            SpeechTempFiles.tempFiles.add(tempFile);
            return tempFile;
        }
    }
    
    public static void deleteTempFile(final File file) {
        synchronized (SpeechTempFiles.LOCK) {
            try {
                file.delete();
            }
            finally {
                // The finally block drops the tracking entry even if delete() fails or throws,
                // which leaves any surviving file to a later sweep.
                SpeechTempFiles.tempFiles.remove(file.getAbsoluteFile());
            }
        }
    }
    
    /**
     * Equal absolute and canonical paths rule out links and relative segments along the path.
     * NOFOLLOW_LINKS keeps a link to a regular file from passing.
     */
    public static boolean isPrivateRegularFile(final File file) throws IOException {
        return file.getAbsoluteFile().equals(file.getCanonicalFile()) && Files.isRegularFile(file.toPath(), new LinkOption[] { LinkOption.NOFOLLOW_LINKS });
    }
    
    static {
        LOCK = new Object();
        tempFiles = new HashSet();
    }
}
