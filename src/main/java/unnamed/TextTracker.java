/*
 * Tracks recognized on-screen text boxes across frames, turns repeated readings into committed
 * entries with labels, and recalls labels from a cache keyed by the current set of lines.
 * processCandidates takes each new batch of candidates. It prunes expired entries, checks whether
 * the line set has changed over two consecutive batches, matches candidates to entries by box
 * overlap and text, and then recalls cached labels. commitText attaches a label to a box only if
 * the state key it was computed for still matches, and it writes that label into stateCache.
 * Entries are identified by createdAt plus scaleX, which is incremented whenever an entry is reset
 * or changes text, so results for an older revision no longer match.
 */
package unnamed;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

final public class TextTracker {
  private static final String HTTP = "(?i)^(?:https?://|file:/+|www\\.)\\S+$";

  /**
   * Multiplies horizontal gaps in isFarApart and is passed to every LineLayoutUtils check.
   */
  public float scale = 1;
  /**
   * nextId and sequence are both pre-incremented for every new Clip, and sequence is also bumped
   * whenever an entry's text changes. epoch starts at 1 and only reset increases it.
   */
  public long nextId, lastStamp, sequence, epoch = 1;
  /**
   * lastLines is the accepted line set, pendingLines is a new set waiting for a second confirming
   * batch, and stableLines is the baseline it is compared against.
   */
  public List<String> lastLines = Collections.emptyList(), pendingLines = Collections.emptyList(), stableLines = Collections.emptyList();
  /**
   * Copy of the candidate list taken when pendingLines was set, used to check that new lines kept
   * their boxes.
   */
  public List<TextVector> snapshotLines = Collections.emptyList();
  /**
   * Number of consecutive processCandidates calls that produced the same pendingLines.
   */
  public int streak;
  /**
   * Once set, isIgnored returns true for every text until reset clears it.
   */
  public boolean saturated;
  /**
   * Counts cached labels recalled onto entries that were not visible.
   */
  public long matchCount;

  /**
   * Normalized texts that appeared on more than one active entry at once; they are never cached or
   * recalled.
   */
  public final HashSet<String> ignoredKeys = new HashSet<>();
  /**
   * New entries are only added while fewer than 60 exist, both in processCandidates and in
   * commitText.
   */
  public final ArrayList<Clip> entries = new ArrayList<>();
  /**
   * Maps a CacheKey2 of state key and normalized text to the label committed for it.
   */
  public final LruCache stateCache = new LruCache(128, 0.75F, true, 1);

  /**
   * Expects at least eight floats, four x,y corner pairs, and returns {minX, minY, maxX, maxY}.
   * The seeds 1 and 0 suit coordinates in the 0..1 range.
   */
  public static float[] toBounds(float[] vec) {
    float minX = 1, maxX = 0, minY = 1, maxY = 0;
    for (int i = 0; i < 8; i += 2) {
      minX = Math.min(minX, vec[i]);
      minY = Math.min(minY, vec[i + 1]);
      maxX = Math.max(maxX, vec[i]);
      maxY = Math.max(maxY, vec[i + 1]);
    }
    return new float[]{minX, minY, maxX, maxY};
  }

  public static boolean isUsableText(String text) {
    if (text == null) return false;
    for (int i = 0, len = text.length(); i < len; ) {
      int c = text.codePointAt(i);
      if (!Character.isWhitespace(c)) return text.length() <= 500 && !text.trim().matches(HTTP);
      i += Character.charCount(c);
    }
    return false;
  }

  /**
   * Intersection area divided by the smaller box's area, so a box fully inside another scores 1.
   * For 0..0.2 and 0.1..0.3 wide boxes, both 0.1 high, the intersection is 0.01 over 0.02, giving
   * 0.5. The 1e-6 floor avoids dividing by zero for flat boxes.
   */
  public static float overlapMin(float[] targetVec, float[] otherVec) {
    float[] a = toBounds(targetVec);
    float[] b = toBounds(otherVec);
    float w = Math.max(0, Math.min(a[2], b[2]) - Math.max(a[0], b[0]));
    float h = Math.max(0, Math.min(a[3], b[3]) - Math.max(a[1], b[1]));
    float area = w * h;
    return area / Math.max(1e-6f, Math.min((a[2] - a[0]) * (a[3] - a[1]), (b[2] - b[0]) * (b[3] - b[1])));
  }

