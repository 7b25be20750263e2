package unnamed;

/**
 * Pairs the view a session works for with the store it keeps its files in; kind tells the
 * session's role.
 */
public final class Session {
    public final Object owner;
    public final Object store;
    public final int kind;

    public Session(Object owner, Object store, int kind) {
        this.owner = owner;
        this.store = store;
        this.kind = kind;
    }
}
