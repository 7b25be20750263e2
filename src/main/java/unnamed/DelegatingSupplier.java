package unnamed;

public final class DelegatingSupplier implements ValueProvider {
    public volatile ValueProvider source;
    public ConverterRegistry settable;

    @Override
    public final Object get() {
        return this.source.get();
    }
}