  /**
   * Returns true if the normalized, upper-cased text contains any digit, currency sign, listed
   * keyword or unit, or listed CJK/Thai word. processCandidates refuses to treat such lines as
   * unchanged clutter.
   */
  public static boolean hasSpecialTerm(String text) {
    String upper = normalizeText(text).toUpperCase(Locale.ROOT);
    return upper.matches(".*[\\p{N}$€£¥₩₹฿].*") || // Match digits and currency symbols
        upper.matches(".*\\b(?:BANK|STATE|NO|NOT|NEVER|WITHOUT|EXCEPT|ONLY|FREE|PAID|KG|KM|CM|MG|ML)\\b.*") || // Match English keywords and measurement units
        upper.matches(".*(?:不|无|無|没|沒|禁|限|仅|僅|只|元|円|价|價|料|금지|없|않|ไม่|ห้าม).*"); // Match Chinese, Japanese, Korean and Thai negation, restriction and price words
  }

  /**
   * NFKC folds compatibility forms, for example full-width letters, to their plain forms. Runs of
   * whitespace then become one space and the ends are trimmed. This is the comparison form used
   * for all text equality in the class.
   */
  public static String normalizeText(String text) {
    return Normalizer.normalize(text, Normalizer.Form.NFKC).replaceAll("\\s+", " ").trim();
  }

  /**
   * Intersection over union. With the same two boxes as in overlapMin, the union is 0.02 + 0.02 -
   * 0.01 = 0.03, so the result is about 0.33.
   */
  public static float iou(float[] targetVec, float[] otherVec) {
    float[] a = toBounds(targetVec);
    float[] b = toBounds(otherVec);
    float w = Math.max(0, Math.min(a[2], b[2]) - Math.max(a[0], b[0]));
    float h = Math.max(0, Math.min(a[3], b[3]) - Math.max(a[1], b[1]));
    float inter = w * h;
    return inter / Math.max(1e-6f, (a[2] - a[0]) * (a[3] - a[1]) + (b[2] - b[0]) * (b[3] - b[1]) - inter);
  }

  /**
   * Keeps only letters and digits in lower case, so "Hello, World!" becomes "helloworld". It is
   * used for containment and fragment checks that must ignore punctuation and spacing.
   */
  public static String toSearchKey(String text) {
    return normalizeText(text).replaceAll("[^\\p{L}\\p{N}]", "").toLowerCase(Locale.ROOT);
  }

  /**
   * Compares only first and timestamp and ignores any other field of the triples.
   */
  public static boolean sameKey(TimedKeyTriple a, TimedKeyTriple b) {
    return a.first.equals(b.first) && a.timestamp == b.timestamp;
  }

  /**
   * Drops unusable texts and returns the normalized, deduplicated texts in sorted TreeSet order.
   * As soon as a 101st distinct text appears the result is empty, which callers see as fewer than
   * two lines.
   */
  public static List<String> uniqueTexts(List<String> texts) {
    TreeSet<String> unique = new TreeSet<>();
    for (String text : texts) {
      if (!isUsableText(text)) continue;
      unique.add(normalizeText(text));
      if (unique.size() > 100) return Collections.emptyList();
    }
    return Collections.unmodifiableList(new ArrayList<>(unique));
  }

  /**
   * Prunes first, so expired entries are never returned, and then returns a copy of each remaining
   * entry.
   */
  public final ArrayList collectTexts(long now) {
    pruneExpired(now);
    ArrayList snapshot = new ArrayList<>();
    for (var item : entries) {
      snapshot.add(item.copy());
    }
    return snapshot;
  }

  /**
   * Joins the texts of active entries read at least twice, one per line. The length is checked
   * before each append, so the last line can push the result past 3000 chars.
   */
  public final String buildText() {
    StringBuilder sb = new StringBuilder();
    for (var item : entries) {
      if (!item.active || item.scaleY < 2 || sb.length() >= 3000) continue;
      sb.append(item.fontName).append('\n');
    }
    return sb.toString();
  }

  /**
   * The first pass deactivates the matching revision when weights is null and otherwise stores a
   * copy of weights. The second pass updates elapsed only on committed entries, those with
   * duration > 0.
   */
  public final void updateBox(long createdAt, int scaleX, float[] weights, long elapsed) {
    for (var item : entries) if (item.createdAt == createdAt && item.scaleX == scaleX) {
      item.active = weights != null;
      if (weights != null) item.weights = weights.clone();
    }
    for (var item : entries) if (item.createdAt == createdAt && item.scaleX == scaleX) {
      if (weights != null && item.duration > 0) item.elapsed = elapsed;
    }
  }

