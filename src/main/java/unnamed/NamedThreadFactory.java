/*
 * Every thread from one factory gets the same name. Kind 3 has no fixed name and, like any
 * unlisted kind, becomes "worker-" plus the number, so kind 9 gives worker-9. A given name
 * replaces the kind's name, but kind 6 still records its threads.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Names the worker threads of one executor; kind chooses the name unless one is given. Kind 6
 * makes the progress writer's thread and records it in AsyncWriter.writerThread.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;
    public final String name;

    public NamedThreadFactory(int kind) {
        this(kind, nameFor(kind));
    }

    public NamedThreadFactory(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public static String nameFor(int kind) {
        switch (kind) {
            case 0:
                return "diagnostics-support";
            case 1:
                return "diagnostic-upload";
            case 2:
                return "background-task";
            case 4:
                return "storage-cleanup";
            case 5:
                return "listen-diagnostics";
            case 6:
                return "progress-writer";
            case 7:
                return "hedged-request";
            default:
                return "worker-" + kind;
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The thread is returned unstarted. Per Java's Thread rules, it takes its daemon status
        // and priority from the thread that calls newThread.
        Thread thread = new Thread(runnable, name);
        if (kind == 6) {
            // Each new kind-6 thread overwrites writerThread, so the field holds the most recently
            // created one, recorded before it has been started.
            AsyncWriter.writerThread.set(thread);
        }
        return thread;
    }
}
