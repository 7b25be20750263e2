package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Appends single lines, each with its wall-clock time, to the network log in a folder. */
public final class LogWriter {
    public final File file;
    public final boolean truncate;

    public LogWriter(File dir, boolean truncate) {
        this.file = new File(dir, "network.log");
        this.truncate = truncate;
    }

    /** A write failure drops the line; logging never breaks the caller. */
    public final LogWriter append(String line) {
        File dir = this.file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return this;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(this.file, !this.truncate), StandardCharsets.UTF_8)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            // dropped
        }
        return this;
    }

    /** A dotted IPv4 address or a colon-separated IPv6 address, without host names. */
    public static boolean isValidIp(String ip) {
        if (ip == null || ip.isEmpty() || ip.length() > 45) {
            return false;
        }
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
}