  /**
   * Keeps confident, usable, single-row, unaligned candidates keyed by normalized text. If any two
   * kept candidates share a text, the whole result is empty, because the text-to-box mapping would
   * be ambiguous.
   */
  public final Map<String, TextVector> filterCandidates(List<TextVector> candidates) {
    Map<String, TextVector> map = new LinkedHashMap<>();
    for (var candidate : candidates) {
      if (candidate.weight < 0.65F || !isUsableText(candidate.text) || !BoxMath.isValid(candidate.vector) || LineLayoutUtils.hasMultipleRows(candidate, candidates, scale) || LineLayoutUtils.hasAlignedNeighbor(candidate, candidates, scale)) continue;
      if (map.put(normalizeText(candidate.text), candidate) != null) return Collections.emptyMap();
    }
    return map;
  }

  /**
   * When saturated, every text counts as ignored.
   */
  public final boolean isIgnored(String text) {
    return saturated || ignoredKeys.contains(normalizeText(text));
  }

  /**
   * Acts only when the line set differs from lastLines. Entries whose createdAt is in activeIds
   * keep their state. Every other entry gets a new scaleX revision, so pending results for the old
   * revision no longer match, and loses its label, schedule and hold.
   */
  public final void resetOnChange(List<String> currentLines, Set<Long> activeIds) {
    if (!currentLines.equals(lastLines)) {
      lastLines = currentLines;
      for (var item : entries) {
        if (activeIds.contains(item.createdAt)) continue;
        item.scaleX++;
        item.label = "";
        item.visible = false;
        item.pinned = false;
        item.startTime = 0;
        item.retryCount = 0;
        item.mode = null;
        item.duration = 0;
        item.enabled = false;
        item.locked = false;
      }
    }
  }

  /**
   * duration is an absolute expiry time, so a refresh at elapsed 1000 keeps the entry until 41000.
   * Only committed entries of the given revision are extended.
   */
  public final void refreshEntries(long createdAt, long elapsed, int scaleX) {
    for (var entry : entries) {
      if (entry.createdAt == createdAt && entry.scaleX == scaleX && entry.duration > 0) {
        entry.elapsed = elapsed;
        entry.duration = 40000 + elapsed;
      }
    }
  }

  public final TimedKeyTriple currentState() {
    return buildState(buildText());
  }

  /**
   * The key pairs the accepted lines with the deduplicated lines of text. The timestamp is the
   * epoch only while lastLines is empty and 0 otherwise. commitText rejects work whose key no
   * longer equals the current one.
   */
  public final TimedKeyTriple buildState(String text) {
    String prev = String.join("\n", lastLines);
    String cur = String.join("\n", uniqueTexts(Collections.unmodifiableList(Arrays.asList(text.split("\n")))));
    long time = lastLines.isEmpty() ? epoch : 0;
    return new TimedKeyTriple(time, prev, cur);
  }

  /**
   * Returns an active entry of the clip's revision that is pinned with the same endTime and mode,
   * has the same normalized text and no pending alternate reading, and is not suppressed. The clip
   * is ignored unless its sequence equals the current epoch.
   */
  public final Clip findDuplicate(Clip clip) {
    if (clip == null || clip.sequence != epoch || clip.mode == null) return null;
    var key = clip.mode;
    for (var item : entries) {
      if (!item.active || !item.text.isEmpty() || item.createdAt != clip.createdAt || item.scaleX != clip.scaleX || !normalizeText(item.fontName).equals(normalizeText(clip.fontName))) continue;
      if (!item.pinned || item.endTime != clip.endTime || !key.equals(item.mode)) continue;
      if (!isSuppressed(item)) return item;
    }
    return null;
  }

