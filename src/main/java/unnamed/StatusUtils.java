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
    public static final boolean isNotCodeEight(int code) { return (code != 8); }

    /**
     * The code argument is ignored; the runnable goes to the shared TaskRunnable.
     */
    public static final void postToMainThread(int code, Runnable r) {
        ((TaskRunnable) ServiceHolder.getInstance().value).post(r);
    }

    /**
     * Only codes 1 to 3 are valid; any other code throws NullPointerException via throw null.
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
     * Uses the same codes as budgetReasonName and returns the user-facing text; unknown codes
     * throw the same way.
     */
    public static String budgetReasonMessage(int reason) {
        switch (reason) {
            case 2: return "本地预算等待超过本次时限";
            case 1: return "本地可用模型预算不足";
            case 3: return "请求仍在限流等待期";
            default: throw null;
        }
    }

    public static int sizePlusTwo(int value, int first, int second) {
        return SizeCalculator.sizeOf(value) + first + second;
    }

    public static int sizePlusThree(int value, int first, int second, int third) {
        return SizeCalculator.sizeOf(value) + first + second + third;
    }

    /**
     * Mutates the builder: it creates the property map if absent and stores the tag under
     * TagType.class. The spec then gets an unmodifiable snapshot, so later builder changes do not
     * reach it.
     */
    public static FieldSpec buildWithTag(int tag, FieldSpecBuilder builder) {
        TagValue tagValue = new TagValue(tag);
        HashMap properties = (HashMap) builder.properties;
        if (properties == null) {
            properties = new HashMap<>();
            builder.properties = properties;
        }
        properties.put(TagType.class, tagValue);
        return new FieldSpec((String) builder.name,
            (HashMap) builder.properties == null ? Collections.EMPTY_MAP
                : Collections.unmodifiableMap(new HashMap<>((HashMap) builder.properties)));
    }

    /**
     * Keeps the finished batch and hands back a fresh empty one to continue filling.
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
     * A null argument ends in IllegalArgumentException.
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
     * Throws for any non-null value; only null passes.
     */
    public static void checkNullCast(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void copyUnmodifiable(HashMap map) {
        Collections.unmodifiableMap(new HashMap<>(map));
    }

    /**
     * Steps by code point so supplementary characters are tested whole. An empty string counts as
     * blank, and a null string throws.
     */
    public static boolean isBlank(String text) {
        int length = text.length();
        int codePoint;
        for (int index = 0; index < length; index += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws NullPointerException for an unknown mode, unlike ocrModeToString.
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
     * Unknown states yield the four-letter text "null", not a null reference.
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

    /**
     * Unknown modes return the text "null" instead of throwing.
     */
    public static String ocrModeToString(int mode) {
        switch (mode) {
            case 1: return "BOOK_OCR";
            case 2: return "BOOK_TEXT";
            case 3: return "STREET_IMAGE";
            case 4: return "STREET_TEXT";
            default: return "null";
        }
    }
}
