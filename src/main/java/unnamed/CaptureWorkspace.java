/*
 * Keeps capture drafts in a capped private directory described by a JSON manifest. The constructor
 * places a capture-workspace-v1 directory under the base, refuses a linked workspace directory or
 * any vision-photos ancestor, and shares one FileLog per directory through openWorkspaces, running
 * recoverManifest when it creates one. reserve checks quota and free space, persists a RESERVED
 * entry and hands out an Editor; leases, touchLease and evictIdle then act on entries, and close
 * closes Editors. Each manifest change goes through writeManifest, which replaces log.entries only
 * after its rename succeeds, and instance methods that change entries hold the FileLog monitor.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

// Entry states are stored as 1 = RESERVED, 2 = READY, 3 = DELETING.
// Entry purposes are stored as 1 = ACTIVE_INPUT, 2 = RETRY_CHECKPOINT,
// 3 = SUPPLEMENT, 4 = TEMPORARY, 5 = USER_KEPT.
public final class CaptureWorkspace implements Closeable {
    /**
     * Written into every manifest and required exactly on read; readManifest rejects any other
     * version.
     */
    private static final int MANIFEST_VERSION = 1;
    /**
     * The 1 MiB bound is enforced both before and during the reading of a manifest.
     */
    private static final long MAX_MANIFEST_BYTES = 1024L * 1024L;
    private static final String MANIFEST = "manifest.json";
    /**
     * writeManifest writes here first and then renames this file onto the manifest, so a
     * half-written file never replaces the committed one.
     */
    private static final String MANIFEST_PENDING = ".manifest.pending";
    /**
     * Holds the previous manifest during a commit; recoverManifest falls back to it when the
     * committed file is missing or unreadable.
     */
    private static final String MANIFEST_BACKUP = ".manifest.backup";
    /**
     * Drafts still being written carry this prefix, as in ".pending-<id>.jpg".
     */
    private static final String PENDING_PREFIX = ".pending-";
    /**
     * During recovery, a committed manifest that loses to another source is renamed to this prefix
     * plus a random UUID and ".json", so it stays on disk.
     */
    private static final String UNREADABLE_MANIFEST_PREFIX =
            "manifest-unreadable-";
    /**
     * Used with String.matches, which needs the whole string to match, so "jpg" passes but
     * "jpg.tmp" fails.
     */
    private static final String SUFFIX_PATTERN = "png|jpg|jpeg|json|bin";
    /**
     * Lowercase only; UUID.randomUUID().toString() yields lowercase hex, so ids made by reserve
     * always match.
     */
    private static final String UUID_PATTERN =
            "[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}";

    /**
     * One FileLog per workspace directory path, shared by every instance on that directory. Its
     * version field counts open instances: the constructor raises it and close lowers it.
     */
    public static final HashMap<String, FileLog> openWorkspaces =
            new HashMap<>();
    /**
     * Set once by close; ensureOpen only logs when it is true.
     */
    public volatile boolean closed;
    /**
     * Editors created by this instance's reserve; close closes all of them.
     */
    public final ArrayList<Editor> leases = new ArrayList<>();
    public final long capacityBytes;
    public final int maxDrafts;
    public final ClockSource clock;
    public final AppLog logger;
    public final FileLog workspace;

    public CaptureWorkspace(File directory) {
        try {
            ClockSource clock = new ClockSource(2);
            AppLog logger = new AppLog(14);
            // The canonical form resolves links, so the ancestor scan below checks the real
            // location.
            File canonicalBaseDirectory = directory.getCanonicalFile();
            // Walks the base and every ancestor; a directory named vision-photos anywhere on that
            // path aborts construction, and throw null raises a NullPointerException that the
            // catch rethrows.
            for (File scanDirectory = canonicalBaseDirectory;
                 scanDirectory != null;
                 scanDirectory = scanDirectory.getParentFile()) {
                if ("vision-photos".equals(scanDirectory.getName())) {
                    AppLog.warn("Legacy photographs are protected");
                    throw null;
                }
            }
            File workspaceDirectory = new File(
                    canonicalBaseDirectory,
                    "capture-workspace-v1");
            // A canonical path that differs from the absolute one means a link is involved, so a
            // linked workspace directory is refused.
            if (!workspaceDirectory.getCanonicalFile().equals(
                    workspaceDirectory.getAbsoluteFile())) {
                AppLog.warn("Workspace is not a private directory");
                throw null;
            }
            if (!workspaceDirectory.isDirectory()
                    && !workspaceDirectory.mkdirs()) {
                AppLog.warn("Cannot create capture workspace");
                throw null;
            }
            this.capacityBytes = 268435456L;
            this.maxDrafts = 128;
            this.clock = clock;
            this.logger = logger;
            synchronized (openWorkspaces) {
                FileLog log = openWorkspaces.get(
                        workspaceDirectory.getPath());
                // An existing log is reused unless no instance holds it, it has no leases and it
                // has no editors; only then is a fresh log built and the manifest recovered again.
                boolean createLog = log == null;
                if (log != null) {
                    synchronized (log) {
                        createLog = log.version == 0
                                && log.pendingByKey.isEmpty()
                                && log.indexByKey.isEmpty();
                    }
                }
                if (createLog) {
                    log = new FileLog(
                            workspaceDirectory,
                            new File(canonicalBaseDirectory, "vision-photos"));
                    // Recovery runs under the new log's monitor before the log is published in the
                    // map, so no other instance sees it half recovered.
                    synchronized (log) {
                        recoverManifest(log);
                    }
                    openWorkspaces.put(
                            workspaceDirectory.getPath(),
                            log);
                }
                workspace = log;
                // Counts this instance; close undoes the count, which lets a later constructor
                // replace an idle log.
                workspace.version++;
            }
        } catch (Throwable error) {
            // Rethrows any failure, checked or not, without wrapping it.
            throw sneakyThrow(error);
        }
    }

    public static LinkedHashMap<String, CaptureEntry> copyEntries(
            FileLog log) {
        return new LinkedHashMap<>(log.entries);
    }

    /**
     * Caps at Long.MAX_VALUE instead of wrapping. Callers pass non-negative sizes, so
     * Long.MAX_VALUE - 10 plus 20 gives Long.MAX_VALUE.
     */
    public static long saturatedAdd(long left, long right) {
        return left > Long.MAX_VALUE - right
                ? Long.MAX_VALUE
                : left + right;
    }

    // usage[0] collects bytes, usage[1] collects file count.
    public static void measureUsage(File path,
                                    long[] usage)
            throws IOException {
        // A missing path adds nothing.
        if (!path.exists()) {
            return;
        }
        // A link counts as one file with no bytes and is not followed.
        if (!path.getAbsoluteFile().equals(path.getCanonicalFile())) {
            usage[1]++;
            return;
        }
        if (path.isDirectory()) {
            File[] children = path.listFiles();
            // A directory that cannot be listed is skipped with a warning, and its contents add
            // nothing.
            if (children == null) {
                AppLog.warn("Cannot inspect protected files");
                return;
            }
            for (File child : children) {
                measureUsage(child, usage);
            }
            return;
        }
        // Only regular files add bytes; directories themselves add neither bytes nor count.
        usage[0] = saturatedAdd(usage[0], path.length());
        usage[1]++;
    }

    /**
     * Returns null for a linked path or a file over 1 MiB, and throws IOException on any read,
     * parse, format or entry error. Otherwise it returns the entries keyed by id, in file order.
     */
    public static LinkedHashMap<String, CaptureEntry> readManifest(
            File manifest)
            throws IOException {
        if (!manifest.getAbsoluteFile().equals(
                manifest.getCanonicalFile())) {
            AppLog.warn("Manifest path is not owned");
            return null;
        }
        if (manifest.length() > MAX_MANIFEST_BYTES) {
            AppLog.warn("Capture manifest is too large");
            return null;
        }
        try {
            String text;
            try (FileInputStream in = new FileInputStream(manifest)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read = in.read(buffer);
                     read != -1;
                     read = in.read(buffer)) {
                    // Rechecks the limit while reading because the file may grow after its length
                    // was taken; the subtraction keeps the comparison from overflowing.
                    if (out.size() > MAX_MANIFEST_BYTES - read) {
                        throw new IOException("Capture manifest is too large");
                    }
                    out.write(buffer, 0, read);
                }
                text = new String(
                        out.toByteArray(),
                        StandardCharsets.UTF_8);
            }
            JSONObject parsed = new JSONObject(text);
            // Missing keys make org.json throw JSONException, which the final catch turns into
            // IOException.
            if (!"capture-workspace-v1".equals(parsed.getString("format"))
                    || parsed.getInt("version") != MANIFEST_VERSION) {
                throw new IOException("Unknown capture manifest");
            }
            LinkedHashMap<String, CaptureEntry> preservedEntries =
                    new LinkedHashMap<>();
            JSONArray preservedItems = parsed.getJSONArray("entries");
            for (int index = 0; index < preservedItems.length(); index++) {
                JSONObject entry = preservedItems.getJSONObject(index);
                String id = entry.getString("id");
                String entrySuffix = entry.getString("suffix");
                String entryJob = entry.getString("job");
                long entryBytes = entry.getLong("bytes");
                long entryCreated = entry.getLong("created");
                long entryTouched = entry.getLong("touched");
                // A single bad or duplicated entry rejects the whole manifest rather than being
                // dropped.
                if (!id.matches(UUID_PATTERN)
                        || !entrySuffix.matches(SUFFIX_PATTERN)
                        || entryJob.isEmpty()
                        || entryJob.length() > 128
                        || entryBytes <= 0
                        || entryCreated < 0
                        || entryTouched < 0
                        || preservedEntries.containsKey(id)) {
                    throw new IOException("Invalid capture manifest entry");
                }
                int entryPurpose = CapturePurposes.parsePurpose(
                        entry.getString("purpose"));
                String stateName = entry.getString("state");
                int entryState;
                // An unknown state name logs an error and is stored as state 0.
                if (stateName != null) {
                    if (stateName.equals("RESERVED")) {
                        entryState = 1;
                    } else if (stateName.equals("READY")) {
                        entryState = 2;
                    } else if (stateName.equals("DELETING")) {
                        entryState = 3;
                    } else {
                        AppLog.error(
                                "No enum constant com.example.livevoiceinterpreter.CaptureWorkspaceStore.State."
                                        .concat(stateName));
                        entryState = 0;
                    }
                } else {
                    AppLog.nullPointer("Name is null");
                    entryState = 0;
                }
                preservedEntries.put(
                        id,
                        new CaptureEntry(
                                id,
                                entrySuffix,
                                entryJob,
                                entryPurpose,
                                entryState,
                                entryBytes,
                                entryCreated,
                                entryTouched));
            }
            return preservedEntries;
        } catch (IOException error) {
            throw error;
        } catch (Exception error) {
            throw new IOException(
                    "Capture manifest is unreadable; files preserved",
                    error);
        }
    }

    /**
     * Picks the manifest to trust: the committed file if it reads, otherwise the backup, otherwise
     * the pending file, but only when no committed file exists. Example: after a crash between
     * moving the manifest to backup and renaming pending, manifest.json is absent. The backup wins
     * and is renamed to manifest.json, and the pending file is deleted.
     */
    public static void recoverManifest(FileLog log) throws IOException {
        File committedManifest = new File(log.file, MANIFEST);
        File retainedManifest = new File(log.file, MANIFEST_BACKUP);
        File pendingManifest = new File(log.file, MANIFEST_PENDING);
        LinkedHashMap<String, CaptureEntry> preserved =
                null;
        File completeSource = null;
        try {
            preserved = committedManifest.exists()
                    ? readManifest(committedManifest)
                    : null;
        } catch (IOException error) {
            // A committed file that fails to read is treated as absent so the backup gets a
            // chance; errors reading the backup or pending file still propagate.
            preserved = null;
        }
        if (preserved != null) {
            completeSource = committedManifest;
        }
        if (preserved == null && retainedManifest.exists()) {
            preserved = readManifest(retainedManifest);
            completeSource = retainedManifest;
        }
        if (preserved == null
                && !committedManifest.exists()
                && pendingManifest.exists()) {
            preserved = readManifest(pendingManifest);
            completeSource = pendingManifest;
        }
        // If a committed or backup file exists but none of the sources gave entries, this returns
        // with log.entries unchanged and every file left in place.
        if (preserved == null
                && (committedManifest.exists()
                || retainedManifest.exists())) {
            AppLog.warn("Capture manifest is unreadable; files preserved");
            return;
        }
        log.entries = preserved == null
                ? new LinkedHashMap<>()
                : preserved;
        // When the winner is not the committed file, any committed file is first renamed aside,
        // and then the winner takes its name.
        if (completeSource != null
                && !completeSource.equals(committedManifest)) {
            if (committedManifest.exists()
                    && !committedManifest.renameTo(new File(
                    log.file,
                    UNREADABLE_MANIFEST_PREFIX
                            + UUID.randomUUID() + ".json"))) {
                AppLog.warn("Cannot preserve unreadable capture manifest");
                return;
            }
            if (!completeSource.renameTo(committedManifest)) {
                AppLog.warn(
                        "Cannot restore complete capture manifest");
                return;
            }
        }
        if (pendingManifest.exists()
                && !pendingManifest.delete()) {
            AppLog.warn("Cannot recover capture manifest");
            return;
        }
        if (retainedManifest.exists()
                && !retainedManifest.delete()) {
            AppLog.warn("Cannot recover capture manifest backup");
            return;
        }
        // Rewrites the chosen entries through the normal commit path so the manifest is in its
        // current form.
        writeManifest(log, copyEntries(log));
        // Iterates a snapshot because discardEntry and writeManifest replace log.entries. Entries
        // that are not READY are discarded, and READY entries without their final file are dropped
        // from the manifest.
        for (CaptureEntry entry : new ArrayList<>(
                log.entries.values())) {
            if (entry.state != 2) {
                discardEntry(log, entry);
            } else if (!draftFile(log, entry, false).isFile()) {
                LinkedHashMap<String, CaptureEntry> orphanedEntries =
                        copyEntries(log);
                orphanedEntries.remove(entry.id);
                writeManifest(log, orphanedEntries);
            }
        }
    }

    /**
     * Works in three steps so a crash can be resumed: mark the entry DELETING (state 3) in the
     * manifest, delete its pending and final files, then remove it. On recovery a leftover state 3
     * entry is not READY, so it is discarded again.
     */
    public static void discardEntry(FileLog log,
                                    CaptureEntry entry) {
        String id = entry.id;
        if (entry.state != 3) {
            LinkedHashMap<String, CaptureEntry> discardingEntries =
                    copyEntries(log);
            discardingEntries.put(
                    id,
                    entry.copyWith(
                            entry.purpose,
                            3,
                            entry.bytes,
                            entry.touched));
            writeManifest(log, discardingEntries);
        }
        for (boolean pending : new boolean[]{true, false}) {
            File draft = draftFile(log, entry, pending);
            // If a delete fails, this returns with the entry still marked DELETING in the
            // manifest.
            if (draft.exists() && !draft.delete()) {
                AppLog.warn("Cannot remove owned draft");
                return;
            }
        }
        LinkedHashMap<String, CaptureEntry> remaining =
                copyEntries(log);
        remaining.remove(id);
        writeManifest(log, remaining);
    }

    /**
     * Builds "<id>.<suffix>", or ".pending-<id>.<suffix>" when pending is set, inside the
     * workspace directory. Returns null if that path resolves through a link.
     */
    public static File draftFile(FileLog log,
                                 CaptureEntry entry,
                                 boolean pending) {
        try {
            File draft = new File(
                    log.file,
                    (pending ? PENDING_PREFIX : "")
                            + entry.id + "." + entry.suffix);
            if (draft.getAbsoluteFile().equals(draft.getCanonicalFile())) {
                return draft;
            }
            AppLog.warn("Capture path is not owned");
            return null;
        } catch (IOException error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Encodes every record before touching disk. A purpose outside 1..5 or a state outside 1..3
     * hits throw null, and the resulting NullPointerException surfaces as IOException with the
     * files unchanged.
     */
    public static void writeManifest(
            FileLog log,
            LinkedHashMap<String, CaptureEntry> records) {
        try {
            byte[] bytes;
            try {
                JSONArray array = new JSONArray();
                for (CaptureEntry entry : records.values()) {
                    String purposeName;
                    switch (entry.purpose) {
                        case 1:
                            purposeName = "ACTIVE_INPUT";
                            break;
                        case 2:
                            purposeName = "RETRY_CHECKPOINT";
                            break;
                        case 3:
                            purposeName = "SUPPLEMENT";
                            break;
                        case 4:
                            purposeName = "TEMPORARY";
                            break;
                        case 5:
                            purposeName = "USER_KEPT";
                            break;
                        default:
                            throw null;
                    }
                    String stateName;
                    switch (entry.state) {
                        case 1:
                            stateName = "RESERVED";
                            break;
                        case 2:
                            stateName = "READY";
                            break;
                        case 3:
                            stateName = "DELETING";
                            break;
                        default:
                            throw null;
                    }
                    array.put(new JSONObject()
                            .put("id", entry.id)
                            .put("suffix", entry.suffix)
                            .put("job", entry.job)
                            .put("purpose", purposeName)
                            .put("state", stateName)
                            .put("bytes", entry.bytes)
                            .put("created", entry.created)
                            .put("touched", entry.touched));
                }
                bytes = new JSONObject()
                        .put("format", "capture-workspace-v1")
                        .put("version", MANIFEST_VERSION)
                        .put("entries", array)
                        .toString()
                        .getBytes(StandardCharsets.UTF_8);
            } catch (Exception error) {
                throw new IOException("Cannot encode capture manifest", error);
            }
            File manifest = new File(log.file, MANIFEST);
            File backup = new File(log.file, MANIFEST_BACKUP);
            File pending = new File(log.file, MANIFEST_PENDING);
            // If any of the three paths is a link, this returns without writing and log.entries
            // stays as it was; reserve detects that by checking the live map.
            for (File owned : new File[]{manifest, backup, pending}) {
                if (!owned.getAbsoluteFile().equals(owned.getCanonicalFile())) {
                    AppLog.warn("Manifest path is not owned");
                    return;
                }
            }
            try (FileOutputStream output = new FileOutputStream(pending)) {
                output.write(bytes);
                // Syncs the pending bytes to the device before any rename relies on them.
                output.getFD().sync();
            }
            if (backup.exists()
                    && !backup.delete()) {
                AppLog.warn("Cannot prepare atomic capture manifest");
                return;
            }
            // The old manifest is moved to backup rather than deleted, so a crash before the next
            // rename still leaves recoverManifest a complete copy.
            boolean backupCreated = manifest.exists();
            if (backupCreated
                    && !manifest.renameTo(backup)) {
                AppLog.warn("Cannot retain previous capture manifest");
                return;
            }
            // If the commit rename fails, the backup is moved back, restoring the previous
            // manifest.
            if (!pending.renameTo(manifest)) {
                if (backupCreated) {
                    backup.renameTo(manifest);
                }
                AppLog.warn("Capture manifest commit did not complete");
                return;
            }
            // records itself becomes the live map, so every caller passes a fresh copy from
            // copyEntries. It is set only after the rename has succeeded.
            log.entries = records;
            if (backup.exists()) {
                backup.delete();
            }
        } catch (IOException error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * pendingByKey counts leases per id: two calls for one id store 2.
     */
    public final BitmapOptionsHolder acquireLease(CaptureEntry entry) {
        synchronized (workspace) {
            workspace.pendingByKey.put(
                    entry.id,
                    workspace.pendingByKey.getOrDefault(entry.id, 0) + 1);
        }
        return new BitmapOptionsHolder(this, entry.id);
    }

    /**
     * A holder is valid only while it is not released, its entry is in the manifest, its id has a
     * lease count and its owner shares this FileLog. Otherwise this logs a warning and returns
     * null.
     */
    public final CaptureEntry requireEntry(BitmapOptionsHolder holder) {
        String editorKey = holder.key;
        if (holder.released
                || !workspace.entries.containsKey(editorKey)
                || !workspace.pendingByKey.containsKey(editorKey)) {
            AppLog.warn("Capture lease is released");
            return null;
        }
        if (holder.owner.workspace != workspace) {
            AppLog.warn(
                    "Capture lease belongs to another workspace");
            return null;
        }
        return workspace.entries.get(editorKey);
    }

    public final Editor reserve(long bytes,
                                String job,
                                String suffix,
                                int purpose) throws IOException {
        // Bad arguments log an error and return null instead of throwing.
        if (purpose == 0
                || job == null
                || job.isEmpty()
                || job.length() > 128
                || bytes <= 0
                || !suffix.matches(SUFFIX_PATTERN)) {
            AppLog.error("Invalid capture reservation");
            return null;
        }
        synchronized (workspace) {
            ensureOpen();
            CaptureUsage usage = computeUsage();
            // Checking bytes > capacity first keeps capacity minus bytes non-negative. With the
            // 268,435,456-byte cap, 200,000,000 used and a 70,000,000-byte request, 200,000,000 >
            // 198,435,456, so the workspace is full. A value of 128 or more in usage.savingFiles
            // also refuses the request.
            if (bytes > capacityBytes
                    || usage.totalSize > capacityBytes - bytes
                    || usage.savingFiles >= maxDrafts) {
                throw new StorageFullException(
                        "New capture drafts reached their capacity");
            }
            // Space still owed to reserved drafts that are not fully written yet.
            long reserved = 0;
            for (CaptureEntry item : workspace.entries.values()) {
                if (item.state == 1) {
                    // Each RESERVED entry owes its declared size minus what its pending file
                    // already holds, floored at zero: 1,000 declared with 400 written owes 600.
                    reserved = saturatedAdd(
                            reserved,
                            Math.max(
                                    0,
                                    item.bytes - draftFile(
                                            workspace,
                                            item,
                                            true).length()));
                }
            }
            // The volume must have room for the request, all owed bytes and 64 KiB of headroom.
            long requiredFree = saturatedAdd(
                    saturatedAdd(bytes, reserved),
                    64L * 1024L);
            if (workspace.file.getUsableSpace()
                    < requiredFree) {
                throw new StorageFullException(
                        "Insufficient free space for a new capture");
            }
            String id = UUID.randomUUID().toString();
            long now = System.currentTimeMillis();
            LinkedHashMap<String, CaptureEntry> updated = copyEntries(workspace);
            updated.put(id, new CaptureEntry(
                    id, suffix, job, purpose, 1,
                    bytes, now, now));
            writeManifest(workspace, updated);
            // writeManifest can return silently without committing, so finding the new id in the
            // live map is the proof that it persisted.
            if (!workspace.entries.containsKey(id)) {
                throw new IOException("Capture reservation was not persisted");
            }
            String editorKey = id;
            Editor editor = new Editor(this, this, editorKey);
            // The Editor is registered in the shared indexByKey, which keeps the constructor from
            // replacing this log, and in leases so close can close it.
            workspace.indexByKey.put(editorKey, editor);
            leases.add(editor);
            return editor;
        }
    }

    // Marks the leased entry as kept by the user and refreshes its touch time.
    public final void touchLease(BitmapOptionsHolder holder) {
        synchronized (workspace) {
            ensureOpen();
            CaptureEntry entry = requireEntry(holder);
            if (entry == null) {
                return;
            }
            LinkedHashMap<String, CaptureEntry> records =
                    copyEntries(workspace);
            // Purpose 5 is USER_KEPT, which evictIdle skips; the state and size stay unchanged.
            records.put(entry.id, entry.copyWith(
                    5, entry.state,
                    entry.bytes, System.currentTimeMillis()));
            writeManifest(workspace, records);
        }
    }

    /**
     * Sums bytes for each manifest entry from its final and pending files, then adds foreign files
     * found in the directory. It also measures workspace.backupFile separately as migration usage,
     * outside the totals. Returns null when the directory cannot be listed.
     */
    public final CaptureUsage computeUsage() throws IOException {
        HashMap<String, Boolean> managed =
                new HashMap<>();
        long committedBytes = 0;
        long userKept = 0;
        int files = 0;
        int drafts = 0;
        int leased = 0;
        int userKeptCount = 0;
        for (CaptureEntry entry : workspace.entries.values()) {
            File draft =
                    draftFile(workspace, entry, false);
            int state = entry.state;
            File pending = draftFile(workspace, entry, true);
            managed.put(draft.getName(), Boolean.TRUE);
            managed.put(pending.getName(), Boolean.TRUE);
            long realBytes =
                    saturatedAdd(draft.length(), pending.length());
            // Unfinished entries count at least their declared size: a RESERVED entry with 1,000
            // declared and 400 written counts 1,000.
            if (state != 2) {
                realBytes = Math.max(entry.bytes, realBytes);
            }
            committedBytes =
                    saturatedAdd(committedBytes, realBytes);
            // Counts 2 when both files exist and 1 otherwise, including when neither exists.
            files += (draft.exists() && pending.exists()) ? 2 : 1;
            if (state == 1) {
                drafts++;
            }
            if (workspace.pendingByKey.containsKey(entry.id)) {
                leased++;
            }
            if (entry.purpose == 5) {
                userKept = saturatedAdd(userKept, realBytes);
                userKeptCount++;
            }
        }
        long[] foreign = new long[]{0, 0};
        File[] children =
                workspace.file.listFiles();
        if (children == null) {
            AppLog.warn("Cannot inspect capture workspace");
            return null;
        }
        for (File child : children) {
            // Anything else in the directory, including set-aside unreadable manifests, counts as
            // foreign.
            if (managed.containsKey(child.getName())
                    || MANIFEST.equals(child.getName())
                    || MANIFEST_PENDING.equals(child.getName())
                    || MANIFEST_BACKUP.equals(child.getName())) {
                continue;
            }
            measureUsage(child, foreign);
        }
        long[] migration = new long[]{0, 0};
        measureUsage(workspace.backupFile, migration);
        // The byte total includes foreign files, and counts are clamped to Integer.MAX_VALUE
        // before narrowing.
        return new CaptureUsage(
                saturatedAdd(committedBytes, foreign[0]),
                (int) Math.min(
                        Integer.MAX_VALUE,
                        files + foreign[1]),
                drafts,
                leased,
                userKept,
                userKeptCount,
                foreign[0],
                (int) Math.min(Integer.MAX_VALUE, foreign[1]),
                migration[0],
                (int) Math.min(
                        Integer.MAX_VALUE,
                        migration[1]));
    }

    /**
     * Only logs a warning, so callers carry on after a close.
     */
    public final void ensureOpen() {
        if (closed) {
            AppLog.warn("Capture workspace is closed");
        }
    }

    /**
     * Discards each READY entry that is not USER_KEPT and has no lease count, then returns how
     * many were discarded. It iterates a snapshot because discardEntry replaces log.entries.
     */
    public final int evictIdle() {
        synchronized (workspace) {
            ensureOpen();
            System.currentTimeMillis();
            int evicted = 0;
            for (CaptureEntry entry : new ArrayList<>(
                    workspace.entries.values())) {
                if (entry.state != 2
                        || entry.purpose == 5
                        || workspace.pendingByKey.containsKey(entry.id)) {
                    continue;
                }
                discardEntry(workspace, entry);
                evicted++;
            }
            return evicted;
        }
    }

    @Override
    public final void close() {
        // Locks openWorkspaces and then the FileLog, the same order the constructor uses, so the
        // two cannot deadlock.
        synchronized (openWorkspaces) {
            synchronized (workspace) {
                if (closed) {
                    return;
                }
                closed = true;
                Exception failure = null;
                // Closes every Editor even if an earlier one throws; the last failure is rethrown
                // after version has been lowered.
                for (Editor lease : new ArrayList<>(leases)) {
                    try {
                        lease.close();
                    } catch (Exception error) {
                        failure = error;
                    }
                }
                workspace.version--;
                if (failure != null) {
                    throw sneakyThrow(failure);
                }
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates as it is;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
