/*
 * Caches each library's version in a ConcurrentHashMap. A miss loads the properties resource named
 * after the library and reads its version entry, falling back to UNKNOWN. INSTANCE and DEFAULT are
 * the same object, and convert only calls resolve.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Versions of the bundled libraries, read once per library from the "version" entry of its
 * /<library>.properties resource; "UNKNOWN" when there is none.
 */
public final class ReaderConfig {
    public static final ReaderConfig INSTANCE = new ReaderConfig();
    public static final ReaderConfig DEFAULT = INSTANCE;
    public final ConcurrentHashMap versions = new ConcurrentHashMap();

    public final String resolve(String library) {
        String version = (String) this.versions.get(library);
        if (version != null) {
            return version;
        }
        Properties properties = new Properties();
        // getResourceAsStream gives null for a missing resource. try-with-resources skips closing
        // a null resource, so the null check below is enough.
        try (InputStream in = ReaderConfig.class.getResourceAsStream("/" + library + ".properties")) {
            if (in != null) {
                properties.load(in);
                version = properties.getProperty("version", null);
            }
        } catch (IOException e) {
            // A read failure is logged and leaves version null, so it ends as UNKNOWN.
            Log.e("LibraryVersion", "Failed to get app version for libraryName: " + library, e);
        }
        if (version == null) {
            version = "UNKNOWN";
        }
        // UNKNOWN is cached too, so a missing or broken resource is read only once. Two threads
        // missing together may both load it, and the later put stores the same value.
        this.versions.put(library, version);
        return version;
    }

    public final String convert(String library) {
        return resolve(library);
    }
}
