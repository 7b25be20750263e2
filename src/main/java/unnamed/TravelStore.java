/*
 * Keeps one marker file per session in directory. writeMarker creates it at start and delete
 * removes it at a clean end. readLatest picks the newest remaining marker by the time stored
 * inside it, not by file date.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Marker files of travel diagnostic sessions, one "<sid>.marker" per session holding its start
 * time and app version. A marker still present at the next start names a session that did not end.
 */
public final class TravelStore {
    public final File directory;

    public TravelStore(File directory) {
        this.directory = directory;
    }

    public final File markerFile(String sid) {
        return new File(directory, sid + ".marker");
    }

    /** The newest marker as (start time, sid, version), or null when there is none. */
    public final TimestampedFrame readLatest() {
        // listFiles gives null when the directory is missing or cannot be read, and that case
        // returns null.
        File[] files = directory.listFiles((dir, name) -> name.endsWith(".marker"));
        TimestampedFrame latest = null;
        if (files == null) {
            return null;
        }
        for (File file : files) {
            try {
                // trim drops the trailing newline that writeMarker adds, so a well-formed marker
                // splits into exactly two parts: time and version.
                String[] parts = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().split("\n");
                if (parts.length != 2) {
                    continue;
                }
                long timeMs = Long.parseLong(parts[0]);
                // Strictly greater, so of two markers with equal times the first one listed wins,
                // and listing order is not defined.
                if (latest == null || timeMs > latest.timestamp) {
                    String name = file.getName();
                    // Example: abc.marker gives sid abc.
                    latest = new TimestampedFrame(timeMs, name.substring(0, name.length() - ".marker".length()), parts[1]);
                }
            } catch (IOException | NumberFormatException e) {
                // an unreadable marker is skipped
            }
        }
        return latest;
    }

    /** Writes the marker of sid; returns its file, or null when it could not be written. */
    public final File writeMarker(long timeMs, String sid) {
        File file = markerFile(sid);
        try {
            // Creates the directory on first use; returns null when it neither exists nor can be
            // made.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                return null;
            }
            Files.write(file.toPath(), (timeMs + "\n1.8.88\n").getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public final boolean delete(String sid) {
        return markerFile(sid).delete();
    }
}
