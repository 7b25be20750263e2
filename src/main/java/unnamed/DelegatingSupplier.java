/*
 * Forwards get to whichever Provider2 is currently stored in the volatile source field.
 */
package unnamed;

public final class DelegatingSupplier implements Provider2 {
    public volatile Provider2 source;
    public ConverterRegistry settable;

    @Override
    public final Object get() {
        return this.source.get();
    }
}
