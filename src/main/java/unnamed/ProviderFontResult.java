/*
 * Implements FontResult by holding a font request with its fetch strategy, timeout in milliseconds
 * and system font family name, all fixed at construction.
 */
package unnamed;

public final class ProviderFontResult implements FontResult {
    public final FontRequest request;
    public final int fetchStrategy;
    public final int timeoutMs;
    public final String systemFontFamilyName;

    public ProviderFontResult(FontRequest request, int fetchStrategy, int timeoutMs, String systemFontFamilyName) {
        this.request = request;
        this.fetchStrategy = fetchStrategy;
        this.timeoutMs = timeoutMs;
        this.systemFontFamilyName = systemFontFamilyName;
    }
}
