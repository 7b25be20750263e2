/*
 * Supplies constant language-code data as new read-only objects on each call. It builds lists of
 * codes in fixed order and single key/value entries that map one code to another code or to a
 * display name in Chinese characters. toUnmodifiableMap merges an array of Map.Entry into one
 * read-only map, and the entry factories here fit that parameter. Because each call returns a
 * fresh object, callers should compare contents rather than identity.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class LocaleRegistry {

    /**
     * Builds five codes in array order, ar, arz, en, cop, el; the loop's update step passes each
     * code and the presized list to InterpreterHelpers.appendAndAdvance and uses its return value
     * as the next index.
     */
    public static final List arabicCodes() {
        Object[] codes = {"ar", "arz", "en", "cop", "el"};
        ArrayList list = new ArrayList(5);
        Object code;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        // Callers get a read-only view; any attempt to modify it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(list);
    }

    public static final List kirundiCodes() {
        Object[] codes = {"rn", "fr", "en"};
        ArrayList list = new ArrayList(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static final List shonaCodes() {
        Object[] codes = {"sn", "en", "nd"};
        ArrayList list = new ArrayList(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Same pattern as arabicCodes; this list and albanianCodes share the first three codes sq, sr
     * and sr_Latn, with aln added here as a fourth.
     */
    public static final List serbianCodes() {
        Object[] codes = {"sq", "sr", "sr_Latn", "aln"};
        ArrayList list = new ArrayList(4);
        Object code;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static final List albanianCodes() {
        Object[] codes = {"sq", "sr", "sr_Latn"};
        ArrayList list = new ArrayList(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static final List yorubaCodes() {
        Object[] codes = {"fr", "fon", "yo", "blo"};
        ArrayList list = new ArrayList(4);
        Object code;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static final List andorraCodes() {
        Object[] codes = {"ca", "es", "fr"};
        ArrayList list = new ArrayList(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Name entries carry a code as key and a display name as value; SimpleImmutableEntry rejects
     * setValue, so the pair cannot change after creation.
     */
    public static final AbstractMap.SimpleImmutableEntry simplifiedChineseName() {
        return new AbstractMap.SimpleImmutableEntry("zh-Hans", "简体中文");
    }

    public static final List frenchWelshCodes() {
        Object[] codes = {"fr", "wls", "fud"};
        ArrayList list = new ArrayList(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Alias entries map one code to another, here jw to jv; the alias methods below use the same
     * shape for tl, br, cmn, iw, in and nb.
     */
    public static final AbstractMap.SimpleImmutableEntry javaneseAlias() {
        return new AbstractMap.SimpleImmutableEntry("jw", "jv");
    }

    public static final AbstractMap.SimpleImmutableEntry tagalogAlias() {
        return new AbstractMap.SimpleImmutableEntry("tl", "fil");
    }

    public static final AbstractMap.SimpleImmutableEntry brazilianAlias() {
        return new AbstractMap.SimpleImmutableEntry("br", "pt-BR");
    }

    public static final List chineseRegionCodes() {
        Object[] codes = {"tw", "hk", "mo"};
        ArrayList list = new ArrayList(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Copies the entries into a HashMap presized to the array length and returns a read-only view
     * of it; an empty array gives an empty map.
     */
    public static final Map toUnmodifiableMap(Map.Entry[] arr) {
        Map a = new HashMap(arr.length);


        for (Map.Entry entry : arr) {
            Object a3 = entry.getKey();
            // A null key or value stops the build with NullPointerException from
            // Objects.requireNonNull.
            Objects.requireNonNull(a3);
            Object b = entry.getValue();
            Objects.requireNonNull(b);
            // put returns the previous value for a repeated key: entries (iw, he) then (iw, x)
            // make the second put return he, so the duplicate is reported with the key in the
            // message, and if reportIllegalArgument returns, the method yields null instead of a
            // map.
            if (a.put(a3, b) != null) {
                AppLog.reportIllegalArgument(CameraStateUtils.concatObject(a3, "duplicate key: "));
                return null;
            }

        }

        return Collections.unmodifiableMap(a);
    }

    public static final AbstractMap.SimpleImmutableEntry chineseAlias() {
        return new AbstractMap.SimpleImmutableEntry("cmn", "zh");
    }

    public static final AbstractMap.SimpleImmutableEntry filipinoName() {
        return new AbstractMap.SimpleImmutableEntry("fil", "菲律宾语");
    }

    public static final List swahiliCodes() {
        Object[] codes = {"fr", "swb", "buc", "sw"};
        ArrayList list = new ArrayList(4);
        Object code;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static final List bilingualCodes() {
        Object[] codes = {"bi", "en", "fr"};
        ArrayList list = new ArrayList(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static final AbstractMap.SimpleImmutableEntry hebrewAlias() {
        return new AbstractMap.SimpleImmutableEntry("iw", "he");
    }

    public static final AbstractMap.SimpleImmutableEntry traditionalChineseName() {
        return new AbstractMap.SimpleImmutableEntry("zh-Hant", "繁体中文");
    }

    public static final AbstractMap.SimpleImmutableEntry belarusianName() {
        return new AbstractMap.SimpleImmutableEntry("be", "白俄语");
    }

    public static final AbstractMap.SimpleImmutableEntry khmerName() {
        return new AbstractMap.SimpleImmutableEntry("km", "高棉语");
    }

    /**
     * Nine codes; the first three match shonaCodes, sn, en and nd, in the same order.
     */
    public static final List bantuCodes() {
        Object[] codes = {"sn", "en", "nd", "mxc", "ndc", "kck", "ny", "ve", "tn"};
        ArrayList list = new ArrayList(9);
        Object code;
        for (int i = 0; i < 9; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    public static final AbstractMap.SimpleImmutableEntry brazilianPortugueseName() {
        return new AbstractMap.SimpleImmutableEntry("pt-BR", "巴西葡语");
    }

    public static final AbstractMap.SimpleImmutableEntry indonesianAlias() {
        return new AbstractMap.SimpleImmutableEntry("in", "id");
    }

    /**
     * Same as kirundiCodes with sw appended as a fourth code.
     */
    public static final List rundiCodes() {
        Object[] codes = {"rn", "fr", "en", "sw"};
        ArrayList list = new ArrayList(4);
        Object code;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * With a single code no loop is needed; InterpreterHelpers.addAndWrap receives the code and
     * the one-slot list, and its result is returned directly.
     */
    public static final List estonianCodes() {
        Object[] codes = {"et"};
        ArrayList list = new ArrayList(1);
        Object code = codes[0];
        return InterpreterHelpers.addAndWrap(code, list, code, list);
    }

    public static final AbstractMap.SimpleImmutableEntry indonesianName() {
        return new AbstractMap.SimpleImmutableEntry("id", "印尼语");
    }

    public static final AbstractMap.SimpleImmutableEntry norwegianAlias() {
        return new AbstractMap.SimpleImmutableEntry("nb", "no");
    }

    public static final AbstractMap.SimpleImmutableEntry europeanPortugueseName() {
        return new AbstractMap.SimpleImmutableEntry("pt-PT", "欧洲葡语");
    }
}
