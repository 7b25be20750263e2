/*
 * Static helpers that translate small 1-based integer codes to and from their names, fold values
 * into hash codes, join strings, build fixed unmodifiable lists and read a long from a string map.
 * Several name lookups throw a NullPointerException through throw null for codes they do not know.
 * stateName, cacheSourceName and cameraStateNameOrNull instead return the text "null".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.core.Mat;

public abstract class CameraStateUtils implements CommonContract {
    /**
     * Holds codes 1 to 14 in order. copySequence takes prefixes of it, so it limits how many codes
     * can be enumerated.
     */
    public static final int[] SEQUENCE = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};

    /**
     * Covers codes 1 to 8; any other code, including 0, yields the text "null" rather than
     * throwing.
     */
    public static String stateName(int state) {
        switch(state) {
            case 1: return "UNINITIALIZED";
            case 2: return "INITIALIZED";
            case 3: return "GET_SURFACE";
            case 4: return "OPENING";
            case 5: return "OPENED";
            case 6: return "CLOSED";
            case 7: return "RELEASING";
            case 8: return "RELEASED";
            default: return "null";
        }
    }

    /**
     * Returns 1 to 5 for the known names, matched case-sensitively. A null or unknown name is
     * reported through AppLog and mapped to 0, so 0 means no valid purpose.
     */
    public static int parsePurpose(final String name) {
        if (name == null) {
            AppLog.reportNull("Name is null");
            return 0;
        }
        if (name.equals("ACTIVE_INPUT")) return 1;
        if (name.equals("RETRY_CHECKPOINT")) return 2;
        if (name.equals("SUPPLEMENT")) return 3;
        if (name.equals("TEMPORARY")) return 4;
        if (name.equals("USER_KEPT")) return 5;
        AppLog.reportInvalid("No enum constant com.calnomex.livevoiceinterpreter.CaptureWorkspaceStore.Purpose." + name);
        return 0;
    }
    /**
     * Returns a fresh array holding the first length codes, e.g. 3 gives {1, 2, 3}. A length above
     * 14 makes System.arraycopy throw IndexOutOfBoundsException, and a negative one fails when the
     * array is allocated.
     */
    public static int[] copySequence(int length) {
        int[] result = new int[length];
        System.arraycopy(SEQUENCE, 0, result, 0, length);
        return result;
    }

    /**
     * Does a linear search over codes 1 to 5, comparing modeName with the input; e.g. "movie"
     * gives 3. A null or unmatched name falls back to 1, the code of "smart_general".
     */
    public static int parseMode(String mode) {

        if (mode != null) {
            for (int candidate : copySequence(5)) {
                if (modeName(candidate).equals(mode)) return candidate;
            }
        }
        return 1;
    }
    /**
     * A required code of 0 throws NullPointerException; any other code is compared by plain
     * equality.
     */
    public static boolean matchesState(int required, int state) {
        switch(required) {
            case 0: throw null;
            default: return required == state;
        }
    }
    /**
     * Codes 1 to 5 all map to the same string; any other code throws NullPointerException.
     */
    public static String emptyLabel(int type) {

        switch (type) {
            case 1: return "";
            case 2: return "";
            case 3: return "";
            case 4: return "";
            case 5: return "";
            default: throw null;
        }
    }
    /**
     * Inverse of parseMode for codes 1 to 5; other codes throw NullPointerException.
     */
    public static String modeName(int mode) {
        switch (mode) {
            case 1: return "smart_general";
            case 2: return "news_live";
            case 3: return "movie";
            case 4: return "short_video";
            case 5: return "music_experimental";
            default: throw null;
        }
    }
    /** Scene 1 (face to face) and scene 2 (airport) as the native echo canceller's strength. */
    public static int toNativeStrength(int scene) {
        // Each of the two scenes maps to the same number; any other scene throws
        // NullPointerException.
        switch (scene) {
            case 1: return 1;
            case 2: return 2;
            default: throw null;
        }
    }
    /**
     * Steps 1 to 4 each have a fixed status text; any other step throws NullPointerException.
     */
    public static String progressMessage(int progress) {
        switch (progress) {
            case 1: return "正在整理日志";
            case 2: return "正在验证应用";
            case 3: return "正在上传日志";
            case 4: return "";
            default: throw null;
        }
    }
    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, so a=0, b=31, flag=true yields
     * 38161. Int overflow wraps silently.
     */
    public static int combineHashBoolean(int a, int b, boolean flag) {
        return (a + Boolean.hashCode(flag)) * b;
    }

    /**
     * Long.hashCode folds the high and low 32 bits with XOR, so value=5, a=10, b=31 gives (10 + 5)
     * * 31 = 465.
     */
    public static int combineHashLong(long value, int a, int b) {

        return (a + Long.hashCode(value)) * b;
    }
    /**
     * The string comes first despite the parameter name: (5, "id") returns "id5".
     */
    public static String concatIntSuffix(int value, String suffix) {
        return new StringBuilder(suffix).append(value).toString();
    }

    public static String concatIntBoth(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }
    /**
     * The string comes first, then the object's string form; a null object appends "null".
     */
    public static String concatObject(Object obj, String s) {
        return new StringBuilder(s).append(obj).toString();
    }
    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }
    /**
     * Appends to the caller's builder, so sb keeps both strings after the call, and the result
     * includes anything sb already held.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {

        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
    /**
     * Returns the list wrapped unmodifiable. The loop index comes only from the value
     * InterpreterHelpers.appendAndAdvance returns, so the loop ends only when that call moves it
     * to 7.
     */
    public static List emptyList() {
        Object[] items = {"", "", "", "", "",
         "", ""};
        ArrayList result = new ArrayList<>(7);
        Object item;
        for (int i = 0; i < 7; i = InterpreterHelpers.appendAndAdvance(item, result, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(result);
    }
    /**
     * Calls m() on each of the five Mats in argument order. A null argument throws
     * NullPointerException and leaves the later ones untouched.
     */
    public static void releaseMats(Mat a, Mat b, Mat c, Mat d, Mat e) {

        a.m();
        b.m();
        c.m();
        d.m();
        e.m();
    }
    public static List kazakhstanPrimaryLanguages() {
        Object[] items = {"", "kk"};
        ArrayList result = new ArrayList<>(2);
        Object item;
        for (int i = 0; i < 2; i = InterpreterHelpers.appendAndAdvance(item, result, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(result);
    }

    public static List laosLanguages() {
        Object[] items = {"", "", "", "", ""};
        ArrayList result = new ArrayList<>(5);
        Object item;
        for (int i = 0; i < 5; i = InterpreterHelpers.appendAndAdvance(item, result, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(result);
    }
    /**
     * Unlike the looped builders, this hands the single item and the list to
     * InterpreterHelpers.addAndWrap and returns whatever that call gives back.
     */
    public static List singleEmptyList() {
        Object[] items = {""};
        ArrayList result = new ArrayList<>(1);
        Object item = items[0];
        return InterpreterHelpers.addAndWrap(item, result, item, result);
    }
    public static List lebanonLanguages() {
        Object[] items = {"", "", "", "", "", ""};
        ArrayList result = new ArrayList<>(6);
        Object item;
        for (int i = 0; i < 6; i = InterpreterHelpers.appendAndAdvance(item, result, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(result);
    }
    public static List austriaLanguages() {
        Object[] items = {"", "", "", "", "",
         "", "", ""};
        ArrayList result = new ArrayList<>(8);
        Object item;
        for (int i = 0; i < 8; i = InterpreterHelpers.appendAndAdvance(item, result, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(result);
    }
    public static List liechtensteinLanguages() {
        Object[] items = {"", "", ""};
        ArrayList result = new ArrayList<>(3);
        Object item;
        for (int i = 0; i < 3; i = InterpreterHelpers.appendAndAdvance(item, result, item, i, 1)) {
            item = items[i];
        }
        return Collections.unmodifiableList(result);
    }
    public static List singleEmptyListCopy() {
        Object[] items = {""};
        ArrayList result = new ArrayList<>(1);
        Object item = items[0];
        return InterpreterHelpers.addAndWrap(item, result, item, result);
    }
    /**
     * Names ten camera states, 1 to 10. Unknown codes throw NullPointerException, unlike
     * cameraStateNameOrNull, which returns "null" for them.
     */
    public static String cameraStateName(int state) {
        switch (state) {
            case 1: return "RELEASED";
            case 2: return "RELEASING";
            case 3: return "INITIALIZED";
            case 4: return "PENDING_OPEN";
            case 5: return "CLOSING";
            case 6: return "REOPENING_QUIRK";
            case 7: return "REOPENING";
            case 8: return "OPENING";
            case 9: return "OPENED";
            case 10: return "CONFIGURED";
            default: throw null;
        }
    }
    /**
     * Turns a 1-based code into a 0-based index, e.g. 3 gives 2; code 0 throws
     * NullPointerException through decrement.
     */
    public static int ordinal(int value) {
        return decrement(value);
    }

    public static String join(String a, String b, String c) {
        return concatThree(a, b, c);
    }

    public static int decrement(int value) {
        switch (value) {
            case 0: throw null;
            default: return value - 1;
        }
    }
    public static String cacheSourceName(int source) {
        switch (source) {
            case 1: return "CLOUD_CACHE";
            case 2: return "CLOUD_GENERATED";
            case 3: return "LOCAL_CACHE";
            case 4: return "LOCAL_GENERATED";
            default: return "null";
        }
    }
    public static String cameraStateNameOrNull(int state) {
        switch (state) {
            case 1: return "RELEASED";
            case 2: return "RELEASING";
            case 3: return "INITIALIZED";
            case 4: return "PENDING_OPEN";
            case 5: return "CLOSING";
            case 6: return "REOPENING_QUIRK";
            case 7: return "REOPENING";
            case 8: return "OPENING";
            case 9: return "OPENED";
            case 10: return "CONFIGURED";
            default: return "null";
        }
    }

    /** The field's value as a long; -1 when it is missing or not a number. */
    public static long parseLongOrDefault(String key, java.util.Map<String, String> fields) {
        // A missing key and a stored "-1" both give -1L, so callers cannot tell them apart; a null
        // map throws NullPointerException.
        String value = fields.get(key);
        if (value == null) {
            return -1L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}
