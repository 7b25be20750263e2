/*
 * Immutable value with content equality: equals compares the name, the extras by content and the
 * priority. hashCode mixes the same three, so equal instances hash alike and can serve as map
 * keys.
 */
package unnamed;

import java.util.Arrays;

/**
 * Where a telemetry event goes: the backend name, its extras (API key and endpoint) and the
 * priority it is sent with.
 */
public final class BackendInfo {
    public final String backendName;
    public final byte[] extras;
    public final JobPriority priority;

    public BackendInfo(String backendName, byte[] extras, JobPriority priority) {
        // backendName and priority are required, while extras may be null; Arrays.equals and
        // Arrays.hashCode accept null, so equality still works.
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BackendInfo)) {
            return false;
        }
        BackendInfo info = (BackendInfo) other;
        return this.backendName.equals(info.backendName) && Arrays.equals(this.extras, info.extras) && this.priority.equals(info.priority);
    }

    @Override
    public final int hashCode() {
        return ((this.backendName.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(this.extras)) * 1000003 ^ this.priority.hashCode();
    }

    @Override
    public final String toString() {
        // extras are left out of the string.
        return "TransportContext(" + this.backendName + ", " + this.priority + ")";
    }
}
