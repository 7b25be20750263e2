/*
 * An immutable holder; both fields are set once in the constructor.
 */
package unnamed;

/**
 * The Gemini key a travel connection pool opens its connections with. name is the key; kind tells
 * who supplied it (0 a turn's key ring, 1 the first saved key).
 */
public final class KeySource {
    public final int kind;
    public final String name;

    public KeySource(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }
}
