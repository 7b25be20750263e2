/*
 * Copies okhttp's HPACK static header table once, at class load, into HpackEntry values built on
 * this package's ByteString, keeping okhttp's order.
 */
package unnamed;

import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.Hpack;

/** HPACK's static header table, as okhttp holds it; index 0 is table index 1. */
public final class StaticTable {
    public static final HpackEntry[] ENTRIES;

    static {
        Header[] headers = Hpack.INSTANCE.getSTATIC_HEADER_TABLE();
        ENTRIES = new HpackEntry[headers.length];
        for (int i = 0; i < headers.length; i++) {
            ENTRIES[i] = new HpackEntry(new ByteString(headers[i].name.toByteArray()), new ByteString(headers[i].value.toByteArray()));
        }
    }

    /**
     * No instances are made; the class exists only for ENTRIES.
     */
    private StaticTable() {
    }
}
