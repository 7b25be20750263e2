/*
 * Holds the state of one log: its file and a second file, both fixed at construction, a version
 * number, two per-key maps, and an entry map that stays null until assigned.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class FileLog {
    public LinkedHashMap<String, CaptureEntry> entries;
    public final File file;
    public final File backupFile;
    public int version;
    public final HashMap<String, Integer> pendingByKey = new HashMap<>();
    public final HashMap<String, Editor> indexByKey = new HashMap<>();

    public FileLog(File logFile, File replacementFile) {
        this.file = logFile;
        this.backupFile = replacementFile;
    }
}
