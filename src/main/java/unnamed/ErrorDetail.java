package unnamed;

/**
 * One detail of an API error: what it names, the name, and the time it applies until (-1 when
 * none was given).
 */
public final class ErrorDetail {
    public final DetailKind kind;
    public final String value;
    public final long timestamp;

    public ErrorDetail(DetailKind kind, String value, long timestamp) {
        this.kind = kind;
        this.value = value;
        this.timestamp = timestamp;
    }
}
