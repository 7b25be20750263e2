/*
 * Turns a failed Gemini call into a classified error and gives per-model views of it. fromError
 * walks the JSON error object, keeping the longest retry delay, an invalid-key reason, any per-day
 * quota id and one ErrorDetail per quota violation. The constructor then gathers the model names
 * of MODEL details. forModel narrows the details to one model, and isTemporary, message and
 * delayFor tell callers whether to wait and how long. addMillis and scaledBy do saturating time
 * arithmetic for such waits.
 */
package unnamed;

import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Gemini API error read from its HTTP status and JSON body: kind 1 is an exhausted quota or
 * rate limit, kind 2 an invalid key, 0 anything else. status is 1 when the quota only recovers
 * the next day. Also holds the model-name helpers the quota code shares.
 */
public final class ModelNames {
    public final int code;
    public final int kind;
    /**
     * Always equal to kind. In the same way, retryDelayMillis and defaultDelay below are always
     * equal to retryDelayMs.
     */
    public final int category;
    public final int status;
    public final String text;
    public final String model;
    public final long retryDelayMs;
    public final long retryDelayMillis;
    public final long defaultDelay;
    public final List<ErrorDetail> details;
    /**
     * items and keys are one shared list: the values of MODEL details in detail order, duplicates
     * kept. restrictions is the details list itself.
     */
    public final List items;
    public final List keys;
    public final List restrictions;

    public ModelNames(int code, int kind, int status, String text, String model, long retryDelayMs,
                      List<ErrorDetail> details) {
        this.code = code;
        this.kind = kind;
        this.category = kind;
        this.status = status;
        // Null text and model are stored as empty strings, so readers of these fields never see
        // null.
        this.text = text == null ? "" : text;
        this.model = model == null ? "" : model;
        this.retryDelayMs = retryDelayMs;
        this.retryDelayMillis = retryDelayMs;
        this.defaultDelay = retryDelayMs;
        // details is kept as passed, not copied. A null list makes the loop below throw
        // NullPointerException.
        this.details = details;
        List names = new ArrayList();
        for (ErrorDetail detail : details) {
            // Only MODEL details with a non-empty value count. fromError stores those values
            // already normalized, so matches can compare them with normalize(model).
            if (detail.kind == DetailKind.MODEL && !detail.value.isEmpty()) {
                names.add(detail.value);
            }
        }
        this.items = names;
        this.keys = names;
        this.restrictions = details;
    }

    /** A quota error for model with no further detail. */
    public static ModelNames ofModel(String model) {
        // Code 429 with kind 1 and status 0 makes this a per-minute quota error, so isTemporary is
        // true. With no details and a zero delay, delayFor gives 0 unless a detail carries its own
        // delay.
        return new ModelNames(429, 1, 0, "", model, 0L, Collections.emptyList());
    }

    public static ModelNames fromName(String model) {
        return ofModel(model);
    }

    public static ModelNames classify(int code, String body, String retryAfter, String model) {
        return fromError(code, body, retryAfter, model);
    }

