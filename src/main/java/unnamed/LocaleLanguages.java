/*
 * Static factories that each return a fixed, ordered list of language codes; some codes carry a
 * script suffix after an underscore, such as zh_Hant or ku_Cyrl. Multi-code methods copy an array
 * into a new ArrayList and return it wrapped by Collections.unmodifiableList, a read-only view.
 * Single-code methods pass the list and code to InterpreterHelpers.addAndWrap and return whatever
 * it gives back. Each call allocates a new ArrayList, and several lists are prefixes of longer
 * ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LocaleLanguages {
    /**
     * Four codes in order: fr, gcr, zh_Hant, hnj.
     */
    public static List getCodesFrenchCreole() {
        Object[] objArr = {"fr", "gcr", "zh_Hant", "hnj"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        // The body only reads objArr[i]; the update step calls appendAndAdvance with that element,
        // the list and i, and its return value becomes the next index. The loop ends only if that
        // value keeps growing toward objArr.length.
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        // The view is read-only, so callers cannot add to or reorder the list.
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * fr then puu.
     */
    public static List getCodesGabon() {
        Object[] objArr = {"fr", "puu"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Five codes, starting with the three that getCodesHindiFijiSubset returns, then hi and rtm.
     */
    public static List getCodesHindiFiji() {
        Object[] objArr = {"en", "hif", "fj", "hi", "rtm"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Only zh.
     */
    public static List getCodesChinese() {
        Object[] objArr = {"zh"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj = objArr[0];
        // The result here is the helper's return value, not necessarily the unmodifiable wrapper
        // the multi-code methods use.
        return InterpreterHelpers.addAndWrap(obj, arrayList, obj, arrayList);
    }

    /**
     * en then ar.
     */
    public static List getCodesEritrea() {
        Object[] objArr = {"en", "ar"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Ten codes; the first three match getCodesFinnishSwedish.
     */
    public static List getCodesFinnish() {
        Object[] objArr = {"fi", "sv", "sms", "en", "de", "ru", "et", "rmf", "se", "smn"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Six codes, the same as the first six of getRegionalCodesSpain.
     */
    public static List getCodesSpainSubset() {
        Object[] objArr = {"es", "ca", "gl", "eu", "ast", "oc"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * es, guc, yrl.
     */
    public static List getCodesColombia() {
        Object[] objArr = {"es", "guc", "yrl"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * fi, sv, sms, which is the start of getCodesFinnish.
     */
    public static List getCodesFinnishSwedish() {
        Object[] objArr = {"fi", "sv", "sms"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * en then es.
     */
    public static List getCodesEnglishSpanish() {
        Object[] objArr = {"en", "es"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * en followed by chk, pon, kos, yap, uli.
     */
    public static List getCodesMicronesia() {
        Object[] objArr = {"en", "chk", "pon", "kos", "yap", "uli"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * ak, en, ee, gaa; en is second, not first.
     */
    public static List getCodesGhana() {
        Object[] objArr = {"ak", "en", "ee", "gaa"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Only fr.
     */
    public static List getCodeFrench() {
        Object[] objArr = {"fr"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj = objArr[0];
        return InterpreterHelpers.addAndWrap(obj, arrayList, obj, arrayList);
    }

    /**
     * sq, el, mk.
     */
    public static List getCodesBalkan() {
        Object[] objArr = {"sq", "el", "mk"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * pt and kea, whereas getCodesCapeVerde returns pt alone.
     */
    public static List getCodesPortugueseCapeVerde() {
        Object[] objArr = {"pt", "kea"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * ka, ab, os, which are the first three entries of getCodesGeorgia.
     */
    public static List getCodesCaucasusSubset() {
        Object[] objArr = {"ka", "ab", "os"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * en, hif, fj, the first three entries of getCodesHindiFiji.
     */
    public static List getCodesHindiFijiSubset() {
        Object[] objArr = {"en", "hif", "fj"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Nine codes, extending getCodesSpainSubset with en, ext and an.
     */
    public static List getRegionalCodesSpain() {
        Object[] objArr = {"es", "ca", "gl", "eu", "ast", "oc", "en", "ext", "an"};
        // The capacity and loop bound are the literal 9 instead of objArr.length, so they must
        // change with the array's nine entries.
        ArrayList arrayList = new ArrayList(9);
        Object obj;
        for (int i = 0; i < 9; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Only fo.
     */
    public static List getCodeFaroese() {
        Object[] objArr = {"fo"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj = objArr[0];
        return InterpreterHelpers.addAndWrap(obj, arrayList, obj, arrayList);
    }

    /**
     * Only es.
     */
    public static List getCodesGibraltar() {
        Object[] objArr = {"es"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj = objArr[0];
        return InterpreterHelpers.addAndWrap(obj, arrayList, obj, arrayList);
    }

    /**
     * hy, ru, ku, ku_Cyrl, az; ku and its Cyrillic-suffixed form are separate entries.
     */
    public static List getCodesCaucasusKurdish() {
        Object[] objArr = {"hy", "ru", "ku", "ku_Cyrl", "az"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * en followed by cy, ga, gd.
     */
    public static List getCodesCelticUk() {
        Object[] objArr = {"en", "cy", "ga", "gd"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * fa, ps, uz_Arab, tk.
     */
    public static List getCodesAfghanistan() {
        Object[] objArr = {"fa", "ps", "uz_Arab", "tk"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Only am.
     */
    public static List getCodeAmharic() {
        Object[] objArr = {"am"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj = objArr[0];
        return InterpreterHelpers.addAndWrap(obj, arrayList, obj, arrayList);
    }

    /**
     * Eight codes beginning ka, ab, os, ending with the suffixed ku_Cyrl and lzz_Geor.
     */
    public static List getCodesGeorgia() {
        Object[] objArr = {"ka", "ab", "os", "xmf", "ru", "hy", "ku_Cyrl", "lzz_Geor"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Nine codes, am first and gez last.
     */
    public static List getCodesHorn() {
        Object[] objArr = {"am", "en", "om", "so", "ti", "sid", "wal", "aa", "gez"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * es, en, arn.
     */
    public static List getCodesSpanishEnglishArauco() {
        Object[] objArr = {"es", "en", "arn"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Only sq.
     */
    public static List getCodeAlbanian() {
        Object[] objArr = {"sq"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj = objArr[0];
        return InterpreterHelpers.addAndWrap(obj, arrayList, obj, arrayList);
    }

    /**
     * Only pt.
     */
    public static List getCodesCapeVerde() {
        Object[] objArr = {"pt"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj = objArr[0];
        return InterpreterHelpers.addAndWrap(obj, arrayList, obj, arrayList);
    }

    /**
     * kl then da.
     */
    public static List getCodesGreenlandDanish() {
        Object[] objArr = {"kl", "da"};
        ArrayList arrayList = new ArrayList(objArr.length);
        Object obj;
        for (int i = 0; i < objArr.length; i = InterpreterHelpers.appendAndAdvance(obj, arrayList, obj, i, 1)) {
            obj = objArr[i];
        }
        return Collections.unmodifiableList(arrayList);
    }
}
