/*
 * Keeps a durable record of handled event keys, each 64 lowercase hex characters, with a status
 * such as complete:1, in a versioned and usually gzip-compressed text file. applyReceipt and
 * mergeEvents build new copies of the keys and statuses, write them through writeAtomically and
 * only then replace the fields, while countPending only reads. A second constructor reuses the
 * same fields, with other types, as a diagnostics line sink, so an instance must stay in the mode
 * it was built for. File work is serialised on the static LOCK.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

@SuppressWarnings("unchecked")
public final class UploadProgressStore implements ProgressSink {

    /**
     * Static, so loads, cleanups and writes exclude each other even for stores on different paths.
     */
    public static final Object LOCK = new Object();
    /**
     * Header of the older format, in which each line is a bare key; the newer format has lines
     * made of a key, a space and a status.
     */
    private static final String MAGIC_V1 = "LABUBU_UPLOAD_PROGRESS_V1";

    private static final String MAGIC_V2 = "LABUBU_UPLOAD_PROGRESS_V2";

    // Largest progress file, compressed or decompressed, that is read back
    private static final long MAX_FILE_BYTES = 67108864L;

    // GZIP magic bytes
    private static final int GZIP_ID1 = 31;

    private static final int GZIP_ID2 = 139;

    // Status per event key; the log store while writing diagnostics
    public Object entries;

    // Tracked event keys; the diagnostics source while writing diagnostics
    public Object ids;

    /**
     * The progress file in loading mode, or the directory holding the log store and its travel
     * subdirectory in diagnostics mode.
     */
    public final File file;

    // Progress logger; the travel marker store while writing diagnostics
    public Object journal;

    // Set after recovering from a corrupt file; while writing diagnostics, whether every line was written
    public boolean dirty;

    /**
     * entries and journal stay null until the first logLine, and dirty starts true so that only a
     * failed write can clear it.
     */
    public UploadProgressStore(SpeechDiagnostics logs, File path) {

        this.ids = logs;

        this.file = path;

        this.dirty = true;

    }

    /**
     * If the content is malformed (bad format, bad gzip data or a truncated stream) and the path
     * is a regular file, the file is renamed aside with a random suffix and an empty, dirty store
     * is returned. Any other path rethrows the error.
     */
    public static UploadProgressStore open(File path) throws IOException {

        synchronized (LOCK) {

            try {

                return new UploadProgressStore(path);

            } catch (UploadProgressException | ZipException | EOFException malformed) {

                Path original = path.toPath();

                if (!Files.isRegularFile(original, LinkOption.NOFOLLOW_LINKS))

                    throw malformed;

                Path archived = original.resolveSibling(

                        path.getName() + ".corrupt-" + UUID.randomUUID());

                Files.move(original, archived, StandardCopyOption.ATOMIC_MOVE);

                // Persists the rename before reloading. The path is now absent, so the constructor
                // yields no keys.
                fsyncDirectory(

                        original.toAbsolutePath().getParent());

                UploadProgressStore recovered =

                        new UploadProgressStore(path);

                recovered.dirty = true;

                return recovered;

            }

        }

    }

    /**
     * Deletes temp files left by writeAtomically and returns the count, or 0 for a symlinked or
     * missing directory.
     */
    public static int cleanupTempFiles(File directory) throws IOException {

        int deleted = 0;

        synchronized (LOCK) {

            Path path = directory.toPath();

            if (Files.isSymbolicLink(path)

                    || !Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS))

                return 0;

            try (DirectoryStream<Path> children = Files.newDirectoryStream(

                    directory.getCanonicalFile().toPath(), "upload-progress-*.tmp")) {

                // The regex narrows the loose glob to digit-only middles, and a file is counted
                // only when its deletion actually happened.
                for (Path child : children)

                    if (child.getFileName().toString()

                            .matches("upload-progress-[0-9]+\\.tmp")

                            && Files.isRegularFile(child, LinkOption.NOFOLLOW_LINKS)

                            && Files.deleteIfExists(child))

                        deleted++;

            }

        }

        return deleted;

    }

    /**
     * A missing file gives an empty store. Otherwise the file must fit MAX_FILE_BYTES both as
     * stored and once decoded, start with a known header and contain only well-formed lines, or
     * UploadProgressException is thrown.
     */
    public UploadProgressStore(File path) throws IOException {

        AppLog log = new AppLog(16);

        this.entries = new HashMap<String, String>();

        this.ids = new HashSet<String>();

        this.file = path;

        this.journal = log;

        if (!path.exists())

            return;

        if (path.length() > MAX_FILE_BYTES)

            throw new UploadProgressException();

        try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(path))) {

            // Peeks at two bytes without consuming them; an empty or one-byte file reads -1 and is
            // treated as plain text.
            input.mark(2);

            int first = input.read();
            int second = input.read();
            input.reset();

            InputStream source = first == GZIP_ID1 && second == GZIP_ID2

                    ? new GZIPInputStream(input)

                    : input;

            ByteArrayOutputStream decoded = new ByteArrayOutputStream();

            byte[] block = new byte[8192];

            int read;

            while ((read = source.read(block)) != -1) {

                // Checked per block, so a small gzip file that would decode past 67108864 bytes
                // stops as soon as it crosses the cap.
                if (decoded.size() + (long) read > MAX_FILE_BYTES)

                    throw new UploadProgressException();

                decoded.write(block, 0, read);

            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(

                    new ByteArrayInputStream(decoded.toByteArray()),

                    StandardCharsets.UTF_8));

            // An empty file gives a null header, which is rejected as malformed.
            String header = reader.readLine();

            boolean legacy = MAGIC_V1.equals(header);

            if (!legacy && !MAGIC_V2.equals(header))

                throw new UploadProgressException();

            String line;

            while ((line = reader.readLine()) != null) {

                String[] parts = line.split(" ", -1);

                // An old-format line must be a bare key and is stored as legacy:0; repeated keys
                // pass here, while the newer format rejects them.
                if (legacy) {

                    if (!line.matches("[0-9a-f]{64}"))

                        throw new UploadProgressException();

                    ((HashSet<String>) this.ids).add(line);

                    ((HashMap<String, String>) this.entries).put(line, "legacy:0");

                    continue;

                }

                // The -1 limit keeps trailing empty fields, so "key " ends with an empty status
                // that fails the pattern, and a blank line fails the two-part check.
                if (parts.length != 2

                        || !parts[0].matches("[0-9a-f]{64}")

                        || !parts[1].matches("(?:complete|filtered|legacy):[0-9]{1,6}")

                        || !((HashSet<String>) ids).add(parts[0]))

                    throw new UploadProgressException();

                ((HashMap<String, String>) entries).put(parts[0], parts[1]);

            }

        }

        fsyncDirectory(

                path.getAbsoluteFile().getParentFile().toPath());

    }

    /**
     * The first call opens the log store and its marker store and reports a previous session's
     * marker, deleting that marker only if the report line was written. It then records a marker
     * for this session and logs marker_failed when that write returns null.
     */
    @Override
    public boolean logLine(long elapsedMs, String line) {

        String sid = ((SpeechDiagnostics) ids).sessionId;

        if ((FileLogStore) entries == null) {

            File directory;

            FileLogStore base = new FileLogStore(directory = file, true);

            this.entries = base;

            base.setSessionId(sid);

            TravelStore ledger = new TravelStore(new File(directory, "travel"));

            journal = ledger;

            TimestampedFrame previous = ledger.readLatest();

            if (previous != null) {

                String previousSid = (String) previous.source;

                if (((FileLogStore) this.entries).writeLine(

                        "TRAVEL_DIAG_PREVIOUS mode=travel elapsedMs=0 generation=0 connectionId=0 turnId=0 previousSid="

                                + previousSid

                                + " previousVersion=" + (String) previous.payload))

                    ((TravelStore) journal).delete(previousSid);

            }

            if (((TravelStore) this.journal).writeMarker(System.currentTimeMillis(), sid) == null)

                ((FileLogStore) this.entries).writeLine(

                    "TRAVEL_DIAG_ERROR mode=travel elapsedMs=0 generation=0 connectionId=0 turnId=0 stage=lifecycle code=marker_failed");

        }

        boolean ok = ((FileLogStore) entries).writeLine(line);

        dirty &= ok;

        // This session's marker is deleted only if every line was written; otherwise it stays for
        // the next session to report. The log is then rotated.
        if (line.startsWith("TRAVEL_DIAG_END ")) {

            if (dirty)

                ((TravelStore) journal).delete(sid);

            FileLogStore diagnostics = (FileLogStore) entries;

            diagnostics.rotateTo(diagnostics.currentPath());

        }

        return ok;

    }

    /**
     * A receipt that is not 32 lowercase hex characters changes nothing. Each scanned key is
     * tracked, and each body or header line whose key was scanned gets complete:1 when classified
     * "none" and filtered:1 otherwise; the header pass runs second and overrides the body.
     */
    public void applyReceipt(LogEntry scan, String receipt) throws IOException {

        if (!receipt.matches("[0-9a-f]{32}")) {

            AppLog.warn("Invalid receipt");

            return;

        }

        HashSet<String> candidate = new HashSet<>((HashSet<String>) ids);

        Set<String> baseline = scan.keys;

        candidate.addAll(baseline);

        HashMap<String, String> progress = new HashMap<>((HashMap<String, String>) entries);

        for (String serialised : new String[] {scan.body, scan.header})

            for (String line : serialised.split("\n")) {

                String key = LogSelector.keyOf(line);

                if (baseline.contains(key))

                    progress.put(key, EventKindParser.classifyRecord(line).equals("none")

                            ? "complete:1" : "filtered:1");

            }

        // A scanned key that has no earlier status and no matching line aborts the update before
        // anything is written.
        if (!progress.keySet().containsAll(baseline)) {

            AppLog.warn("Missing event projection");

            return;

        }

        // Fields are swapped only after the write succeeds, so a throw leaves the in-memory state
        // as it was.
        writeAtomically(candidate, progress);

        ids = candidate;

        entries = progress;

    }

    /**
     * Keeps only tracked keys found in either log and upgrades their legacy statuses. For example,
     * with A and B tracked, A at legacy:0 on a line classified "none", and B absent, the result is
     * {A} with A at legacy:1.
     */
    public void mergeEvents(byte[] baseline, byte[] earlier) throws IOException {

        HashSet<String> tracked = (HashSet<String>) ids;

        if (tracked.isEmpty())

            return;

        HashSet<String> retained = new HashSet<>();

        HashMap<String, String> progress = new HashMap<>((HashMap<String, String>) entries);

        for (byte[] serialised : new byte[][] {baseline, earlier}) {

            for (String line : new String(

                    serialised, StandardCharsets.UTF_8).split("\n")) {

                if (line.isEmpty())

                    continue;

                String key = LogSelector.keyOf(line);

                if (!tracked.contains(key))

                    continue;

                retained.add(key);

                String current = progress.getOrDefault(key, "legacy:0");

                if (current.startsWith("legacy:") && !current.equals("legacy:1"))

                    progress.put(key, EventKindParser.classifyRecord(line).equals("none")

                            ? "legacy:1" : "filtered:1");

            }

        }

        progress.keySet().retainAll(retained);

        // Nothing is written when neither the keys nor the statuses changed.
        if (retained.equals(ids) && progress.equals(entries))

            return;

        writeAtomically(retained, progress);

        ids = retained;

        entries = progress;

    }

    /**
     * Counts distinct keys across both logs, with the first occurrence deciding. A key counts if
     * its status is filtered, or if its status is missing or does not end in :1 and its line is
     * not classified "none". For example, complete:1 gives 0, while legacy:0 on a non-"none" line
     * gives 1.
     */
    public int countPending(byte[] snapshot, byte[] previous) {

        HashSet<String> represented = new HashSet<>();

        int pending = 0;

        for (byte[] serialised : new byte[][] {snapshot, previous})

            for (String line : new String(

                    serialised, StandardCharsets.UTF_8).split("\n")) {

                if (line.isEmpty() || line.equals("[older content truncated]"))

                    continue;

                String key = LogSelector.keyOf(line);

                if (!represented.add(key))

                    continue;

                String status = ((HashMap<String, String>) entries).get(key);

                if (status != null && status.startsWith("filtered:")

                        || (status == null || !status.endsWith(":1"))

                                && !EventKindParser.classifyRecord(line).equals("none"))

                    pending++;

            }

        return pending;

    }

    /**
     * Writes only the given keys, using legacy:0 for any key without a status, in HashSet
     * iteration order to a gzip temp file in the same directory, then renames it over the file.
     */
    public void writeAtomically(HashSet<String> completed, HashMap<String, String> statuses)

            throws IOException {

        synchronized (LOCK) {

            File parent = file.getAbsoluteFile().getParentFile();

            if (!parent.isDirectory() && !parent.mkdirs())

                throw new IOException("Cannot create progress directory");

            Path temp =

                    Files.createTempFile(parent.toPath(), "upload-progress-", ".tmp");

            try {

                try (FileOutputStream raw = new FileOutputStream(temp.toFile())) {

                    try (GZIPOutputStream compressed = new GZIPOutputStream(raw);

                            Writer output = new BufferedWriter(new OutputStreamWriter(

                                    compressed, StandardCharsets.UTF_8))) {

                        output.write(MAGIC_V2);

                        output.write('\n');

                        for (String key : completed) {

                            output.write(key + " " + statuses.getOrDefault(key, "legacy:0"));

                            output.write('\n');

                        }

                        // The data is flushed, the gzip stream finished and the descriptor synced
                        // before the rename, so the renamed file is complete on disk.
                        output.flush();

                        compressed.finish();

                        raw.getFD().sync();

                    }

                }

                Files.move(temp, file.toPath(), StandardCopyOption.ATOMIC_MOVE,

                        StandardCopyOption.REPLACE_EXISTING);

                ((AppLog) journal).getClass();

                fsyncDirectory(parent.toPath());

            } finally {

                // After a successful move this does nothing; after a failure it removes the
                // partial temp file.
                Files.deleteIfExists(temp);

            }

        }

    }

    /**
     * Forcing the opened directory persists its entries, such as a rename.
     */
    public static void fsyncDirectory(Path directory) throws IOException {

        try (FileChannel channel = FileChannel.open(

                directory, StandardOpenOption.READ)) {

            channel.force(true);

        }

    }

}
