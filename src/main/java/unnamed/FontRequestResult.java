/*
 * An immutable value built by FontFetcher.query from one provider row; absent columns arrive as
 * defaults such as weight 400.
 */
package unnamed;

import android.net.Uri;

// One font file offered by a font provider.
public final class FontRequestResult {
    public final Uri uri;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;
    public final int resultCode;

    public FontRequestResult(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }
}