    public static ModelNames fromError(int code, String body, String retryAfter, String model) {
        String status = "";
        // The raw body serves as the message unless the JSON holds its own error.message.
        String message = body == null ? "" : body;
        // The Retry-After header sets the starting delay. A retryDelay in the details can only
        // raise it, never lower it.
        long delayMs = parseSeconds(retryAfter);
        boolean perDay = false;
        boolean invalidKey = false;
        List<ErrorDetail> details = new ArrayList<>();
        // Any exception from parsing, such as a body that is not a JSON object, is swallowed. The
        // result then rests on code, the raw body and the header, plus whatever details were
        // gathered before the failure.
        try {
            JSONObject error = new JSONObject(body).optJSONObject("error");
            if (error != null) {
                status = error.optString("status", "");
                message = error.optString("message", message);
                JSONArray list = error.optJSONArray("details");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject detail = list.optJSONObject(i);
                    if (detail == null) {
                        continue;
                    }
                    // Example: Retry-After "10" with detail delays "41s" and "5s" gives 10000,
                    // then 41000, and it stays 41000.
                    String delay = detail.optString("retryDelay", "");
                    if (!delay.isEmpty()) {
                        delayMs = Math.max(delayMs, parseSeconds(delay));
                    }
                    if ("API_KEY_INVALID".equals(detail.optString("reason", ""))) {
                        invalidKey = true;
                    }
                    // Each violation is built with delayMs as known at that point. A violation
                    // listed before a longer retryDelay therefore carries the smaller value.
                    JSONArray violations = detail.optJSONArray("violations");
                    for (int j = 0; violations != null && j < violations.length(); j++) {
                        JSONObject violation = violations.optJSONObject(j);
                        if (violation == null) {
                            continue;
                        }
                        String quotaId = violation.optString("quotaId", "");
                        // Any quotaId containing PerDay marks the whole error as per-day. This
                        // only matters when kind ends up 1.
                        if (quotaId.contains("PerDay")) {
                            perDay = true;
                        }
                        JSONObject dimensions = violation.optJSONObject("quotaDimensions");
                        String dimensionModel = dimensions == null ? "" : dimensions.optString("model", "");
                        // A violation whose quotaDimensions names a model becomes a MODEL detail
                        // with the normalized name: "models/Gemini-X" is stored as "gemini-x".
                        // Otherwise it becomes an OTHER detail keyed by its quotaId.
                        details.add(dimensionModel.isEmpty()
                                ? new ErrorDetail(DetailKind.OTHER, quotaId, delayMs, quotaId)
                                : new ErrorDetail(DetailKind.MODEL, normalize(dimensionModel), delayMs, quotaId));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        int kind;
        // Quota is checked first. A 429 is kind 1 even when a detail also says API_KEY_INVALID. A
        // 400 with that reason is kind 2, and a 500 with status INTERNAL is kind 0.
        if (code == 429 || "RESOURCE_EXHAUSTED".equals(status)) {
            kind = 1;
        } else if (invalidKey || code == 401 || "UNAUTHENTICATED".equals(status)) {
            kind = 2;
        } else {
            kind = 0;
        }
        // status is 1 only for a quota error with a per-day violation. For example, a 429 whose
        // quotaId contains PerDay gives kind 1, status 1, so isTemporary is false.
        return new ModelNames(code, kind, kind == 1 && perDay ? 1 : 0, message, model, delayMs, details);
    }

    /** Seconds as "41s", "1.5s" or "41", in milliseconds; 0 when absent or unreadable. */
    public static long parseSeconds(String value) {
        if (value == null) {
            return 0L;
        }
        String s = value.trim();
        // Only one trailing s is removed. A unit such as "2m" or "1.5ms" is left unreadable and
        // gives 0.
        if (s.endsWith("s")) {
            s = s.substring(0, s.length() - 1);
        }
        try {
            // BigDecimal keeps the fraction until the multiply, so "1.5" becomes 1500; longValue
            // then drops sub-millisecond parts, so "0.0004" gives 0. Negative values clamp to 0.
            return Math.max(0L, new BigDecimal(s).multiply(BigDecimal.valueOf(1000)).longValue());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** This error narrowed to the details that name model, or that name no model at all. */
    public ModelNames forModel(String model) {
        // The argument is normalized before matching, so "models/Gemini-X" keeps details stored as
        // "gemini-x". OTHER details are always kept.
        String name = normalize(model);
        List<ErrorDetail> kept = new ArrayList<>();
        for (ErrorDetail detail : details) {
            if (detail.kind != DetailKind.MODEL || detail.value.equals(name)) {
                kept.add(detail);
            }
        }
        // Code, kind, status, text and delay carry over unchanged, and the model is the caller's
        // unnormalized argument. Only the details, and the items derived from them, shrink.
        return new ModelNames(code, kind, status, text, model, retryDelayMs, kept);
    }

    public ModelNames forKey(String model) {
        return forModel(model);
    }

    public ModelNames findField(String model) {
        return forModel(model);
    }

    public ModelNames create() {
        // The copy shares this value's details list.
        return new ModelNames(code, kind, status, text, model, retryDelayMs, details);
    }

    public boolean matches(String model) {
        // False for an error without model-specific quota details, since items is then empty.
        return items.contains(normalize(model));
    }

    public boolean isTemporary() {
        // Only a per-minute quota error is worth waiting out. Per-day quota (status 1), an invalid
        // key and every other error give false, and isRetryable and isNonRetryable follow from
        // this.
        return kind == 1 && status != 1;
    }

    public boolean isRetryable() {
        return isTemporary();
    }

    public boolean isNonRetryable() {
        return !isRetryable();
    }

    public String message() {
        // Kind 1 picks the daily-quota-exhausted text when status is 1 and the too-frequent text
        // otherwise. Kind 0 embeds the HTTP code, for example 503.
        if (kind == 1) {
            return status == 1 ? "Gemini 今日额度已用尽" : "Gemini 请求过于频繁";
        }
        if (kind == 2) {
            return "Gemini Key 无效";
        }
        return "Gemini 服务错误（" + code + "）";
    }

    public String describe() {
        return "HTTP " + code + " kind=" + kind + " model=" + model + " retryDelayMs=" + retryDelayMs;
    }

    /** "models/gemini-x" and " Gemini-X " both give "gemini-x". */
    public static String normalize(String model) {
        // A null model gives "". Lower-casing uses Locale.ROOT, so the result does not depend on
        // the device language. The prefix check comes after lower-casing, so "MODELS/x" also gives
        // "x".
        String name = model == null ? "" : model.trim().toLowerCase(Locale.ROOT);
        return name.startsWith("models/") ? name.substring(7) : name;
    }

    public static String normalizeModel(String model) {
        return normalize(model);
    }

    /** True when the detail is a quota of exactly this model. */
    public static boolean matchesModel(ErrorDetail detail, String model) {
        return detail.kind == DetailKind.MODEL && detail.value.equals(normalize(model));
    }

    /** The wait a quota detail asks for: its own retry delay, else this error's. */
    public long delayFor(ErrorDetail detail) {
        // A zero or negative detail delay falls back to retryDelayMs. For a value from fromError,
        // that is the largest delay it saw.
        return detail.timestamp > 0L ? detail.timestamp : retryDelayMs;
    }

    public static String toKey(String model) {
        return normalize(model);
    }

    public static long addMillis(long now, long durationMs) {
        long sum = now + durationMs;
        // Adding two longs overflows only when both operands differ in sign from the sum, which
        // this bit test detects. Example: now = Long.MAX_VALUE - 5 with durationMs = 10 wraps
        // negative and returns Long.MAX_VALUE.
        return ((now ^ sum) & (durationMs ^ sum)) < 0 ? Long.MAX_VALUE : sum;
    }

    /** The time at which a wait of delayMs from now ends, saturating. */
    public static long computeWaitMillis(long now, long delayMs) {
        return addMillis(now, delayMs);
    }

    public static long scaledBy(long value, long factor) {
        // multiplyHigh gives the upper 64 bits of the 128-bit product. The low word alone is exact
        // only when the upper word is its sign extension: 0 with a non-negative low word, or -1
        // with a negative one. Otherwise the result is Long.MAX_VALUE, as for
        // scaledBy(Long.MAX_VALUE, 2).
        long high = Math.multiplyHigh(value, factor);
        long product = value * factor;
        return (high == 0L && product >= 0L) || (high == -1L && product < 0L) ? product : Long.MAX_VALUE;
    }

    public static long maxOf(long a, long b) {
        return Math.max(a, b);
    }

    /**
     * logWarning and report behave the same: both write at warning level under the GEMINI_QUOTA
     * tag.
     */
    public static void logWarning(String message) {
        Log.w("GEMINI_QUOTA", message);
    }

    public static void report(String message) {
        Log.w("GEMINI_QUOTA", message);
    }
}
