/*
 * A mutable holder whose public fields are read and written by its users. kind is fixed at
 * construction, and only kind 3 gets the release queue. submit forwards to the PlaybackCore kept
 * in value, and keyOf builds pair keys that compare by both strings.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayDeque;

/**
 * Small shared holder whose slots depend on kind. Kind 3 queues pending push-to-talk releases in
 * pendingReleases; the plain holder keeps a value, a delegate, a task and a pending task. A holder
 * whose value is a pipeline takes tasks for it with submit.
 */
public final class Job {
    public final int kind;
    public Object value;
    public Object delegate;
    public Object task;
    public Object pendingTask;
    public Object pendingReleases;

    public Job() {
        kind = 0;
    }

    public Job(int kind) {
        this.kind = kind;
        if (kind == 3) {
            pendingReleases = new ArrayDeque<>();
        }
    }

    public final boolean submit(Runnable task) {
        // Throws ClassCastException unless value currently holds a PlaybackCore.
        return ((PlaybackCore) value).submit(task);
    }

    /**
     * The key a text or audio event is scheduled under: its two strings as a pair.
     */
    public static Object keyOf(String first, String second) {
        // SimpleImmutableEntry defines equals and hashCode over both strings, so equal pairs find
        // the same scheduled entry.
        return new AbstractMap.SimpleImmutableEntry<>(first, second);
    }
}
