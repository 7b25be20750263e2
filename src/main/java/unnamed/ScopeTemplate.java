package unnamed;

/**
 * Builds the client of one Play services API; kind says which API.
 */
public final class ScopeTemplate {
    public final int kind;

    public ScopeTemplate(int kind) {
        this.kind = kind;
    }
}
