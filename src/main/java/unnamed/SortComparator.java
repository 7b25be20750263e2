/*
 * Compares pairs under one of five orders chosen by kind. Kind 0 orders byte arrays, 1 sizes by
 * area, 2 capture options by id, and 3 codec entries by codec class rank. Any other kind orders
 * country names with a China-locale collator.
 */
package unnamed;

import android.media.MediaCodec;
import android.util.Size;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class SortComparator implements Comparator {
    public final int kind;

    /**
     * The quirks argument is not read; this constructor always selects the codec ordering.
     */
    public SortComparator(CameraQuirks quirks) {
        this.kind = 3;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int kind = this.kind;
        int res = 0;
        switch (kind) {
            case 0:
                byte[] a = (byte[]) o1;
                byte[] b = (byte[]) o2;
                int lenDiff = a.length - b.length;
                // Shorter arrays sort first; for example, {1,2} compares below {1,2,0} with result
                // -1.
                if (lenDiff != 0) {
                    return a.length - b.length;
                }
                for (int i = 0; i < a.length; i++) {
                    if (a[i] != b[i]) {
                        // Bytes are signed, so 0x80 (-128) sorts before 0; equal arrays return 0.
                        res = a[i] - b[i];
                        break;
                    }
                }
                return res;
            case 1:
                Size size1 = (Size) o1;
                Size size2 = (Size) o2;
                // The area is computed in long to avoid int overflow, and signum limits the result
                // to -1, 0 or 1; 1920x1080 against 1280x720 gives 1.
                return Long.signum(((long) size1.getWidth() * size1.getHeight()) - ((long) size2.getWidth() * size2.getHeight()));
            case 2:
                return ((CaptureOption) o1).id.compareTo(((CaptureOption) o2).id);
            case 3:
                CodecEntry cEntry1 = (CodecEntry) o1;
                CodecEntry cEntry2 = (CodecEntry) o2;

                // PreviewUseCase entries rank 0, MediaCodec entries rank 2, and every other class
                // ranks 1, sorted ascending.
                int p1 = cEntry1.info.codecClass == MediaCodec.class ? 2 : (cEntry1.info.codecClass == PreviewUseCase.class ? 0 : 1);
                int p2 = cEntry2.info.codecClass == MediaCodec.class ? 2 : (cEntry2.info.codecClass == PreviewUseCase.class ? 0 : 1);
                return p1 - p2;
            default:
                CountryEntry ce1 = (CountryEntry) o1;
                CountryEntry ce2 = (CountryEntry) o2;
                // A collator is fetched for each comparison.
                return Collator.getInstance(Locale.CHINA).compare(ce1.name, ce2.name);
        }
    }

    public SortComparator(int kind) {
        this.kind = kind;
    }
}