  /**
   * Scans each entry against every earlier one. Two entries merge when they share a non-empty
   * search key or nested labels and their boxes overlap, with iou > 0.2 or overlapMin > 0.8. Each
   * pass over i removes at most one entry.
   */
  public final void mergeDuplicates() {
    for (int i = entries.size() - 1; i >= 0; i--) {
      Clip left = entries.get(i);
      for (int j = 0; j < i; j++) {
        Clip right = entries.get(j);
        boolean nearFont = !toSearchKey(left.fontName).isEmpty() && toSearchKey(left.fontName).equals(toSearchKey(right.fontName));
        boolean nearLabel = !left.label.isEmpty() && !right.label.isEmpty() && (normalizeText(left.label).contains(normalizeText(right.label)) || normalizeText(right.label).contains(normalizeText(left.label)));
        boolean overlap = iou(left.weights, right.weights) > 0.2F || overlapMin(left.weights, right.weights) > 0.8F;
        if ((!nearFont && !nearLabel) || !overlap) continue;
        // A committed entry whose area is over 10% larger survives and the earlier entry is
        // dropped. Otherwise the earlier entry inherits a missing label and the later one is
        // removed.
        if (left.duration > 0 && BoxMath.area(left.weights) > BoxMath.area(right.weights) * 1.1) {
          entries.remove(j);
          break;
        }
        if (right.label.isEmpty() && !left.label.isEmpty()) {
          right.label = left.label;
          right.visible = left.visible;
        }
        entries.remove(i);
        break;
      }
    }
  }

  public final void pruneExpired(long now) {
    // Drop committed entries whose hold time has run out
    entries.removeIf(item -> item.duration > 0 && item.duration <= now);
  }

  /**
   * Committed entries are never suppressed. Otherwise the slot is checked against all active
   * entries, which include the slot itself when it is active.
   */
  public final boolean isSuppressed(Clip slot) {
    if (slot.duration > 0) return false;
    ArrayList<TextVector> candidates = new ArrayList<>();
    for (Clip item : entries) if (item.active) {
      candidates.add(new TextVector(item.fontName, item.weights, item.strokeWidth));
    }
    return LineLayoutUtils.hasAlignedNeighbor(new TextVector(slot.fontName, slot.weights, slot.strokeWidth), candidates, scale);
  }

  public final void updateCache() {
    ArrayList<String> texts = new ArrayList<>();
    for (Clip item : entries) if (item.active) texts.add(item.fontName);
    recordTexts(texts);
  }

  /**
   * The state key is computed once up front, so duplicates found here only purge cache entries for
   * that state.
   */
  public final void recordTexts(ArrayList<String> texts) {
    var seen = new HashSet<String>();
    var state = currentState();
    for (var text : texts) {
      if (!isUsableText(text)) continue;
      var normalized = normalizeText(text);
      if (!seen.add(normalized)) {
        // Text shown more than once is ambiguous: stop caching it
        ignoredKeys.add(normalized);
        stateCache.entrySet().removeIf(x -> {
          CacheKey2 key = (CacheKey2) ((Map.Entry) x).getKey();
          return sameKey(key.key, state) && normalized.equals(key.screen);
        });
      }
    }
    // More than 256 ignored keys switches to saturation. The set is emptied, all cache entries for
    // this state are dropped and recall stops until reset.
    if (ignoredKeys.size() > 256) {
      ignoredKeys.clear();
      saturated = true;
      stateCache.entrySet().removeIf(x -> sameKey(((CacheKey2) ((Map.Entry) x).getKey()).key, state));
    }
  }

