/*
 * Holds a logging client's settings as public fields that the constructor sets once; only
 * cachedLanguages is static and mutable, and every instance shares it.
 */
package unnamed;

import java.util.Optional;

/**
 * A vision logging client: the app's id and version, the installation id (given, or loaded), the
 * module version and where its events are sent.
 */
public final class ReaderSession {
    /** System language tags, collected once. */
    public static ArrayBackedList2 cachedLanguages;
    public final String id;
    public final String name;
    public final String source;
    public final Optional optionalSource;
    public final Loader fallbackSource;
    public final int limit;
    public final EventSender dispatcher;

    /**
     * Stores every argument as given, with no checks or copies, so null references and any limit
     * value pass straight through.
     */
    public ReaderSession(String id, String name, String source, Optional optionalSource, Loader fallbackSource, int limit, EventSender dispatcher) {
        this.id = id;
        this.name = name;
        this.source = source;
        this.optionalSource = optionalSource;
        this.fallbackSource = fallbackSource;
        this.limit = limit;
        this.dispatcher = dispatcher;
    }
}
