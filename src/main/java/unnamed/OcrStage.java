/*
 * Performs one structured recognition request for a single bitmap and hands the JSON reply to
 * PageRestorer.parseResult, whose result run returns. Before the request, run reads the vision
 * client's epoch under the client's own lock, so the request is tagged with the epoch current at
 * the moment it starts. Client, bitmap and deadline are fixed at construction, so one instance
 * describes one page request.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The book pipeline's online recognition: sends the prepared page with the transcription prompt
 * and reads the page's printed lines, content box, annotations, quad and print regions. A page
 * whose text is not fully readable ends in a PageQualityException carrying the image issues.
 */
public final class OcrStage implements JsonCallable {
    /**
     * Schema the reply must follow: every top-level key is required, each box is exactly four
     * numbers, quality reasons and issue reasons share one enum, and pageQuad is a number array of
     * any length.
     */
    public static final String SCHEMA = "{\"type\":\"object\",\"properties\":{"
            + "\"complete\":{\"type\":\"boolean\"},"
            + "\"qualityReason\":{\"type\":\"string\",\"enum\":[\"blur\",\"shadow\",\"occluded\",\"cropped\",\"too_small\",\"unknown\"]},"
            + "\"qualityIssues\":{\"type\":\"array\",\"items\":{\"type\":\"object\",\"properties\":{"
            + "\"reason\":{\"type\":\"string\",\"enum\":[\"blur\",\"shadow\",\"occluded\",\"cropped\",\"too_small\",\"unknown\"]},"
            + "\"box\":{\"type\":\"array\",\"minItems\":4,\"maxItems\":4,\"items\":{\"type\":\"number\"}}},"
            + "\"required\":[\"reason\",\"box\"]}},"
            + "\"restorationComplete\":{\"type\":\"boolean\"},"
            + "\"lines\":{\"type\":\"array\",\"items\":{\"type\":\"object\",\"properties\":{"
            + "\"source\":{\"type\":\"string\"},"
            + "\"box\":{\"type\":\"array\",\"minItems\":4,\"maxItems\":4,\"items\":{\"type\":\"number\"}}},"
            + "\"required\":[\"source\",\"box\"]}},"
            + "\"contentBox\":{\"type\":\"array\",\"minItems\":4,\"maxItems\":4,\"items\":{\"type\":\"number\"}},"
            + "\"annotations\":{\"type\":\"array\",\"items\":{\"type\":\"object\",\"properties\":{"
            + "\"kind\":{\"type\":\"string\",\"enum\":[\"note\",\"underline\",\"strike\",\"highlight\",\"circle\",\"arrow\"]},"
            + "\"box\":{\"type\":\"array\",\"minItems\":4,\"maxItems\":4,\"items\":{\"type\":\"number\"}}},"
            + "\"required\":[\"kind\",\"box\"]}},"
            + "\"pageQuad\":{\"type\":\"array\",\"items\":{\"type\":\"number\"}},"
            + "\"printRegions\":{\"type\":\"array\",\"items\":{\"type\":\"object\",\"properties\":{"
            + "\"kind\":{\"type\":\"string\",\"enum\":[\"print\",\"illustration\"]},"
            + "\"box\":{\"type\":\"array\",\"minItems\":4,\"maxItems\":4,\"items\":{\"type\":\"number\"}}},"
            + "\"required\":[\"kind\",\"box\"]}}},"
            + "\"required\":[\"complete\",\"qualityReason\",\"qualityIssues\",\"restorationComplete\",\"lines\","
            + "\"contentBox\",\"annotations\",\"pageQuad\",\"printRegions\"]}";

    public final ServiceHolder client;
    public final Bitmap bitmap;
    public final long deadlineMillis;
    public final Consumer progressListener;

    public OcrStage(ServiceHolder client, Bitmap bitmap, long deadlineMillis, Consumer progressListener) {
        this.client = client;
        this.bitmap = bitmap;
        this.deadlineMillis = deadlineMillis;
        this.progressListener = progressListener;
    }

    @Override
    public final Object run() throws IOException, JSONException {
        // client.target is cast without a check, so the holder must wrap a GeminiVisionClient or a
        // ClassCastException is thrown.
        GeminiVisionClient vision = (GeminiVisionClient) client.target;
        long requestEpoch;
        // Reading epoch inside the client's monitor returns the value last written under that same
        // lock, not a stale cached one.
        synchronized (vision) {
            requestEpoch = vision.epoch;
        }
        // executeRequest takes a list of images; this stage always sends exactly one.
        ArrayList bitmaps = new ArrayList();
        bitmaps.add(bitmap);
        // new JSONObject(SCHEMA) parses the schema on every call, so a malformed schema throws
        // JSONException here before any request is sent.
        JSONObject result = vision.executeRequest(bitmaps, true, null, requestEpoch, PageRestorer.transcriptionPrompt,
                false, deadlineMillis, new JSONObject(SCHEMA), new TaskConsumer(4));
        // The reply is not inspected here; all validation and conversion are left to parseResult.
        return PageRestorer.parseResult(result);
    }
}
