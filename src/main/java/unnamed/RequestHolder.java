package unnamed;

public final class RequestHolder {
    public final KeyEntry entry;

    public RequestHolder(KeyEntry entry) {
        this.entry = entry;
    }
}
