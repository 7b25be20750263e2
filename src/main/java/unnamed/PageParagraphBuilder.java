/*
 * Regroups a page's text rows into sentence entries that carry paragraph ids, paragraph-start
 * flags and a next-page continuation flag. buildParagraphs first measures adjacent line boxes into
 * LineMetric samples for estimateLineSpacing and isContinuationLine. It then walks the rows,
 * closing paragraphs on headings or box geometry, and passes each buffered paragraph to
 * flushSentences, which splits it through appendSentence. restoreParagraphs rebuilds those
 * sentences from stored rows and copies their paragraph fields onto another row list with the same
 * text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageParagraphBuilder {

	/**
	 * The first sentence reuses the first source id, later ones get '<id>_sentence_<idx>', and
	 * group is the entry's own index in out. Source ids are copied by a JSON round trip, so later
	 * changes to srcIds leave the entry as it is.
	 */
	public static void appendSentence(JSONArray out, String text, JSONArray srcIds, int idx, boolean paragraphStart)
			throws JSONException {
		if (text.isEmpty()) {
			return;
		}
		out.put(new JSONObject().put("id", idx == 0 ? srcIds.getString(0) : srcIds.getString(0) + "_sentence_" + idx)
				.put("source", text).put("sourceIds", new JSONArray(srcIds.toString())).put("kind", "text")
				.put("group", out.length()).put("paragraphId", srcIds.getString(0))
				.put("paragraphStart", paragraphStart && idx == 0));
	}

	/**
	 * Splits the buffered paragraph at sentence marks, emits each piece and clears the buffer.
	 * When endsParagraph is set, unterminated trailing text is flagged continuesOnNextPage.
	 */
	public static void flushSentences(JSONArray out, StringBuilder paragraph, JSONArray srcIds, boolean paragraphStart,
			boolean endsParagraph) throws JSONException {
		if (paragraph.length() == 0) {
			return;
		}
		String text = paragraph.toString();
		int segmentStart = 0;
		int idx = 0;
		for (int i = 0; i < text.length(); i++) {
			char mark = text.charAt(i);
			if (".!?。！？".indexOf(mark) < 0) {
				continue;
			}
			// Decimal points and common abbreviations do not end a sentence
			if (mark == '.' && ((i > 0 && i + 1 < text.length() && Character.isDigit(text.charAt(i - 1))
					&& Character.isDigit(text.charAt(i + 1)))
					|| text.substring(segmentStart, i + 1).matches(
							"(?is).*(?:\\b(?:Mr|Mrs|Ms|Dr|Prof|Sr|Jr|St|vs|etc)|\\b[A-Z])\\.$"))) {
				// The abbreviation test runs on the text since the last split, and the
				// case-insensitive flag lets any lone letter match, so '3.14', 'Dr.' and 'J.' do
				// not split.
				continue;
			}
			int end = i + 1;
			// Closing quotes, brackets and repeated marks stay with the sentence, so 'Stop!" he'
			// splits after the quote; i then resumes from the new segment start.
			while (end < text.length() && ".!?。！？\"'”’」』)]".indexOf(text.charAt(end)) >= 0) {
				end++;
			}
			appendSentence(out, text.substring(segmentStart, end).trim(), srcIds, idx, paragraphStart);
			segmentStart = end;
			i = end - 1;
			idx++;
		}
		String tail = text.substring(segmentStart).trim();
		if (!tail.isEmpty()) {
			// A tail of at most 40 characters and 4 words joins the previous sentence, but only if
			// this buffer already emitted one; otherwise it becomes its own entry.
			if (endsParagraph && idx > 0 && tail.length() <= 40 && tail.trim().split("\\s+").length <= 4) {
				JSONObject last = out.getJSONObject(out.length() - 1);
				last.put("source", last.getString("source") + " " + tail).put("continuesOnNextPage", true);
			} else {
				appendSentence(out, tail, srcIds, idx, paragraphStart);
				if (endsParagraph) {
					out.getJSONObject(out.length() - 1).put("continuesOnNextPage", true);
				}
			}
		}
		paragraph.setLength(0);
	}

	/**
	 * An explicit heading or header kind wins. Otherwise text under 90 characters needs more than
	 * 3 ASCII letters with at least 85% of them uppercase, so 'INTRODUCTION' passes and 'Table 1'
	 * (1 of 5) fails.
	 */
	public static boolean isHeading(JSONObject row, String text) {
		if ("heading".equals(row.optString("kind")) || "header".equals(row.optString("kind"))) {
			return true;
		}
		if (text.length() >= 90) {
			return false;
		}
		int letters = 0, upper = 0;
		for (char ch : text.toCharArray()) {
			if (ch >= 'A' && ch <= 'Z') {
				letters++;
				upper++;
			} else if (ch >= 'a' && ch <= 'z') {
				letters++;
			}
		}
		return letters > 3 && upper >= letters * 0.85;
	}

	/**
	 * True only for two 'line' rows with boxes, where nextRow starts later in box[0] and the
	 * box[1]..box[3] extents overlap by half the smaller one. Row's box[1] must also exceed
	 * nextRow's by more than both 1.5 times the wider box[0]..box[2] extent and half the estimated
	 * spacing. A null nextRow gives false.
	 */
	public static boolean isContinuationLine(JSONObject row, JSONObject nextRow, ArrayList<LineMetric> metrics) {
		if (nextRow == null || !"line".equals(row.optString("kind")) || !"line".equals(nextRow.optString("kind"))) {
			return false;
		}
		JSONArray a = row.optJSONArray("box");
		JSONArray b = nextRow.optJSONArray("box");
		if (a == null || b == null || b.optDouble(0) <= a.optDouble(0)) {
			return false;
		}
		double verticalOverlap = Math.min(a.optDouble(3), b.optDouble(3)) - Math.max(a.optDouble(1), b.optDouble(1));
		double minHeight = Math.min(a.optDouble(3) - a.optDouble(1), b.optDouble(3) - b.optDouble(1));
		double width = Math.max(a.optDouble(2) - a.optDouble(0), b.optDouble(2) - b.optDouble(0));
		double gap = a.optDouble(1) - b.optDouble(1);
		return verticalOverlap >= minHeight * 0.5
				&& gap > Math.max(width * 1.5, estimateLineSpacing(metrics, width) * 0.5);
	}

	/**
	 * Only samples between half and double the fallback width count; with fewer than 2 such
	 * samples it returns 1.8 times fallback.
	 */
	public static double estimateLineSpacing(ArrayList<LineMetric> samples, double fallback) {
		ArrayList<LineMetric> locals = new ArrayList<>();
		ArrayList<Double> widths = new ArrayList<>();
		for (LineMetric sample : samples) {
			if (sample.width >= fallback * 0.5 && sample.width <= fallback * 2.0) {
				locals.add(sample);
				widths.add(sample.width);
			}
		}
		if (locals.size() < 2) {
			return fallback * 1.8;
		}
		Collections.sort(widths);
		double typicalWidth = widths.get((widths.size() - 1) / 2) * 0.8;
		ArrayList<Double> ratios = new ArrayList<>();
		for (LineMetric sample : locals) {
			ratios.add(sample.spacing / Math.max(sample.width, typicalWidth));
		}
		Collections.sort(ratios);
		double ratio = Math.max(1.8, ratios.get((ratios.size() - 1) / 2) * 1.5);
		// Example: fallback 10 with (width, spacing) samples (8,12), (10,15), (12,18) gives a
		// lower-median width of 10, scaled to 8. The median ratio is 1.5, the ratio is max(1.8,
		// 2.25), and the result is 22.5.
		return ratio * Math.max(fallback, typicalWidth);
	}

	/**
	 * Returns a copy of the page with the sentence entries under paragraphs and the original
	 * paragraphs array under sourceRows. A page that already holds sourceRows comes back
	 * unchanged, so built text is never split twice.
	 */
	public static JSONObject buildParagraphs(JSONObject page) throws JSONException {
		if (page.has("sourceRows")) {
			return page;
		}
		JSONArray source = page.getJSONArray("paragraphs");
		JSONArray rows = page.optJSONArray("printedSourceRows");
		if (rows == null) {
			rows = source;
		}
		JSONArray out = new JSONArray();
		JSONArray srcIds = new JSONArray();
		StringBuilder paragraph = new StringBuilder();
		ArrayList<LineMetric> metrics = new ArrayList<>();
		// Only adjacent non-heading line pairs with positive box sizes, widths within a factor of
		// 2, half overlap and a later box[0] start yield a sample: the wider width and the
		// distance between the box centres.
		for (int i = 1; i < rows.length(); i++) {
			JSONObject left = rows.getJSONObject(i - 1);
			JSONObject right = rows.getJSONObject(i);
			if (!"line".equals(left.optString("kind")) || !"line".equals(right.optString("kind"))
					|| isHeading(left, left.getString("source")) || isHeading(right, right.getString("source"))) {
				continue;
			}
			JSONArray a = left.optJSONArray("box");
			JSONArray b = right.optJSONArray("box");
			if (a == null || b == null) {
				continue;
			}
			double verticalOverlap = Math.min(a.optDouble(3), b.optDouble(3)) - Math.max(a.optDouble(1), b.optDouble(1));
			double minHeight = Math.min(a.optDouble(3) - a.optDouble(1), b.optDouble(3) - b.optDouble(1));
			double leftWidth = a.optDouble(2) - a.optDouble(0);
			double rightWidth = b.optDouble(2) - b.optDouble(0);
			double width = Math.max(leftWidth, rightWidth);
			double spacing = (b.optDouble(0) + b.optDouble(2) - a.optDouble(0) - a.optDouble(2)) * 0.5;
			if (!(minHeight > 0 && Math.min(leftWidth, rightWidth) > 0 && width <= Math.min(leftWidth, rightWidth) * 2
					&& verticalOverlap >= minHeight * 0.5 && b.optDouble(0) > a.optDouble(0))) {
				continue;
			}
			metrics.add(new LineMetric(width, spacing));
		}
		boolean paragraphStart = true, firstLine = false;
		JSONObject previous = null;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String text = row.getString("source").trim();
			boolean heading = isHeading(row, text);
			// Headings always close the running paragraph; other lines only when they do not continue the previous one
			boolean closesParagraph = true;
			if (!heading) {
				if (previous == null) {
					closesParagraph = false;
				} else {
					JSONObject nextRow = i + 1 < rows.length() ? rows.getJSONObject(i + 1) : null;
					if ("line".equals(previous.optString("kind")) && "line".equals(row.optString("kind"))) {
						JSONArray a = previous.optJSONArray("box");
						JSONArray b = row.optJSONArray("box");
						if (a == null || b == null) {
							closesParagraph = false;
						} else {
							double verticalOverlap = Math.min(a.optDouble(3), b.optDouble(3))
									- Math.max(a.optDouble(1), b.optDouble(1));
							double minHeight = Math.min(a.optDouble(3) - a.optDouble(1),
									b.optDouble(3) - b.optDouble(1));
							double minWidth = Math.min(a.optDouble(2) - a.optDouble(0),
									b.optDouble(2) - b.optDouble(0));
							double lineSpacing = estimateLineSpacing(metrics, minWidth);
							if (!(verticalOverlap < minHeight * 0.5) && !(b.optDouble(0) <= a.optDouble(0))) {
								double centerDistance = (b.optDouble(0) + b.optDouble(2) - a.optDouble(0)
										- a.optDouble(2)) * 0.5;
								// The line continues the paragraph when its centre is within the
								// estimated spacing or its gap after the previous box is at most
								// half the narrower width, unless a continuation line follows it.
								// The negated comparisons let NaN from missing box entries pass.
								if ((!(centerDistance > lineSpacing) || !(b.optDouble(0) - a.optDouble(2) > minWidth * 0.5))
										&& !isContinuationLine(row, nextRow, metrics)) {
									closesParagraph = false;
								}
							}
						}
					}
				}
			}
			if (closesParagraph) {
				flushSentences(out, paragraph, srcIds, paragraphStart, false);
				srcIds = new JSONArray();
			}
			if (heading) {
				// A heading is its own entry, typed 'header' only when it is the page's first row
				// and over 45 characters. Resetting previous spares the next line a geometry test.
				out.put(new JSONObject().put("id", row.getString("id")).put("source", text)
						.put("sourceIds", new JSONArray().put(row.getString("id"))).put("kind",
								i == 0 && text.length() > 45 ? "header" : "heading")
						.put("group", out.length()).put("paragraphId", row.getString("id")));
				previous = null;
				continue;
			}
			if (paragraph.length() == 0) {
				paragraphStart = true;
				// The first paragraph may only be the tail of one begun on an earlier page
				if (!firstLine && "line".equals(row.optString("kind")) && row.optJSONArray("box") != null) {
					JSONArray a = row.getJSONArray("box");
					int j = i + 1;
					boolean alignedContinuationAhead = false;
					// Searches later rows for a non-heading one that overlaps this box by half and
					// is followed by a continuation line; the last row has no successor and is
					// never a candidate. If one is found, the page's first paragraph counts as new
					// only if this row is last or is itself followed by a continuation line.
					while (j + 1 < rows.length()) {
						JSONObject candidate = rows.getJSONObject(j);
						JSONObject right = rows.getJSONObject(j + 1);
						JSONArray b = candidate.optJSONArray("box");
						if (b == null) {
							j++;
							continue;
						}
						double verticalOverlap = Math.min(a.optDouble(3), b.optDouble(3))
								- Math.max(a.optDouble(1), b.optDouble(1));
						double minHeight = Math.min(a.optDouble(3) - a.optDouble(1), b.optDouble(3) - b.optDouble(1));
						if (!(verticalOverlap < minHeight * 0.5) && !isHeading(candidate, candidate.getString("source"))
								&& isContinuationLine(candidate, right, metrics)) {
							alignedContinuationAhead = true;
							break;
						}
						j++;
					}
					if (alignedContinuationAhead) {
						paragraphStart = i + 1 >= rows.length()
								|| isContinuationLine(row, rows.getJSONObject(i + 1), metrics);
					}
				}
				firstLine = true;
			}
			if (paragraph.length() > 0) {
				// A trailing hyphen before a lowercase ASCII letter is dropped, turning 'inter-'
				// 'national' into 'international'. Han, Hiragana and Katakana join without a space
				// when both sides are in those scripts, and other joins add one space.
				if (paragraph.charAt(paragraph.length() - 1) == '-' && text.matches("^[a-z].*")) {
					paragraph.setLength(paragraph.length() - 1);
				} else if (Character.UnicodeScript.of(paragraph.charAt(paragraph.length() - 1)) == Character.UnicodeScript.HAN
						|| Character.UnicodeScript.of(paragraph.charAt(paragraph.length() - 1)) == Character.UnicodeScript.HIRAGANA
						|| Character.UnicodeScript.of(paragraph.charAt(paragraph.length() - 1)) == Character.UnicodeScript.KATAKANA
						) {
					char nextChar = text.isEmpty() ? paragraph.charAt(paragraph.length() - 1) : text.charAt(0);
					if (Character.UnicodeScript.of(nextChar) != Character.UnicodeScript.HAN && Character.UnicodeScript
							.of(nextChar) != Character.UnicodeScript.HIRAGANA && Character.UnicodeScript.of(
									nextChar) != Character.UnicodeScript.KATAKANA) {
						paragraph.append(' ');
					}
				} else {
					paragraph.append(' ');
				}
			}
			paragraph.append(text);
			srcIds.put(row.getString("id"));
			previous = row;
		}
		flushSentences(out, paragraph, srcIds, paragraphStart, true);
		return new JSONObject(page.toString()).put("sourceRows", new JSONArray(source.toString()))
				.put("paragraphs", out);
	}

	/**
	 * Works on a copy of rows and returns it unchanged when the page was never built, or when the
	 * rebuilt sentences and the rows differ in text after whitespace and hyphens are removed.
	 */
	public static JSONArray restoreParagraphs(JSONObject page, JSONArray rows) throws JSONException {
		JSONArray result = new JSONArray(rows.toString());
		if (!page.has("sourceRows")) {
			return result;
		}
		JSONArray source = page.optJSONArray("printedSourceRows");
		if (source == null) {
			source = page.getJSONArray("sourceRows");
		}
		JSONArray sentences = buildParagraphs(new JSONObject().put("paragraphs", source)).getJSONArray("paragraphs");
		HashSet<Integer> starts = new HashSet<>();
		TreeMap<Integer, String> paragraphIds = new TreeMap<>();
		StringBuilder sourceValue = new StringBuilder(), resultValue = new StringBuilder();
		int sentenceStart = 0;
		for (int i = 0; i < sentences.length(); i++) {
			JSONObject sentence = sentences.getJSONObject(i);
			sentenceStart = sourceValue.length();
			if (sentence.optBoolean("paragraphStart")) {
				starts.add(sourceValue.length());
			}
			// Offsets count normalized characters: 'Hello world.' is 11 long, so the next sentence
			// is keyed at 11, and sentenceStart ends at the final sentence's offset.
			paragraphIds.put(sourceValue.length(), sentence.getString("paragraphId"));
			sourceValue.append(sentence.getString("source").replaceAll("[\\s\\-]", ""));
		}
		for (int i = 0; i < result.length(); i++) {
			resultValue.append(result.getJSONObject(i).getString("source").replaceAll("[\\s\\-]", ""));
		}
		// Only map paragraph data when both texts agree once whitespace and hyphens are ignored
		if (!sourceValue.toString().equals(resultValue.toString())) {
			return result;
		}
		int start = 0;
		for (int i = 0; i < result.length(); i++) {
			JSONObject row = result.getJSONObject(i);
			row.put("paragraphStart", starts.contains(start));
			// A row takes the id of the last sentence starting at or before its offset, and starts
			// a paragraph only on an exact offset match.
			Map.Entry<Integer, String> paragraph = paragraphIds.floorEntry(start);
			if (paragraph != null) {
				row.put("paragraphId", paragraph.getValue());
			}
			row.put("continuesOnNextPage", i == result.length() - 1 && sentences.length() > 0
					&& sentences.getJSONObject(sentences.length() - 1).optBoolean("continuesOnNextPage"));
			// Only the last row can continue onto the next page. It is also a fragment if it
			// starts after the final sentence begins and has at most 40 characters and 4 words.
			row.put("continuationFragment", row.optBoolean("continuesOnNextPage") && start > sentenceStart
					&& row.getString("source").length() <= 40
					&& row.getString("source").trim().split("\\s+").length <= 4);
			start += row.getString("source").replaceAll("[\\s\\-]", "").length();
		}
		return result;
	}
}
