/*
 * Static factories that each return a new read-only list of language codes, some with an
 * underscore suffix such as bs_Cyrl. Every method copies an Object array literal element by
 * element into an ArrayList sized to the array length. It then wraps that list with
 * Collections.unmodifiableList, so callers see the literal's order, and any add, remove or set
 * throws UnsupportedOperationException. Several lists are prefixes of others or differ from
 * another list by one entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class LanguageLists {
    /**
     * Three codes, kept in literal order.
     */
    public static List getPapuaNewGuineaLocales() {
        Object[] codes = {"tpi", "en", "ho"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        // i is never incremented here. The next index is whatever appendAndAdvance returns when
        // given the code read in the body, the list, the current index and a step of 1, and the
        // loop stops once that returned index reaches 3.
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        // A new wrapper over a new list is built on each call, so two calls return distinct but
        // equal lists.
        return Collections.unmodifiableList(list);
    }

    /**
     * Nine codes starting with en. The capacity of 9 matches the array, so the list never grows.
     */
    public static List getEnFilCebIloHilWarPagMdhTsgLocales() {
        Object[] codes = {"en", "fil", "ceb", "ilo", "hil", "war", "pag", "mdh", "tsg"};
        ArrayList list = new ArrayList<>(9);
        Object code;
        for (int i = 0; i < 9; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Five codes, two of them with an underscore suffix. getBsBsCyrlHrSrSrLatnEnLocales returns
     * the same five followed by en.
     */
    public static List getBsBsCyrlHrSrSrLatnLocales() {
        Object[] codes = {"bs", "bs_Cyrl", "hr", "sr", "sr_Latn"};
        ArrayList list = new ArrayList<>(5);
        Object code;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Seven codes whose first three are exactly the list from getDaDeKlLocales.
     */
    public static List getDaDeKlEnSvFoJutLocales() {
        Object[] codes = {"da", "de", "kl", "en", "sv", "fo", "jut"};
        ArrayList list = new ArrayList<>(7);
        Object code;
        for (int i = 0; i < 7; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes. Compare getArFaMlLocales, which has ml in place of bal and puts fa second.
     */
    public static List getArBalFaLocales() {
        Object[] codes = {"ar", "bal", "fa"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes ending with the suffixed zh_Hant, which getFrTyZhHantLocales also ends with.
     */
    public static List getEsEnZhHantLocales() {
        Object[] codes = {"es", "en", "zh_Hant"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two codes, ur then en. The order follows the literal, not the alphabet.
     */
    public static List getQatarLocales() {
        Object[] codes = {"ur", "en"};
        ArrayList list = new ArrayList<>(2);
        Object code;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Four codes led by pl. The array length of 4 bounds both the capacity and the loop.
     */
    public static List getPlDeCsbLtLocales() {
        Object[] codes = {"pl", "de", "csb", "lt"};
        ArrayList list = new ArrayList<>(4);
        Object code;
        for (int i = 0; i < 4; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two codes, ar then apc.
     */
    public static List getArApcLocales() {
        Object[] codes = {"ar", "apc"};
        ArrayList list = new ArrayList<>(2);
        Object code;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Five codes led by pt, with en, fr and es before gl.
     */
    public static List getPtEnFrEsGlLocales() {
        Object[] codes = {"pt", "en", "fr", "es", "gl"};
        ArrayList list = new ArrayList<>(5);
        Object code;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two codes, pau then en.
     */
    public static List getPauEnLocales() {
        Object[] codes = {"pau", "en"};
        ArrayList list = new ArrayList<>(2);
        Object code;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes. getGnEsLocales returns the first two of them.
     */
    public static List getGnEsDeLocales() {
        Object[] codes = {"gn", "es", "de"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two codes, the same as getGnEsDeLocales without the trailing de.
     */
    public static List getGnEsLocales() {
        Object[] codes = {"gn", "es"};
        ArrayList list = new ArrayList<>(2);
        Object code;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes. getArBalFaLocales shares ar and fa but has bal between them.
     */
    public static List getArFaMlLocales() {
        Object[] codes = {"ar", "fa", "ml"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes led by fr, then rcf and ta.
     */
    public static List getFrRcfTaLocales() {
        Object[] codes = {"fr", "rcf", "ta"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Eight codes. Dropping the final sq gives exactly getSrSrLatnHuRoHrSkUkLocales.
     */
    public static List getSrSrLatnHuRoHrSkUkSqLocales() {
        Object[] codes = {"sr", "sr_Latn", "hu", "ro", "hr", "sk", "uk", "sq"};
        ArrayList list = new ArrayList<>(8);
        Object code;
        for (int i = 0; i < 8; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Six codes: the five from getBsBsCyrlHrSrSrLatnLocales in the same order, then en.
     */
    public static List getBsBsCyrlHrSrSrLatnEnLocales() {
        Object[] codes = {"bs", "bs_Cyrl", "hr", "sr", "sr_Latn", "en"};
        ArrayList list = new ArrayList<>(6);
        Object code;
        for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes that form the head of getDaDeKlEnSvFoJutLocales.
     */
    public static List getDaDeKlLocales() {
        Object[] codes = {"da", "de", "kl"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Seven codes, the eight-entry sr list without its last entry, sq.
     */
    public static List getSrSrLatnHuRoHrSkUkLocales() {
        Object[] codes = {"sr", "sr_Latn", "hu", "ro", "hr", "sk", "uk"};
        ArrayList list = new ArrayList<>(7);
        Object code;
        for (int i = 0; i < 7; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes, rw followed by en and fr.
     */
    public static List getRwEnFrLocales() {
        Object[] codes = {"rw", "en", "fr"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two codes, ar then ars.
     */
    public static List getSaudiArabiaLocales() {
        Object[] codes = {"ar", "ars"};
        ArrayList list = new ArrayList<>(2);
        Object code;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Ten codes led by bn and en. The capacity of 10 matches the array.
     */
    public static List getBnEnRktSylRhgCcpMyGrtMroMniLocales() {
        Object[] codes = {"bn", "en", "rkt", "syl", "rhg", "ccp", "my", "grt", "mro", "mni"};
        ArrayList list = new ArrayList<>(10);
        Object code;
        for (int i = 0; i < 10; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes, en first, then pis and rug.
     */
    public static List getEnPisRugLocales() {
        Object[] codes = {"en", "pis", "rug"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes, fr first, then en and crs.
     */
    public static List getFrEnCrsLocales() {
        Object[] codes = {"fr", "en", "crs"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Nine codes led by ar and en, including the suffixed ha_Arab.
     */
    public static List getArEnApdBejFvrHaArabMlsFiaZagLocales() {
        Object[] codes = {"ar", "en", "apd", "bej", "fvr", "ha_Arab", "mls", "fia", "zag"};
        ArrayList list = new ArrayList<>(9);
        Object code;
        for (int i = 0; i < 9; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two codes, ar then en, which are also the first two entries of
     * getArEnApdBejFvrHaArabMlsFiaZagLocales.
     */
    public static List getArEnLocales() {
        Object[] codes = {"ar", "en"};
        ArrayList list = new ArrayList<>(2);
        Object code;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Ten codes led by sv, fi and en. At ten entries this ties with the bn list as the longest
     * here.
     */
    public static List getSvFiEnFitSeRmuYiSmjSmaIaLocales() {
        Object[] codes = {"sv", "fi", "en", "fit", "se", "rmu", "yi", "smj", "sma", "ia"};
        ArrayList list = new ArrayList<>(10);
        Object code;
        for (int i = 0; i < 10; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes, es first, then qu and ay.
     */
    public static List getEsQuAyLocales() {
        Object[] codes = {"es", "qu", "ay"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Three codes. getFrTyLocales returns the same list without zh_Hant.
     */
    public static List getFrTyZhHantLocales() {
        Object[] codes = {"fr", "ty", "zh_Hant"};
        ArrayList list = new ArrayList<>(3);
        Object code;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Two codes, fr then ty, which are the first two of getFrTyZhHantLocales.
     */
    public static List getFrTyLocales() {
        Object[] codes = {"fr", "ty"};
        ArrayList list = new ArrayList<>(2);
        Object code;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(code, list, code, i, 1)) {
            code = codes[i];
        }
        return Collections.unmodifiableList(list);
    }
}
