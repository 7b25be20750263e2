/*
 * Keeps per-model request and token usage, plus a list of timed restrictions, in one JSON document
 * under the "ledger" preference. The constructor loads that document. It moves the older per-model
 * format (blockedUntil and dailyBlocked fields) into schema 2 restrictions and writes it back, and
 * it falls back to block times alone when parsing fails. tryAcquire asks waitMillisFor whether a
 * request fits; only a zero wait records the request and saves the whole ledger. usageFor rolls
 * each model's day over and drops expired history, so reads see current counts. tryAcquire,
 * waitMillisFor, remainingRequests and projectBlockedMillis lock the ledger; usageFor,
 * modelBlockedMillis and save take no lock of their own.
 */
package unnamed;

import android.content.SharedPreferences;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RateLimitLedger
{
    /**
     * Maps a normalized model name to its usage: text holds the day the count belongs to, index
     * holds that day's request count, and history holds recent (timestamp, token count) entries.
     */
    public final HashMap modelUsage;
    /**
     * Holds one restriction per (scope, period, model, source) key when entries come through
     * addOrMergeRestriction; every lookup scans the whole list.
     */
    public final ArrayList restrictions;
    public final AudioMuteStore context;
    /**
     * Ledger text from before migration, written into every saved document as _legacyOriginal;
     * null when none is known.
     */
    public final String legacyOriginal;
    
    public RateLimitLedger(final AudioMuteStore context) {
        final SharedPreferences preferences = context.preferences;
        this.modelUsage = new HashMap();
        this.restrictions = new ArrayList();
        this.context = context;
        String original = null;
        boolean needsSave = false;
        try {
            // A missing preference reads as an empty object, which loads no usage and no blocks
            // and is then saved in the current schema.
            String ledger = preferences.getString("ledger", "{}");
            final JSONObject jsonObject = new JSONObject(ledger);
            // Only a document with both _schema 2 and the completion flag counts as migrated;
            // anything else takes the old-format path.
            final boolean migrated = jsonObject.optInt("_schema") == 2 && jsonObject.optBoolean("_migrationComplete");
            final String string = preferences.getString("ledger_v1_original", (String)null);
            // The preserved copy in ledger_v1_original wins. A migrated document without it falls
            // back to its own _legacyOriginal, and an unmigrated document keeps its own text as
            // the original.
            if (string != null) {
                ledger = string;
            }
            else if (migrated) {
                ledger = jsonObject.optString("_legacyOriginal", (String)null);
            }
            original = ledger;
            // Keys that do not normalize to a tracked model, or whose value is not an object, are
            // skipped.
            for (final Object key : collectKeys(jsonObject)) {
                final String normalize = ModelNames.normalize((String)key);
                if (!isTrackedModel(normalize)) {
                    continue;
                }
                final JSONObject optJSONObject = jsonObject.optJSONObject((String)key);
                if (optJSONObject == null) {
                    continue;
                }
                final String normalize2 = ModelNames.normalize((String)key);
                final TextBuffer value = new TextBuffer();
                final ArrayDeque history = value.history;
                value.text = optJSONObject.optString("day");
                // Negative counts are clamped to zero.
                value.index = Math.max(0, optJSONObject.optInt("used"));
                final JSONArray optJSONArray = optJSONObject.optJSONArray("recent");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final JSONArray optJSONArray2 = optJSONArray.optJSONArray(i);
                        if (optJSONArray2 != null) {
                            // Entries shorter than two elements are skipped. A non-numeric element
                            // makes getLong or getInt throw, which sends loading to the fallback
                            // path below.
                            if (optJSONArray2.length() < 2) {
                                continue;
                            }
                            history.add(new UsageEntry(optJSONArray2.getLong(0), Math.max(0, optJSONArray2.getInt(1))));
                        }
                    }
                }
                // Two keys can normalize to the same model, and their records are merged. On the
                // same day the counts add, capped at Integer.MAX_VALUE (3 and 4 give 7). On
                // different days the day that compares greater keeps its own count; for the
                // yyyy-MM-dd form usageFor writes, that is date order. The two histories are
                // joined and sorted using LongExtractor(1) as the key.
                final TextBuffer textBuffer = (TextBuffer)this.modelUsage.get(normalize2);
                if (textBuffer != null) {
                    if (textBuffer.text.equals(value.text)) {
                        value.index = (int)Math.min(2147483647L, textBuffer.index + (long)value.index);
                    }
                    else if (textBuffer.text.compareTo(value.text) > 0) {
                        value.text = textBuffer.text;
                        value.index = textBuffer.index;
                    }
                    final ArrayList list = new ArrayList(textBuffer.history);
                    list.addAll(history);
                    list.sort(Comparator.comparingLong(new LongExtractor(1)));
                    history.clear();
                    history.addAll(list);
                }
                this.modelUsage.put(normalize2, value);
                // Old-format blocks become restrictions: blockedUntil as stored, raised by
                // dailyBlocked to the start of the day after "day" in
                // TimeZoneConstants.losAngelesZone.
                if (!migrated) {
                    long blockedUntil = optJSONObject.optLong("blockedUntil");
                    if (optJSONObject.optBoolean("dailyBlocked")) {
                        try {
                            blockedUntil = Math.max(blockedUntil, LocalDate.parse(optJSONObject.optString("day")).plusDays(1L).atStartOfDay(TimeZoneConstants.losAngelesZone).toInstant().toEpochMilli());
                        }
                        catch (RuntimeException ex) {}
                    }
                    this.addBlock(RestrictionScope.MODEL, normalize2, blockedUntil);
                }
            }
            // A migrated document must hold _restrictions; without it, the exception sends loading
            // to the fallback path.
            if (migrated) {
                final JSONArray optJSONArray3 = jsonObject.optJSONArray("_restrictions");
                if (optJSONArray3 == null) {
                    throw new IllegalArgumentException("Missing restriction document");
                }
                for (int j = 0; j < optJSONArray3.length(); ++j) {
                    final JSONObject optJSONObject2 = optJSONArray3.optJSONObject(j);
                    if (optJSONObject2 != null) {
                        final long optLong = optJSONObject2.optLong("retryAt");
                        final long optLong2 = optJSONObject2.optLong("resetAt");
                        RestrictionScope scope;
                        // Unknown or missing enum names fall back to UNKNOWN, UNKNOWN and
                        // LEGACY_UNATTRIBUTED rather than failing the load.
                        try {
                            scope = RestrictionScope.valueOf(optJSONObject2.optString("scope"));
                        }
                        catch (RuntimeException ex) {
                            scope = RestrictionScope.UNKNOWN;
                        }
                        Granularity period;
                        try {
                            period = Granularity.valueOf(optJSONObject2.optString("period"));
                        }
                        catch (RuntimeException ex2) {
                            period = Granularity.UNKNOWN;
                        }
                        RestrictionSource source;
                        try {
                            source = RestrictionSource.valueOf(optJSONObject2.optString("source"));
                        }
                        catch (RuntimeException ex3) {
                            source = RestrictionSource.LEGACY_UNATTRIBUTED;
                        }
                        final String normalize3 = ModelNames.normalize(optJSONObject2.optString("model"));
                        RestrictionScope resolvedScope = scope;
                        // A MODEL restriction with an empty model name is kept as UNKNOWN scope,
                        // which projectBlockedMillis and modelBlockedMillis both count for every
                        // model.
                        if (scope == RestrictionScope.MODEL) {
                            resolvedScope = scope;
                            if (normalize3.isEmpty()) {
                                resolvedScope = RestrictionScope.UNKNOWN;
                            }
                        }
                        // Entries whose retryAt and resetAt are both zero or less carry no block
                        // and are dropped.
                        if (Math.max(optLong, optLong2) <= 0L) {
                            continue;
                        }
                        this.addOrMergeRestriction(new Restriction(resolvedScope, period, normalize3, optLong, optLong2, source));
                    }
                }
                // The summary fields saved next to _restrictions are applied too, but only where
                // they reach past what the restrictions already give.
                this.restoreProjectBlocks(jsonObject);
            }
            else {
                // In the old format, _projectBlockedUntil becomes an UNKNOWN-scope block with an
                // empty model; a zero or missing value adds nothing.
                this.addBlock(RestrictionScope.UNKNOWN, "", jsonObject.optLong("_projectBlockedUntil"));
            }
            // Ledgers in the old format are written back in the current schema.
            needsSave = !migrated;
        }
        catch (Exception ex4) {
            // Fall back to the block times of the stored ledger without rewriting it.
            try {
                // The document is parsed again from the preference. Entries added before the
                // failure stay, and addOrMergeRestriction folds same-key repeats into one entry
                // with the later times.
                final JSONObject jsonObject2 = new JSONObject(preferences.getString("ledger", "{}"));
                this.addBlock(RestrictionScope.UNKNOWN, "", jsonObject2.optLong("_projectBlockedUntil"));
                for (final Object key2 : collectKeys(jsonObject2)) {
                    final String normalize4 = ModelNames.normalize((String)key2);
                    if (!isTrackedModel(normalize4)) {
                        continue;
                    }
                    final JSONObject optJSONObject3 = jsonObject2.optJSONObject((String)key2);
                    if (optJSONObject3 == null) {
                        continue;
                    }
                    long blockedUntil = optJSONObject3.optLong("blockedUntil");
                    if (optJSONObject3.optBoolean("dailyBlocked")) {
                        try {
                            blockedUntil = Math.max(blockedUntil, LocalDate.parse(optJSONObject3.optString("day")).plusDays(1L).atStartOfDay(TimeZoneConstants.losAngelesZone).toInstant().toEpochMilli());
                        }
                        catch (RuntimeException ex5) {}
                    }
                    this.addBlock(RestrictionScope.MODEL, ModelNames.normalize((String)key2), blockedUntil);
                }
            }
            catch (Exception ex6) {}
        }
        // In the fallback path, original keeps whatever value it reached before the failure,
        // possibly null.
        this.legacyOriginal = original;
        if (needsSave) {
            this.save();
        }
    }
    
    /**
     * Returns the object's keys as a list, in iterator order.
     */
    public static ArrayList collectKeys(final JSONObject jsonObject) {
        final ArrayList keys = new ArrayList();
        final Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        return keys;
    }
    
    /**
     * The listed names are normalized here, but str is compared as given, so callers pass
     * ModelNames.normalize output.
     */
    public static boolean isTrackedModel(final String str) {
        final String[] models = {"models/gemini-3.5-flash-lite", "models/gemini-3.1-flash-lite", "models/gemma-4-26b-a4b-it",
                "models/gemma-4-31b-it", "models/gemini-3.6-flash", "models/gemini-3.8-flash"};
        for (int i = 0; i < 6; ++i) {
            if (ModelNames.normalize(models[i]).equals(str)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Turns a single block time into a restriction with retryAt = until and resetAt = 0. Zero or
     * negative times, including the 0 that optLong returns for a missing field, add nothing.
     */
    public void addBlock(final RestrictionScope restrictionScope, final String model, final long until) {
        if (until > 0L) {
            this.addOrMergeRestriction(new Restriction(restrictionScope, Granularity.UNKNOWN, model, until, 0L, RestrictionSource.LEGACY_UNATTRIBUTED));
        }
    }
    
    /**
     * Restrictions with the same scope, period, model and source merge field by field to the later
     * time. For example, existing retryAt 100, resetAt 0 plus new retryAt 50, resetAt 200 gives
     * retryAt 100, resetAt 200. If nothing matches, the new restriction is appended.
     */
    public void addOrMergeRestriction(final Restriction restriction) {
        for (int i = 0; i < this.restrictions.size(); ++i) {
            final Restriction restriction2 = (Restriction)this.restrictions.get(i);
            if (restriction2.scope == restriction.scope && restriction2.period == restriction.period && restriction2.model.equals(restriction.model) && restriction2.source == restriction.source) {
                this.restrictions.set(i, new Restriction(restriction2.scope, restriction2.period, restriction2.model, Math.max(restriction2.retryAt, restriction.retryAt), Math.max(restriction2.resetAt, restriction.resetAt), restriction2.source));
                return;
            }
        }
        this.restrictions.add(restriction);
    }
    
    /**
     * Compares each saved summary time with the latest effectiveUntil of the matching restrictions
     * and adds a legacy block only when the summary is later. For example, a _projectBlockedUntil
     * of 9000 against a non-model maximum of 5000 adds a block until 9000; against 9000 it adds
     * none.
     */
    public void restoreProjectBlocks(final JSONObject jsonObject) {
        long max = 0L;
        for (final Object o : this.restrictions) {
            final Restriction restriction = (Restriction)o;
            if (restriction.scope != RestrictionScope.MODEL) {
                max = Math.max(max, restriction.effectiveUntil());
            }
        }
        if (jsonObject.optLong("_projectBlockedUntil") > max) {
            this.addBlock(RestrictionScope.UNKNOWN, "", jsonObject.optLong("_projectBlockedUntil"));
        }
        for (final Object key : collectKeys(jsonObject)) {
            final String normalize = ModelNames.normalize((String)key);
            if (!isTrackedModel(normalize)) {
                continue;
            }
            final JSONObject optJSONObject = jsonObject.optJSONObject((String)key);
            if (optJSONObject == null) {
                continue;
            }
            final String normalize2 = ModelNames.normalize((String)key);
            long max2 = 0L;
            for (final Object o : this.restrictions) {
                final Restriction restriction2 = (Restriction)o;
                if (restriction2.scope == RestrictionScope.MODEL && restriction2.model.equals(normalize2)) {
                    max2 = Math.max(max2, restriction2.effectiveUntil());
                }
            }
            // A per-model blockedUntil that is equal or earlier is already covered.
            if (optJSONObject.optLong("blockedUntil") <= max2) {
                continue;
            }
            this.addBlock(RestrictionScope.MODEL, normalize2, optJSONObject.optLong("blockedUntil"));
        }
    }
    
    /**
     * Rewrites the whole document on each call. The old-format fields (_projectBlockedUntil, and
     * per-model blockedUntil and dailyBlocked) are recomputed from the restrictions each time.
     */
    public void save() {
        try {
            final JSONObject put = new JSONObject().put("_schema", 2).put("_migrationComplete", true);
            if (this.legacyOriginal != null) {
                put.put("_legacyOriginal", (Object)this.legacyOriginal);
            }
            final JSONArray jsonArray = new JSONArray();
            long max = 0L;
            for (final Object o : this.restrictions) {
                final Restriction restriction = (Restriction)o;
                jsonArray.put((Object)new JSONObject().put("scope", (Object)restriction.scope.name()).put("period", (Object)restriction.period.name()).put("model", (Object)restriction.model).put("retryAt", restriction.retryAt).put("resetAt", restriction.resetAt).put("source", (Object)restriction.source.name()));
                if (restriction.scope != RestrictionScope.MODEL) {
                    max = Math.max(max, restriction.effectiveUntil());
                }
            }
            // _projectBlockedUntil is the latest effectiveUntil among non-MODEL restrictions, or 0
            // when there are none.
            put.put("_restrictions", (Object)jsonArray).put("_projectBlockedUntil", max);
            for (final Object o : this.modelUsage.entrySet()) {
                final Map.Entry entry = (Map.Entry)o;
                final TextBuffer textBuffer = (TextBuffer)entry.getValue();
                final JSONArray jsonArray2 = new JSONArray();
                for (final Object item : textBuffer.history) {
                    final UsageEntry usageEntry = (UsageEntry)item;
                    jsonArray2.put((Object)new JSONArray().put(usageEntry.timestamp).put(usageEntry.count));
                }
                long max2 = 0L;
                boolean b = false;
                for (final Object o2 : this.restrictions) {
                    final Restriction restriction2 = (Restriction)o2;
                    if (restriction2.scope != RestrictionScope.MODEL || !restriction2.model.equals(entry.getKey())) {
                        continue;
                    }
                    max2 = Math.max(max2, restriction2.effectiveUntil());
                    // dailyBlocked is set when a DAY restriction for this model resets within the
                    // stored day. resetAt minus 1 ms, taken in the zone, must fall on that day, so
                    // a reset exactly at the next midnight still counts for the day before it.
                    if (restriction2.period != Granularity.DAY || restriction2.resetAt <= 0L) {
                        continue;
                    }
                    if (!Instant.ofEpochMilli(restriction2.resetAt - 1L).atZone(TimeZoneConstants.losAngelesZone).toLocalDate().toString().equals(textBuffer.text)) {
                        continue;
                    }
                    b = true;
                }
                // Model entries are written under "models/" plus the normalized name.
                put.put("models/" + (String)entry.getKey(), (Object)new JSONObject().put("day", (Object)textBuffer.text).put("used", textBuffer.index).put("dailyBlocked", b).put("blockedUntil", max2).put("recent", (Object)jsonArray2));
            }
            final AudioMuteStore context = this.context;
            final String string = put.toString();
            final SharedPreferences preferences = context.preferences;
            final SharedPreferences.Editor putString = preferences.edit().putString("ledger", string);
            // The pre-migration copy is written only once; a later save never replaces an existing
            // ledger_v1_original.
            if (this.legacyOriginal != null && !preferences.contains("ledger_v1_original")) {
                putString.putString("ledger_v1_original", this.legacyOriginal);
            }
            // A failed commit throws into the catch below, which, like every other error here,
            // ends the save without telling the caller.
            if (!putString.commit()) {
                throw new IllegalStateException("quota_write_failed");
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * Only a zero wait from waitMillisFor records the request. Today's count goes up by one (held
     * at Integer.MAX_VALUE), the tokens, clamped to zero or more, go into the history, and the
     * ledger is saved. Any other wait is returned unchanged and nothing is recorded.
     */
    public final synchronized long tryAcquire(final int tokens, final long now, final String model) {
        final long wait = this.waitMillisFor(tokens, now, model);
        if (wait != 0L) {
            return wait;
        }
        final TextBuffer data = this.usageFor(now, model);
        if (data.index < Integer.MAX_VALUE) {
            ++data.index;
        }
        data.history.add(new UsageEntry(now, Math.max(0, tokens)));
        this.save();
        return 0L;
    }
    
    /**
     * Returns the time left until "until", never negative: until 5000 and now 3000 give 2000,
     * while until 3000 and now 5000 give 0. A subtraction that overflows, such as until
     * Long.MAX_VALUE with a negative now, gives Long.MAX_VALUE.
     */
    public static long elapsedSince(final long until, final long now) {
        if (until <= now) {
            return 0L;
        }
        final long n3 = until - now;
        return (n3 < 0L) ? Long.MAX_VALUE : n3;
    }
    
    /**
     * Returns the longest remaining wait over all restrictions not scoped to a model, or 0 when
     * none is still running.
     */
    public final synchronized long projectBlockedMillis(final long now) {
        long max = 0L;
        for (final Object o : this.restrictions) {
            final Restriction restriction = (Restriction)o;
            if (restriction.scope == RestrictionScope.MODEL) {
                continue;
            }
            max = Math.max(max, elapsedSince(restriction.effectiveUntil(), now));
        }
        return max;
    }
    
    /**
     * Counts non-MODEL restrictions plus the MODEL restrictions for this model's normalized name,
     * so a project-wide block holds every model. Takes no lock itself; waitMillisFor calls it
     * while holding the ledger.
     */
    public final long modelBlockedMillis(final long now, final String model) {
        final String normalize = ModelNames.normalize(model);
        long max = 0L;
        for (final Object o : this.restrictions) {
            final Restriction restriction = (Restriction)o;
            if (restriction.scope == RestrictionScope.MODEL && !restriction.model.equals(normalize)) {
                continue;
            }
            max = Math.max(max, elapsedSince(restriction.effectiveUntil(), now));
        }
        return max;
    }
    
    public final synchronized int remainingRequests(final long now, final String model) {
        // Subtracts today's count from ModelLimits.getRequestLimit, floored at 0; usageFor first
        // rolls the count over if the day has changed.
        return Math.max(0, ModelLimits.getRequestLimit("models/" + ModelNames.normalize(model)) - this.usageFor(now, model).index);
    }
    
    // Returns -1 when a matching restriction is active, Long.MAX_VALUE when the request can never fit.
    public final long waitMillisFor(final int tokens, final long now, final String model) {
        // Both blocks lock the same ledger, and the inner one re-enters the lock already held. The
        // second usageFor call repeats the rollover and expiry, and its result is not used.
        synchronized (this) {
            final TextBuffer usage = this.usageFor(now, model);
            synchronized (this) {
                this.usageFor(now, model);
                final String normalized = ModelNames.normalize(model);
                if (this.restrictions.stream().anyMatch(new RecentModelUsageFilter(now, normalized))) {
                    return -1L;
                }
            }
            final String s2 = "models/" + ModelNames.normalize(model);
            int n3;
            // Sets the per-window token cap: 16000 for Gemma models and 250000 for Gemini lite and
            // all other models.
            if (ModelLimits.isGemmaModel(s2)) {
                n3 = 16000;
            }
            else if (ModelLimits.isGeminiLiteModel(s2)) {
                n3 = 250000;
            }
            else {
                n3 = 250000;
            }
            // A request above the cap returns Long.MAX_VALUE, because even an empty history cannot
            // take it.
            if (tokens > n3) {
                return Long.MAX_VALUE;
            }
            // The wait starts from the longest active block for this model, project-wide blocks
            // included.
            long modelBlockedMillis = this.modelBlockedMillis(now, model);
            int size = usage.history.size();
            long n4 = 0L;
            final Iterator iterator = usage.history.iterator();
            while (iterator.hasNext()) {
                n4 += ((UsageEntry)iterator.next()).count;
            }
            // Walks the history in deque order, treating each entry as expired in turn. The
            // request fits once fewer entries remain than the count limit (30 Gemma, 15 lite, 5
            // otherwise) and their tokens plus the request are within the cap. Until then, the
            // wait grows to each entry's expiry. Example: a 5-per-window model with five 10-token
            // entries and a 100-token request; 5 is not below 5, so the wait covers the first
            // entry, then 4 entries with 40 tokens plus 100 fit and the loop stops.
            for (final Object item : usage.history) {
                final UsageEntry usageEntry = (UsageEntry)item;
                final int n5 = ModelLimits.isGemmaModel(s2) ? 30 : (ModelLimits.isGeminiLiteModel(s2) ? 15 : 5);
                if (size < n5) {
                    int n6;
                    if (ModelLimits.isGemmaModel(s2)) {
                        n6 = 16000;
                    }
                    else if (ModelLimits.isGeminiLiteModel(s2)) {
                        n6 = 250000;
                    }
                    else {
                        n6 = 250000;
                    }
                    if (n4 + tokens <= n6) {
                        break;
                    }
                }
                // Each skipped entry adds a wait until the time ModelNames.scaledBy gives for its
                // timestamp and 60000.
                modelBlockedMillis = Math.max(modelBlockedMillis, elapsedSince(ModelNames.scaledBy(usageEntry.timestamp, 60000L), now));
                --size;
                n4 -= usageEntry.count;
            }
            // A result of 0 means there is no block and the window has room now.
            return modelBlockedMillis;
        }
    }
    
    /**
     * Returns the live usage record, which ExtractorFunction(11) creates on first use. When
     * today's date in the zone compares greater than the stored day, the record moves to today
     * with its count reset to 0; a smaller date, as after a clock change, leaves it as is. History
     * entries matched by ExpiredPredicate at now are dropped. Because it changes shared state
     * without a lock, its callers hold the ledger's lock or run in the constructor.
     */
    public final TextBuffer usageFor(final long now, final String model) {
        final String normalize = ModelNames.normalize(model);
        final ExtractorFunction extractorFunction = new ExtractorFunction(11);
        final TextBuffer data = (TextBuffer)this.modelUsage.computeIfAbsent(normalize, extractorFunction);
        final String string = Instant.ofEpochMilli(now).atZone(TimeZoneConstants.losAngelesZone).toLocalDate().toString();
        if (string.compareTo(data.text) > 0) {
            data.text = string;
            data.index = 0;
        }
        data.history.removeIf(new ExpiredPredicate(now, 1));
        return data;
    }
    
    static {
        // Makes sure the time zone constants are initialized with this class.
        final ZoneId zone = TimeZoneConstants.losAngelesZone;
    }
}
