/*
 * An immutable record of one font file: its weight, italic flag, variation settings, index within
 * a collection file and resource id.
 */
package unnamed;

// One <font> element of a font-family resource.
public final class FontFileEntry {
    public final int weight;
    public final boolean italic;
    public final String variationSettings;
    public final int ttcIndex;
    public final int resourceId;

    public FontFileEntry(int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
        this.weight = weight;
        this.italic = italic;
        this.variationSettings = variationSettings;
        this.ttcIndex = ttcIndex;
        this.resourceId = resourceId;
    }
}