  /**
   * Call once per batch with the current time. The step order matters: pruning before matching,
   * line-change detection before entry updates, and merging and cache bookkeeping before label
   * recall.
   */
  public final void processCandidates(long now, ArrayList<TextVector> candidates) {
    pruneExpired(now);
    ArrayList<String> observed = new ArrayList<>();
    for (var candidate : candidates) {
      // Candidates that overlap a live committed entry (iou > 0.65 or overlapMin > 0.6) count
      // under that entry's text, so misreadings of a committed line do not look like a new line.
      if (candidate.weight >= 0.65F && !LineLayoutUtils.hasMultipleRows(candidate, candidates, scale) && !LineLayoutUtils.hasAlignedNeighbor(candidate, candidates, scale)) {
        String mappedText = candidate.text;
        for (var item : entries) {
          if (!item.active || item.duration <= 0 || iou(item.weights, candidate.vector) <= 0.65F && overlapMin(item.weights, candidate.vector) <= 0.6F) continue;
          mappedText = item.fontName;
          break;
        }
        observed.add(mappedText);
      }
    }

    List<String> stableTexts = uniqueTexts(observed);
    // Fewer than two lines, or lines already within lastLines, do not count as a change, so any
    // pending change is dropped.
    if (stableTexts.size() < 2 || !lastLines.isEmpty() && lastLines.containsAll(stableTexts)) {
      pendingLines = Collections.emptyList();
      stableLines = Collections.emptyList();
      snapshotLines = Collections.emptyList();
      streak = 0;
    } else {
      // A new line set must repeat on two consecutive calls (streak >= 2) before resetOnChange
      // runs. The first sighting records the candidate snapshot and a baseline: lastLines, or the
      // committed entries' texts when there are none.
      if (stableTexts.equals(pendingLines)) streak++;
      else {
        pendingLines = stableTexts;
        streak = 1;
        snapshotLines = Collections.unmodifiableList(new ArrayList<>(candidates));
        stableLines = lastLines.isEmpty() ? uniqueTexts(entries.stream().filter(x -> x.duration > 0).map(x -> x.fontName).collect(Collectors.toList())) : lastLines;
      }
      if (streak >= 2) {
        Set<Long> stableIds = Collections.emptySet();
        // Computes which entries survive the change. This only happens when every baseline line is
        // still present and each added line kept its box since the snapshot (iou > 0.65) and
        // contains no special term. For example, baseline [A, B] with new line C unmoved gives
        // displaced [C].
        if (!stableLines.isEmpty() && stableTexts.containsAll(stableLines)) {
          Map<String, TextVector> byText = filterCandidates(candidates);
          Map<String, TextVector> previousByText = filterCandidates(snapshotLines);
          ArrayList<TextVector> displaced = new ArrayList<>();
          boolean valid = true;
          for (var text : stableTexts) {
            if (stableLines.contains(text)) continue;
            TextVector stableCandidate = byText.get(text);
            TextVector freshCandidate = previousByText.get(text);
            if (stableCandidate != null && freshCandidate != null && iou(stableCandidate.vector, freshCandidate.vector) > 0.65F && !hasSpecialTerm(text)) {
              displaced.add(stableCandidate);
              continue;
            }
            valid = false;
            break;
          }
          if (valid && !displaced.isEmpty()) {
            ArrayList<Clip> groupedSlots = new ArrayList<>();
            // Each baseline line must also have kept its box and must match exactly one eligible
            // entry. A missing or ambiguous match cancels the survival set, so the reset then
            // clears every entry.
            for (var text : stableLines) {
              TextVector stableCandidate = byText.get(text);
              TextVector freshCandidate = previousByText.get(text);
              if (stableCandidate == null || freshCandidate == null || iou(stableCandidate.vector, freshCandidate.vector) <= 0.65F) {
                valid = false;
                break;
              }

              Clip selected = null;
              for (var item : entries) if (normalizeText(item.fontName).equals(text)) {
                if (!item.active || item.scaleY < 2 || item.strokeWidth < 0.65F || !item.text.isEmpty() || iou(item.weights, stableCandidate.vector) <= 0.65F || isSuppressed(item)) continue;
                if (selected != null) {
                  valid = false;
                  break;
                }
                selected = item;
              }
              if (!valid || selected == null) {
                valid = false;
                break;
              }
              groupedSlots.add(selected);
            }

            if (valid) {
              stableIds = new HashSet<>();
              var seenGroupIds = new HashSet<Long>();
              for (var slot : groupedSlots) {
                if (!seenGroupIds.add(slot.createdAt)) continue;
                // Collect the slots lying close to this one, transitively
                ArrayList<Clip> group = new ArrayList<>();
                group.add(slot);
                for (int cursor = 0; cursor < group.size(); cursor++) {
                  for (var other : groupedSlots) if (!seenGroupIds.contains(other.createdAt) && !isFarApart(group.get(cursor).weights, other.weights)) {
                    seenGroupIds.add(other.createdAt);
                    group.add(other);
                  }
                }

                // A proximity group survives only if no member contains a special term and none
                // lies near a displaced new line.
                boolean enabledGroup = true;
                for (var member : group) {
                  if (hasSpecialTerm(member.fontName)) {
                    enabledGroup = false;
                    break;
                  }
                  for (var displacedCandidate : displaced) if (!isFarApart(member.weights, displacedCandidate.vector)) {
                    enabledGroup = false;
                    break;
                  }
                  if (!enabledGroup) break;
                }
                if (enabledGroup) for (var member : group) stableIds.add(member.createdAt);
              }
            }
          }
        }

        resetOnChange(stableTexts, stableIds);
        pendingLines = Collections.emptyList();
        stableLines = Collections.emptyList();
        snapshotLines = Collections.emptyList();
        streak = 0;
      }
    }

    // Uncommitted entries spanning several rows, judged against the candidates plus live committed
    // boxes, are removed before matching.
    ArrayList<TextVector> maskBoxes = new ArrayList<>(candidates);
    for (var item : entries) if (item.duration > 0 && item.active) {
      maskBoxes.add(new TextVector(item.fontName, item.weights, item.strokeWidth));
    }
    entries.removeIf(x -> x.duration <= 0 && LineLayoutUtils.hasMultipleRows(new TextVector(x.fontName, x.weights, x.strokeWidth), maskBoxes, scale));

    Set<Long> usedIds = new HashSet<>();
    for (var candidate : candidates) {
      if (LineLayoutUtils.hasMultipleRows(candidate, maskBoxes, scale) || !isUsableText(candidate.text)) continue;

      // A larger committed entry containing this candidate absorbs it
      Clip container = null;
      for (var item : entries) {
        if (item.duration <= 0 || !item.active || !(overlapMin(item.weights, candidate.vector) > 0.6F) || !(BoxMath.area(item.weights) > BoxMath.area(candidate.vector) * 1.1)) continue;
        container = item;
        break;
      }
      if (container != null) {
        container.elapsed = now;
        // A confident reading that the container's text does not contain counts as disagreement
        // and raises priority unless the container is enabled. Otherwise the container's hold is
        // renewed.
        if (!(candidate.weight < 0.65F) && !toSearchKey(container.fontName).contains(toSearchKey(candidate.text))) {
          if (!container.enabled) container.priority++;
        } else {
          container.duration = now + 40000;
        }
        continue;
      }

      // Plain iou must exceed 0.65, but a same-text match needs only iou > 0.15 and gets +1. For
      // example, the same text at iou 0.2 scores 1.2 and beats a different text at 0.9. usedIds
      // stops one entry from taking two candidates.
      Clip matched = null;
      float best = 0;
      for (var item : entries) {
        if (usedIds.contains(item.createdAt) || !item.active) continue;
        float score = iou(item.weights, candidate.vector);
        if (normalizeText(item.fontName).equals(normalizeText(candidate.text)) && score > 0.15F) score += 1;
        else if (!(score > 0.65F)) score = 0;
        if (score > best) {
          best = score;
          matched = item;
        }
      }
      if (matched != null) {
        long matchedId = matched.createdAt;
        // A committed entry keeps its text. A matching reading renews the hold and counts a read,
        // and a differing one only raises priority.
        if (matched.duration > 0) {
          if (normalizeText(matched.fontName).equals(normalizeText(candidate.text))) {
            matched.elapsed = now;
            matched.duration = now + 40000;
            matched.scaleY++;
            usedIds.add(matchedId);
            continue;
          }
          matched.elapsed = now;
          if (candidate.weight >= 0.65F && !matched.enabled) {
            matched.priority++;
          }
          usedIds.add(matchedId);
          continue;
        }
        if (normalizeText(matched.fontName).equals(normalizeText(candidate.text))) {
          matched.scaleY++;
          matched.text = "";
          matched.streakCount = 0;
          if (matched.duration > 0) {
            matched.duration = now + 40000;
          }
        } else {
          // A different reading is kept in text and must repeat on two consecutive matches before
          // it replaces fontName. The replacement starts a new revision and offset with scaleY 2,
          // and clears the label and schedule.
          int stableReads;
          if (normalizeText(candidate.text).equals(normalizeText(matched.text))) stableReads = ++matched.streakCount;
          else {
            matched.text = candidate.text;
            matched.streakCount = 1;
            stableReads = 1;
          }
          matched.priority++;
          if (stableReads < 2) {
            matched.weights = candidate.vector.clone();
            matched.elapsed = now;
            usedIds.add(matchedId);
            continue;
          }
          matched.scaleX++;
          matched.offset = ++sequence;
          matched.duration = 0;
          matched.fontName = candidate.text;
          matched.scaleY = 2;
          matched.text = "";
          matched.streakCount = 0;
          matched.label = "";
          matched.visible = false;
          matched.pinned = false;
          matched.startTime = 0;
          matched.retryCount = 0;
        }
      } else {
        // Candidates with no matching entry start a new entry unless 60 already exist, in which
        // case they are skipped.
        if (entries.size() >= 60) continue;
        matched = new Clip(++nextId, epoch, ++sequence, candidate, now);
        entries.add(matched);
      }
      matched.strokeWidth = candidate.weight;
      matched.weights = candidate.vector.clone();
      matched.elapsed = now;
      matched.active = true;
      usedIds.add(matched.createdAt);
    }
    // Entries that became aligned with neighbours lose any label so they are labelled again later.
    for (var item : entries) {
      if (isSuppressed(item)) {
        item.label = "";
        item.visible = false;
      }
    }

    mergeDuplicates();
    updateCache();
    var key = currentState();
    // Recall runs after updateCache, so texts seen twice in this batch are already ignored. Only
    // entries read at least twice, unlabeled, unscheduled and without a pending alternate reading
    // are filled. An empty cached label sets visible.
    for (var item : entries) {
      if (!item.active || item.scaleY < 2 || !item.label.isEmpty() || item.startTime == Long.MAX_VALUE || !item.text.isEmpty() || isIgnored(item.fontName) || isSuppressed(item)) continue;
      String recalledText = (String) stateCache.get(new CacheKey2(key, normalizeText(item.fontName)));
      if (recalledText != null) {
        if (!item.visible) matchCount++;
        item.label = recalledText;
        item.visible = recalledText.isEmpty();
      }
    }
  }

