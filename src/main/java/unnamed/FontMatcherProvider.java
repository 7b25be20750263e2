/*
 * Each get call goes straight to the wrapped Provider2, so any caching or creation it does applies
 * unchanged.
 */
package unnamed;

/**
 * The ML Kit component that gives the registry's FontMatcher on request.
 */
public final class FontMatcherProvider implements Provider2 {
    public final Provider2 provider;

    public FontMatcherProvider(Provider2 provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
