/*
 * Writes and rotates one diagnostic log file pair in a folder. writeLine filters each line through
 * formatLine, adds the session tag, stamps it and appends it under the LogFileStore class lock,
 * then calls rotateTo, which moves a full file over the archive. readSnapshot takes the same lock
 * and reads both files for reporting. The static counters are shared by every store in the process
 * and are copied into each LogSnapshot. Call open or setSessionId before writing to have lines
 * tagged with sid and seq.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The diagnostic log in a folder: "session.log" is written, "session.log.1" holds the rotated
 * part. Each line is "yyyy-MM-dd HH:mm:ss.SSS EVENT key=value ...", passed through the log filter
 * first, and tagged with the session id and a sequence number once a session is set.
 */
public final class FileLogStore {
    /** Rotation starts once the active file holds this many bytes. */
    public static final long ROTATE_BYTES = 4194304L;

    /**
     * Process-wide counters that every instance shares; readFiles copies their current values into
     * each snapshot.
     */
    public static final AtomicLong droppedCount = new AtomicLong();
    public static final AtomicLong writeFailures = new AtomicLong();
    public static final AtomicLong rotations = new AtomicLong();
    /**
     * Source of session handles for all stores, so two opens anywhere in the process never return
     * the same handle.
     */
    public static final AtomicLong handles = new AtomicLong();

    public final File directory;
    public final boolean strict;
    /**
     * Null until a session is set; while null, written lines carry no sid or seq tag.
     */
    public String sessionId;
    /**
     * Number given to the last tagged line; setSessionId resets it so the first line of a session
     * gets seq=1.
     */
    public long sequence;
    public long handle;

    public FileLogStore(File directory, boolean strict) {
        this.directory = directory;
        this.strict = strict;
    }

    /**
     * Returns the line unchanged when it is a well-formed event, null when the event name is not
     * one, and "" when a field is malformed or would be altered by redaction. Without strict,
     * malformed fields are dropped instead. The raw session id (sid) is never passed on; values
     * are printable ASCII without spaces.
     */
    public static String formatLine(String line, boolean strict) {
        if (line == null) {
            return null;
        }
        // The event name is everything before the first space, or the whole line when there is no
        // space.
        int space = line.indexOf(' ');
        String event = space < 0 ? line : line.substring(0, space);
        // An uppercase letter followed by up to 63 uppercase letters, digits or underscores, so
        // names are 1 to 64 characters; "login x=1" fails and yields null.
        if (!event.matches("[A-Z][A-Z0-9_]{0,63}")) {
            return null;
        }
        // The whole line must come back unchanged from both EventKindParser passes; any change
        // rejects it in either mode, before fields are checked.
        if (!EventKindParser.redactSecrets(EventKindParser.replaceControlChars(line)).equals(line)) {
            return "";
        }
        if (space < 0) {
            return line;
        }
        StringBuilder kept = new StringBuilder(event);
        // The split keeps empty strings, so a double or trailing space yields an empty field that
        // fails the pattern: "A x=1  y=2" gives "" with strict and "A x=1 y=2" without.
        for (String field : line.substring(space + 1).split(" ", -1)) {
            // Incoming sid fields are dropped in both modes; writeLine adds the store's own sid
            // after filtering.
            if (field.startsWith("sid=")) {
                continue;
            }
            // The key is a letter plus up to 63 letters, digits, underscores or dots; the value is
            // 0 to 512 printable non-space ASCII characters, so "k=" is kept.
            if (field.matches("[A-Za-z][A-Za-z0-9_.]{0,63}=[\\x21-\\x7e]{0,512}")) {
                kept.append(' ').append(field);
            } else if (strict) {
                return "";
            }
        }
        return kept.toString();
    }

    /** As formatLine, but a malformed line comes back as the invalid-record marker. */
    public static String sanitize(String line, boolean strict) {
        String safe = formatLine(line, strict);
        // Only the empty result is replaced; null, an unknown event, is passed through for the
        // caller to handle.
        return safe != null && safe.isEmpty() ? "LOG_HEALTH rejectedEvent=invalid" : safe;
    }

    public static String filterLogLine(String line, boolean strict) {
        return sanitize(line, strict);
    }

    /** A dotted IPv4 address or a colon-separated IPv6 address, without host names. */
    public static boolean isIpAddress(String ip) {
        if (ip == null || ip.isEmpty() || ip.length() > 45) {
            return false;
        }
        // IPv6 is only checked for its character set and at most 8 colons (9 parts); the dotted
        // form below is checked octet by octet.
        if (ip.indexOf(':') >= 0) {
            return ip.matches("[0-9A-Fa-f:.]+") && ip.split(":", -1).length <= 9;
        }
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.matches("[0-9]+") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    public final File currentPath() {
        return new File(directory, "session.log");
    }

    public final File archivePath() {
        return new File(directory, "session.log.1");
    }

    public final synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        this.sequence = 0L;
    }