  /** An untranslated, unshown clip whose text batches failed or that batches exclude. */
  public final boolean needsCapture(Clip clip) {
    return new TypedFilter(10).test(clip);
  }

  /**
   * startTime == Long.MAX_VALUE excludes a slot entirely, and any other startTime delays it until
   * now reaches it.
   */
  public final boolean isReady(Clip slot, long now) {
    return slot.active && slot.scaleY >= 2 && slot.strokeWidth >= 0.65F && slot.label.isEmpty() && !slot.visible && slot.startTime != Long.MAX_VALUE && !isSuppressed(slot) && slot.text.isEmpty() && !slot.pinned && now >= slot.startTime;
  }

  /**
   * Returns false, leaving state unchanged, if the state moved on since expectedKey was taken, the
   * text is unusable or the label is blank.
   */
  public final boolean commitText(String text, String label, float[] weightVec, long elapsed, boolean confirmed, TimedKeyTriple expectedKey) {
    if (!sameKey(expectedKey, currentState()) || !isUsableText(text)) return false;
    boolean hasLabel = false;
    for (int i = 0, len = label.length(); i < len; ) {
      int c = label.codePointAt(i);
      if (!Character.isWhitespace(c)) {
        hasLabel = true;
        break;
      }
      i += Character.charCount(c);
    }
    if (!hasLabel) return false;

    var duplicates = new ArrayList<Clip>();
    // Collects active entries lying mostly inside (overlapMin > 0.8) a committed box more than 1.5
    // times their area. For example, "Hel" and "lo" sorted by left edge give "hello", matching
    // "Hello", so both are removed.
    for (var item : entries) if (item.active && overlapMin(item.weights, weightVec) > 0.8F && BoxMath.area(weightVec) > BoxMath.area(item.weights) * 1.5) duplicates.add(item);
    if (duplicates.size() > 1) {
      // Fragments that together spell the committed text are replaced by it
      duplicates.sort(Comparator.comparingDouble(x -> toBounds(x.weights)[0]));
      StringBuilder sb = new StringBuilder();
      for (var item : duplicates) sb.append(item.fontName);
      if (toSearchKey(sb.toString()).equals(toSearchKey(text))) entries.removeAll(duplicates);
    }
    for (var item : duplicates) {
      // A remaining inner entry is also removed if it is unlabeled, if its text is part of the
      // committed text, or if its height is at least 65% of the committed box height.
      if (item.label.isEmpty() || toSearchKey(text).contains(toSearchKey(item.fontName)) || toBounds(item.weights)[3] - toBounds(item.weights)[1] >= (toBounds(weightVec)[3] - toBounds(weightVec)[1]) * 0.65F) entries.remove(item);
    }

    Clip slot = null;
    // Only the first active entry that overlaps the committed box, with iou > 0.35 or overlapMin >
    // 0.8, is considered.
    for (var item : entries) if (item.active && (iou(item.weights, weightVec) > 0.35F || overlapMin(item.weights, weightVec) > 0.8F)) {
      if (!item.label.isEmpty() && item.strokeWidth >= 0.65F) {
        // An unconfirmed text that is only part of a committed entry's text, by being shorter or
        // covering under 85% of its area, is refused. The entry is locked with priority 2 instead.
        if (item.duration > 0 && !confirmed && toSearchKey(item.fontName).contains(toSearchKey(text)) && (toSearchKey(text).length() < toSearchKey(item.fontName).length() || BoxMath.area(weightVec) < BoxMath.area(item.weights) * 0.85)) {
          item.locked = true;
          item.priority = 2;
          return false;
        }
        if (item.enabled && !normalizeText(item.fontName).equals(normalizeText(text))) return false;
        // Committing the same text again renews that entry's hold and revision and returns true
        // without touching the cache.
        if (normalizeText(item.fontName).equals(normalizeText(text))) {
          item.locked = false;
          item.scaleX++;
          item.pinned = false;
          item.mode = null;
          item.startTime = 0;
          item.retryCount = 0;
          item.duration = elapsed + 40000;
          item.elapsed = elapsed;
          item.weights = weightVec.clone();
          item.priority = 0;
          return true;
        }
      }
      slot = item;
      break;
    }

    if (slot == null) {
      if (entries.size() >= 60) return false;
      slot = new Clip(++nextId, epoch, ++sequence, new TextVector(text, weightVec, 1), elapsed);
      entries.add(slot);
    } else {
      // A reused slot gets a new offset only when its text actually changes. Its revision always
      // advances, so older pending results for it stop matching.
      if (!normalizeText(slot.fontName).equals(normalizeText(text))) slot.offset = ++sequence;
      slot.scaleX++;
      slot.fontName = text;
      slot.weights = weightVec.clone();
    }

    slot.text = "";
    slot.streakCount = 0;
    slot.priority = 0;
    slot.enabled = false;
    slot.locked = false;
    slot.label = label.trim();
    slot.scaleY = 2;
    slot.strokeWidth = 1;
    slot.pinned = false;
    slot.mode = null;
    slot.startTime = 0;
    slot.retryCount = 0;
    slot.visible = false;
    slot.elapsed = elapsed;
    slot.duration = elapsed + 40000;

    // updateCache runs first so a text shown on two entries is already ignored and never cached
    // under expectedKey.
    updateCache();
    if (!isIgnored(text)) {
      stateCache.put(new CacheKey2(expectedKey, normalizeText(text)), slot.label);
    }
    mergeDuplicates();
    ArrayList<TextVector> maskBoxes = new ArrayList<>();
    for (var item : entries) if (item.duration > elapsed) {
      maskBoxes.add(new TextVector(item.fontName, item.weights, item.strokeWidth));
    }
    // Multi-row cleanup here masks against entries whose hold extends past elapsed, the commit's
    // own clock, rather than against candidates.
    entries.removeIf(x -> x.duration <= elapsed && LineLayoutUtils.hasMultipleRows(new TextVector(x.fontName, x.weights, x.strokeWidth), maskBoxes, scale));
    return true;
  }

