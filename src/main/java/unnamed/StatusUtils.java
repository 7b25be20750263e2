/*
 * Static helpers in several groups. Switch tables turn integer codes into names or messages: some
 * throw NullPointerException on an unknown code via throw null, while resultStateToString and
 * ocrModeToString return the string "null". Field property maps are built from single-entry
 * HashMaps keyed by a Class and frozen as unmodifiable copies. Smaller helpers post runnables
 * through ServiceHolder's handler, collect BatchEvents into EventBatch lists, close resources and
 * test strings for blankness.
 */
package unnamed;

import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class StatusUtils {
    /**
     * Returns false only for code 8.
     */
    public static final boolean isNotCodeEight(int code) { return (code != 8); }

    /**
     * Posts r through the LooperHandler held as ServiceHolder.getInstance().target; code is
     * ignored, and runInBackground below posts in exactly the same way.
     */
    public static final void postToMainThread(int code, Runnable r) {
        ((LooperHandler) ServiceHolder.getInstance().target).post(r);
    }

    public static final void runInBackground(int code, Runnable r) {
        postToMainThread(code, r);
    }

    /**
     * Codes 1 to 3 line up with budgetReasonMessage, so a new reason needs a case in both methods.
     */
    public static String budgetReasonName(int reason) {
        switch (reason) {
            case 2: return "budget_wait";
            case 1: return "budget_unavailable";
            case 3: return "budget_restricted";
            default: throw null;
        }
    }

    /**
     * User-facing text for the same codes: 2 says the local budget wait ran past this request's
     * time limit, 1 says the local model budget is insufficient, and 3 says the request is still
     * waiting out a rate limit.
     */
    public static String budgetReasonMessage(int reason) {
        switch (reason) {
            case 2: return "本地预算等待超过本次时限";
            case 1: return "本地可用模型预算不足";
            case 3: return "请求仍在限流等待期";
            default: throw null;
        }
    }

    /**
     * Names an AudioWriter result: 1 done, 2 stopped, 3 invalid, 4 no progress; other codes throw
     * like budgetReasonName.
     */
    public static String statusName(int status) {
        switch (status) {
            case 1: return "DONE";
            case 2: return "STOPPED";
            case 3: return "INVALID";
            case 4: return "NO_PROGRESS";
            default: throw null;
        }
    }

    /**
     * Returns value unchanged so the check can sit inside an expression; null throws
     * NullPointerException.
     */
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Uses plain int addition on top of SizeCalculator.sizeOf, so a sum past Integer.MAX_VALUE
     * wraps to a negative number.
     */
    public static int sizePlusTwo(int value, int first, int second) {
        return SizeCalculator.sizeOf(value) + first + second;
    }

    public static int sizePlusThree(int value, int first, int second, int third) {
        return SizeCalculator.sizeOf(value) + first + second + third;
    }

    /**
     * Stores a TagValue for tag under TagType.class in the builder's property map, creating and
     * attaching the map if it is absent and replacing any earlier tag. The builder keeps the
     * mutable map, while the FieldDescriptor gets an unmodifiable copy, so later edits to the
     * builder do not reach it.
     */
    public static FieldDescriptor buildWithTag(int tag, FieldSpecBuilder builder) {
        TagValue tagValue = new TagValue(tag);
        HashMap properties = (HashMap) builder.properties;
        if (properties == null) {
            properties = new HashMap<>();
            builder.properties = properties;
        }
        properties.put(TagType.class, tagValue);
        return new FieldDescriptor((String) builder.name,
            (HashMap) builder.properties == null ? Collections.EMPTY_MAP
                : Collections.unmodifiableMap(new HashMap<>((HashMap) builder.properties)));
    }

    /**
     * Closes out batch by appending it to list and returns a new EventBatch, so callers reassign
     * with batch = appendAndStartNew(list, batch).
     */
    public static EventBatch appendAndStartNew(ArrayList list, EventBatch batch) {
        list.add(batch);
        return new EventBatch();
    }

    public static HashMap singletonNumberMap(Class type, NumberValue value) {
        HashMap map = new HashMap<>();
        map.put(type, value);
        return map;
    }

    public static HashMap singletonTagMap(Class type, TagValue value) {
        HashMap map = new HashMap<>();
        map.put(type, value);
        return map;
    }

    public static Map immutableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    /**
     * The map argument is copied but does not affect the returned NumberValue; newTagValue below
     * has the same shape.
     */
    public static NumberValue newNumberValue(HashMap map, int value) {
        Collections.unmodifiableMap(new HashMap<>(map));
        return new NumberValue(value);
    }

    public static TagValue newTagValue(HashMap map, int value) {
        Collections.unmodifiableMap(new HashMap<>(map));
        return new TagValue(value);
    }

    public static void addEvent(int code, EventKind kind, long value, EventBatch batch) {
        batch.add(new BatchEvent(code, kind, value));
    }

    /**
     * Every non-null argument is an AutoCloseable and is closed by its own close(); a null
     * argument matches none of the checks and ends in IllegalArgumentException.
     */
    public static void closeResource(AutoCloseable closeable) throws Exception {
        if (closeable instanceof AutoCloseable) {
            closeable.close();
            return;
        }
        if (closeable instanceof ExecutorService) {
            ExecutorService service = (ExecutorService) closeable;
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                service.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        if (!(closeable instanceof TypedArray)) {
            throw new IllegalArgumentException();
        }
        ((TypedArray) closeable).recycle();
    }

    /**
     * Lets only null through; any other value throws ClassCastException.
     */
    public static void checkNullCast(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Takes a snapshot, so later changes to map do not show through, and the returned view rejects
     * mutation with UnsupportedOperationException.
     */
    public static Map copyUnmodifiable(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static boolean isBlank(String text) {
        int length = text.length();
        int codePoint;
        // Steps by code point, so a surrogate pair counts as one character; an empty string
        // returns true, and null throws NullPointerException.
        for (int index = 0; index < length; index += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unknown modes throw NullPointerException, unlike ocrModeToString below, which maps the same
     * codes but returns "null" for any other.
     */
    public static String ocrModeName(int mode) {
        switch (mode) {
            case 1: return "BOOK_OCR";
            case 2: return "BOOK_TEXT";
            case 3: return "STREET_IMAGE";
            case 4: return "STREET_TEXT";
            default: throw null;
        }
    }

    /**
     * Unknown states yield the four-letter string "null", not a null reference.
     */
    public static String resultStateToString(int state) {
        switch (state) {
            case 1: return "COMPLETE";
            case 2: return "STALE_GENERATION";
            case 3: return "FAILED";
            case 4: return "STALLED";
            default: return "null";
        }
    }

    public static String ocrModeToString(int mode) {
        switch (mode) {
            case 1: return "BOOK_OCR";
            case 2: return "BOOK_TEXT";
            case 3: return "STREET_IMAGE";
            case 4: return "STREET_TEXT";
            default: return "null";
        }
    }

    // Field property maps: a map holds one tag under its annotation type, the tag of the next
    // level is numbered after an unmodifiable copy of the map is taken, and the outermost map is
    // copied once more.

    public static HashMap singletonMapOf(Class type, Object value) {
        HashMap map = new HashMap<>();
        map.put(type, value);
        return map;
    }

    public static Map copyAsUnmodifiable(HashMap map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    /**
     * This alias and the nine after it all delegate to singletonMapOf and return a new mutable
     * single-entry map; only their names differ.
     */
    public static HashMap singletonMapOfPf(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap singletonMapOfField(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap singletonMap(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap mapWith(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap annotate(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap attach(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap bindClass(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap bindFieldClass(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap forType(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    public static HashMap wrap(Class type, Object value) {
        return singletonMapOf(type, value);
    }

    /**
     * From here through bindFieldIndex, each method takes an unmodifiable copy of map, discards
     * it, and returns a new object built only from value; only the result type varies from method
     * to method.
     */
    public static IntArgFactory buildOneAndCopy(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new IntArgFactory(value);
    }

    public static FieldInfo buildPfAndCopy(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new FieldInfo(value);
    }

    public static FieldInfo buildFieldAndCopy(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new FieldInfo(value);
    }

    public static IntArgFactory buildAndCopy(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new IntArgFactory(value);
    }

    public static FieldInfo withDepth(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new FieldInfo(value);
    }

    public static FieldInfo withIndex(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new FieldInfo(value);
    }

    public static IntArgFactory withLevel(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new IntArgFactory(value);
    }

    public static ProtoFieldTag withOption(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new ProtoFieldTag(value);
    }

    public static FieldInfo withSize(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new FieldInfo(value);
    }

    public static TagInfo withTag(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new TagInfo(value);
    }

    public static TypeLeaf nest(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new TypeLeaf(value);
    }

    public static IntArgFactory bindIndex(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new IntArgFactory(value);
    }

    public static FieldInfo bindFieldIndex(HashMap map, int value) {
        copyAsUnmodifiable(map);
        return new FieldInfo(value);
    }

    /**
     * This overload and the seven methods after it each return copyAsUnmodifiable(map) directly.
     */
    public static Map buildOneAndCopy(HashMap map) {
        return copyAsUnmodifiable(map);
    }

    public static Map build(HashMap map) {
        return copyAsUnmodifiable(map);
    }

    public static Map complete(HashMap map) {
        return copyAsUnmodifiable(map);
    }

    public static Map finish(HashMap map) {
        return copyAsUnmodifiable(map);
    }

    public static Map register(HashMap map) {
        return copyAsUnmodifiable(map);
    }

    public static Map retain(HashMap map) {
        return copyAsUnmodifiable(map);
    }

    public static Map seal(HashMap map) {
        return copyAsUnmodifiable(map);
    }

    public static Map verify(HashMap map) {
        return copyAsUnmodifiable(map);
    }
}
