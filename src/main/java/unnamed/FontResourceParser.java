/*
 * Reads an Android font-family XML resource. It returns either a provider-based font request or
 * the list of bundled font files it declares. parseFontFamily moves to the first start tag,
 * requires it to be font-family, and reads the family attributes. If authority, package and query
 * are all present, it builds a provider result, with certificate sets from loadCertificates.
 * Otherwise it turns each font child into a FontFileEntry. skipSubtree consumes the rest of an
 * element whose start tag was just read; it is used for children that are not needed.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FontResourceParser {
    public static FontResult parseFontFamily(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
        // Uses the XmlPullParser event codes: 2 is START_TAG and 1 is END_DOCUMENT, so the loop
        // stops at the first tag or at end of input.
        int nextEvent;
        do {
            nextEvent = parser.next();
            if (nextEvent == 2) {
                break;
            }
        } while (nextEvent != 1);
        if (nextEvent != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        parser.require(2, null, "font-family");
        if (parser.getName().equals("font-family")) {
            // Attribute indices: 0 authority, 4 package, 5 query, 1 certificate array, 2 fetch
            // strategy (default 1), 3 timeout (default 500), 6 descriptor. The array is recycled
            // once they are read.
            TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), StyleableIds.extraAttrs);
            String authority = array.getString(0);
            String providerPackage = array.getString(4);
            String query = array.getString(5);
            int certsId = array.getResourceId(1, 0);
            int fetchStrategy = array.getInteger(2, 1);
            int fetchTimeout = array.getInteger(3, 500);
            String descriptor = array.getString(6);
            array.recycle();
            // All three strings are needed for a provider request; if any is missing, the family
            // is parsed as a list of bundled fonts.
            if (authority != null && providerPackage != null && query != null) {
                // Children of a provider family are skipped up to the family's END_TAG (3).
                while (parser.next() != 3) {
                    skipSubtree(parser);
                }
                List certificates = loadCertificates(resources, certsId);
                return new ProviderFontResult(new FontRequest(authority, providerPackage, query, certificates), fetchStrategy, fetchTimeout, descriptor);
            }
            ArrayList fonts = new ArrayList();
            // Walks the direct children until the family's end tag; non-tag events are ignored and
            // non-font elements are skipped whole.
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    if (parser.getName().equals("font")) {
                        TypedArray fontArray = resources.obtainAttributes(Xml.asAttributeSet(parser), StyleableIds.emptyStyleable);
                        // Each value comes from the first index when it is present and the second
                        // otherwise: weight 8 or 1 (default 400), italic 6 or 2 (true only when it
                        // equals 1), ttc 9 or 3, file 7 or 4, variation 5 or 0.
                        int weightIdx = 8;
                        if (!fontArray.hasValue(8)) {
                            weightIdx = 1;
                        }
                        int weight = fontArray.getInt(weightIdx, 400);
                        boolean italic = 1 == fontArray.getInt(fontArray.hasValue(6) ? 6 : 2, 0);
                        int ttcIdx = 9;
                        if (!fontArray.hasValue(9)) {
                            ttcIdx = 3;
                        }
                        int fontIdx = 7;
                        if (!fontArray.hasValue(7)) {
                            fontIdx = 4;
                        }
                        String file = fontArray.getString(fontIdx);
                        int ttcIndex = fontArray.getInt(ttcIdx, 0);
                        int varIdx = fontArray.hasValue(5) ? 5 : 0;
                        int varSettings = fontArray.getResourceId(varIdx, 0);
                        // The string read here is not used.
                        fontArray.getString(varIdx);
                        fontArray.recycle();
                        // The font's own children are consumed so the outer loop resumes at the
                        // next sibling.
                        while (parser.next() != 3) {
                            skipSubtree(parser);
                        }
                        fonts.add(new FontFileEntry(weight, italic, file, ttcIndex, varSettings));
                    } else {
                        skipSubtree(parser);
                    }
                }
            }
            // A family with no font children gives null rather than an empty result.
            if (fonts.isEmpty()) {
                return null;
            }
            return new ResourceFontResult((FontFileEntry[]) fonts.toArray(new FontFileEntry[0]));
        }
        skipSubtree(parser);
        return null;
    }

    /**
     * Returns a list of certificate sets, each set a list of Base64-decoded byte arrays. An id of
     * 0 or an empty array gives an empty list.
     */
    public static List loadCertificates(Resources resources, int arrayRes) {
        if (arrayRes == 0) {
            return Collections.EMPTY_LIST;
        }
        TypedArray typedArray = resources.obtainTypedArray(arrayRes);
        try {
            if (typedArray.length() == 0) {
                return Collections.EMPTY_LIST;
            }
            ArrayList result = new ArrayList();
            // When the first entry's type is 1, each entry is an id of a string array forming one
            // set, and zero ids are skipped. Otherwise the array itself is read as strings and
            // forms a single set.
            if (TypedArrayHelper.getAttributeType(typedArray, 0) == 1) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certId = typedArray.getResourceId(i, 0);
                    if (certId != 0) {
                        String[] certArray = resources.getStringArray(certId);
                        ArrayList decoded = new ArrayList();
                        for (String b64 : certArray) {
                            decoded.add(Base64.decode(b64, 0));
                        }
                        result.add(decoded);
                    }
                }
            } else {
                String[] certArray2 = resources.getStringArray(arrayRes);
                ArrayList decoded2 = new ArrayList();
                for (String b642 : certArray2) {
                    decoded2.add(Base64.decode(b642, 0));
                }
                result.add(decoded2);
            }
            return result;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Expects the parser to be on a start tag. For example, on <a><b/></a> starting at a: b start
     * gives depth 2, b end gives 1, a end gives 0, and it returns positioned on a's end tag.
     */
    public static void skipSubtree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == 3) {
                depth--;
            } else if (event == 2) {
                depth++;
            }
        }
    }
}