    /** Starts a session with the given id and returns its handle, always positive. */
    public final synchronized long open(String sessionId) {
        setSessionId(sessionId);
        // The handle comes from the shared static counter and is stored as this store's current
        // handle; the first open in the process returns 1.
        return handle = handles.incrementAndGet();
    }

    /** The handle of the session opened last, 0 before any. */
    public final synchronized long currentSessionId() {
        // Returns the numeric handle from open, not the sessionId string.
        return handle;
    }

    public final long currentTraceId() {
        return currentSessionId();
    }

    /**
     * Appends one filtered, timestamped line. A line the filter rejects is written as a
     * LOG_HEALTH record instead. Returns false when the file could not be written.
     */
    public final synchronized boolean writeLine(String line) {
        String safe = formatLine(line, strict);
        if (safe == null) {
            safe = "LOG_HEALTH rejectedEvent=unknown";
        } else if (safe.isEmpty()) {
            safe = "LOG_HEALTH rejectedEvent=invalid";
        }
        // The tag is added after filtering, so the session id itself is never checked by
        // formatLine, and seq grows even if the write then fails.
        if (sessionId != null) {
            safe = safe + " sid=" + sessionId + " seq=" + (++sequence);
        }
        // Every store on the folder shares the LogFileStore lock, so writers, rotation and
        // snapshots of different instances never interleave.
        synchronized (LogFileStore.class) {
            try {
                // The folder is created on demand; a failure here is counted like any other write
                // failure.
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    throw new IOException("Cannot create log directory");
                }
                File current = currentPath();
                // recover is run on the active file before each append, under the shared lock.
                LogFileStore.recover(current);
                LogFileStore.append(current, stamp(safe));
                // Rotation is checked after the append, so the active file can pass ROTATE_BYTES
                // by one line before it is moved.
                rotateTo(current);
                return true;
            } catch (IOException | RuntimeException e) {
                writeFailures.incrementAndGet();
                return false;
            }
        }
    }

    public static byte[] stamp(String record) {
        // A new SimpleDateFormat per call, because that class is not thread-safe; Locale.US keeps
        // the digits ASCII, and the default time zone is used.
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + record + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Moves the active file over the archive once it has reached ROTATE_BYTES. When an older
     * archive is dropped that way, the new active file starts with a LOG_RETENTION record.
     */
    public final synchronized void rotateTo(File current) {
        synchronized (LogFileStore.class) {
            try {
                if (current.isFile() && LogFileStore.logicalSize(current) >= ROTATE_BYTES) {
                    File archive = archivePath();
                    // Measured before the move, because afterwards the archive path holds the file
                    // that was just rotated.
                    long droppedBytes = LogFileStore.logicalSize(archive);
                    Files.move(current.toPath(), archive.toPath(), StandardCopyOption.ATOMIC_MOVE,
                            StandardCopyOption.REPLACE_EXISTING);
                    // Both paths now name different contents, so any cached entries for them are
                    // dropped.
                    LogFileStore.cache.remove(current.toPath());
                    LogFileStore.cache.remove(archive.toPath());
                    rotations.incrementAndGet();
                    // A retention record is written only when a non-empty archive was replaced;
                    // the first rotation writes none.
                    if (droppedBytes > 0L) {
                        LogFileStore.append(current,
                                stamp("LOG_RETENTION reason=capacity droppedBytes=" + droppedBytes));
                    }
                }
            } catch (IOException e) {
                // A failed rotation is counted but not rethrown, so writeLine still returns true
                // for the line it appended.
                writeFailures.incrementAndGet();
            }
        }
    }

    /** Reads both files; a damaged file keeps its readable part and marks the snapshot not intact. */
    public final LogSnapshot readSnapshot() {
        synchronized (LogFileStore.class) {
            return readFiles();
        }
    }

    /**
     * Takes no lock itself; readSnapshot is the caller that holds the shared lock.
     */
    public final LogSnapshot readFiles() {
        boolean intact = true;
        long readFailures = 0L;
        byte[][] parts = new byte[2][];
        File[] files = {currentPath(), archivePath()};
        for (int i = 0; i < 2; i++) {
            // Index 0 is the active file and 1 the archive; a missing file contributes zero bytes
            // and leaves the snapshot intact.
            parts[i] = new byte[0];
            if (!files[i].isFile()) {
                continue;
            }
            try {
                // A true result from recover marks the snapshot as not intact even though the file
                // is still read.
                if (LogFileStore.recover(files[i])) {
                    intact = false;
                }
                parts[i] = LogFileStore.read(files[i].toPath());
            } catch (IOException e) {
                intact = false;
                readFailures++;
            }
        }
        return new LogSnapshot(parts[0], parts[1], intact, writeFailures.get(), droppedCount.get(), rotations.get(),
                readFailures);
    }
}
