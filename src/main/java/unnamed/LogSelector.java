/*
 * Turns the rotated and current log files into upload batches. select decodes each file as UTF-8
 * and splits it on newlines. It hashes each record with keyOf, then skips blank lines, the
 * truncation marker and records whose key was already uploaded or is already in the open batch. It
 * packs the rest into LogEntry batches, counting each record as its UTF-8 bytes plus one for the
 * newline.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** Picks the log records not yet uploaded and packs them into upload batches. */
public abstract class LogSelector {
    /** Largest archive plus active text of one batch, in UTF-8 bytes. */
    public static final int BATCH_BYTES = 1048576;

    /** The record's key: SHA-256 of its UTF-8 bytes, as 64 lowercase hex digits. */
    public static String keyOf(String line) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(line.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(64);
            for (byte b : digest) {
                // High nibble then low nibble, each as one lowercase hex digit; masking with 15
                // drops the sign bits that >> copies from negative bytes, e.g. byte 0xA5 gives a
                // then 5.
                hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so the checked exception is only rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Records of the archive (rotated) and the active (current) log whose keys are not in
     * uploaded, in file order, each record once; a batch closes when it would pass BATCH_BYTES.
     */
    public static ArrayList<LogEntry> select(byte[] current, byte[] rotated, Set<String> uploaded) {
        ArrayList<LogEntry> batches = new ArrayList<>();
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        StringBuilder archive = new StringBuilder();
        StringBuilder active = new StringBuilder();
        int size = 0;
        for (int part = 0; part < 2; part++) {
            // Part 0 is the rotated file, so older records come first; records of both files can
            // share one batch, with archive text going to header and active text to body.
            String text = new String(part == 0 ? rotated : current, StandardCharsets.UTF_8);
            for (String line : text.split("\n")) {
                if (line.isEmpty() || line.equals("[older content truncated]")) {
                    continue;
                }
                String key = keyOf(line);
                if (uploaded.contains(key) || keys.contains(key)) {
                    continue;
                }
                // The +1 counts the newline appended below; e.g. "abc" costs 4 bytes, and a
                // two-byte character adds 2.
                int length = line.getBytes(StandardCharsets.UTF_8).length + 1;
                // With a batch at 1,048,570 bytes, a 10-byte record makes 1,048,580 > BATCH_BYTES
                // and closes it first; the !keys.isEmpty() test puts a single record longer than
                // BATCH_BYTES into a batch of its own.
                if (!keys.isEmpty() && size + length > BATCH_BYTES) {
                    batches.add(new LogEntry(archive.toString(), active.toString(), keys));
                    // A fresh set is needed because the closed LogEntry keeps a reference to the
                    // old one.
                    keys = new LinkedHashSet<>();
                    archive = new StringBuilder();
                    active = new StringBuilder();
                    size = 0;
                }
                (part == 0 ? archive : active).append(line).append('\n');
                keys.add(key);
                size += length;
            }
        }
        // Empty files, or files with only skipped records, give an empty list.
        if (!keys.isEmpty()) {
            batches.add(new LogEntry(archive.toString(), active.toString(), keys));
        }
        return batches;
    }
}