  /**
   * Unpins each slot whose revision, endTime and mode match a result. With cacheBack set, or when
   * the result's mode equals the current state, the slot becomes ready commitDelay after now;
   * otherwise startTime 0 makes it ready at once.
   */
  public final void applyResults(List<Clip> results, long now, long commitDelay, boolean cacheBack) {
    for (var result : results) {
      for (var slot : entries) if (result.createdAt == slot.createdAt && result.scaleX == slot.scaleX && result.mode != null && slot.pinned && result.endTime == slot.endTime && result.mode.equals(slot.mode)) {
        slot.pinned = false;
        slot.startTime = cacheBack || result.mode.equals(currentState()) ? now + commitDelay : 0;
      }
    }
  }

  /**
   * Increments epoch so findDuplicate rejects clips whose sequence holds the old value.
   * stateCache, nextId, sequence, matchCount and scale are kept.
   */
  public final void reset() {
    entries.clear();
    epoch++;
    lastLines = Collections.emptyList();
    pendingLines = Collections.emptyList();
    stableLines = Collections.emptyList();
    snapshotLines = Collections.emptyList();
    streak = 0;
    ignoredKeys.clear();
    saturated = false;
  }

  /**
   * Overlapping boxes give negative gaps and are never far apart. The threshold is max(0.18, three
   * times the taller height). For example, heights 0.02 give 0.18, so a vertical gap of 0.1 is not
   * far.
   */
  public final boolean isFarApart(float[] targetVec, float[] otherVec) {
    float[] a = toBounds(targetVec);
    float[] b = toBounds(otherVec);
    float h = Math.max(a[3] - a[1], b[3] - b[1]);
    float yGap = Math.max(a[1] - b[3], b[1] - a[3]);
    return Math.max(Math.max(a[0] - b[2], b[0] - a[2]) * scale, yGap) > Math.max(0.18F, h * 3);
  }
}
