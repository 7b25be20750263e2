/*
 * Builds Gemini text-to-speech requests and turns the answers into WAV bytes. A caller posts
 * buildRequestJson's body to endpointFor's URL. It then reads a one-shot body with extractPcm, an
 * SSE stream with streamSse, or a streamed JSON array with streamJsonLines. Every reader parses
 * through parse, which normalizes snake_case keys and throws on API errors, and pulls audio with
 * appendAudio. Each reader ends in wav, which wraps the collected PCM using the rate of the last
 * audio part. Stream readers also pass each response's PCM to an AudioSink as soon as it is
 * decoded, and every reader throws IOException with describeMissingAudio's text when no audio
 * came.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.Iterator;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and response bodies of the Gemini speech generation API: a text prompt asking for
 * AUDIO, answered with base64 16-bit mono PCM parts ("audio/L16;codec=pcm;rate=24000").
 */
public abstract class SpeechPayloadUtil {
    /** Base of the REST API; the system property gemini.rest.url points it elsewhere. */
    public static final String BASE_URL = System.getProperty("gemini.rest.url", "https://generativelanguage.googleapis.com/v1beta/");
    public static final int DEFAULT_RATE = 24000;

    /** The one-shot model answers generateContent; the others stream, as SSE for gemini-3.8-*. */
    public static String endpointFor(String model) {
        // Only this exact model name takes the one-shot method. For example, model gemini-3.8-x
        // yields BASE_URL + models/gemini-3.8-x:streamGenerateContent?alt=sse, while any other
        // model gets the plain streaming method with no alt parameter.
        if (model.equals("gemini-2.5-flash-preview-tts")) {
            return BASE_URL + "models/" + model + ":generateContent";
        }
        return BASE_URL + "models/" + model + (model.startsWith("gemini-3.8-") ? ":streamGenerateContent?alt=sse" : ":streamGenerateContent");
    }

    /**
     * The body holds one user turn with one text part, and a generationConfig that asks only for
     * AUDIO output with a fixed prebuilt voice.
     */
    public static JSONObject buildRequestJson(String model, String text) throws JSONException {
        JSONObject part = new JSONObject().put("text", text);
        JSONObject content = new JSONObject().put("role", "user").put("parts", new JSONArray().put(part));
        JSONObject config = new JSONObject().put("responseModalities", new JSONArray().put("AUDIO"));
        // The voice the speech cache keys its clips by.
        config.put("speechConfig", new JSONObject().put("voiceConfig",
                new JSONObject().put("prebuiltVoiceConfig", new JSONObject().put("voiceName", "Kore"))));
        return new JSONObject().put("contents", new JSONArray().put(content)).put("generationConfig", config);
    }

    /** Renames the snake_case keys the API also accepts (inline_data, mime_type) to camelCase, in place. */
    public static void normalizeJson(Object node) throws JSONException {
        if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) normalizeJson(array.get(i));
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            // A snake_case key is moved only when its camelCase twin is absent, so the camelCase
            // value wins when both are present; finish_reason is renamed too, and
            // describeMissingAudio reads it as finishReason.
            for (String[] pair : new String[][]{{"inline_data", "inlineData"}, {"mime_type", "mimeType"}, {"finish_reason", "finishReason"}}) {
                if (object.has(pair[0]) && !object.has(pair[1])) {
                    object.put(pair[1], object.remove(pair[0]));
                }
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) normalizeJson(object.get(keys.next()));
        }
    }

    /** All audio of one response as a WAV file: a 44-byte header, then the PCM. */
    public static byte[] extractPcm(JSONObject response) throws IOException {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int rate = appendAudio(response, pcm);
        // A response with no audio bytes, such as a blocked prompt or a text-only reply, becomes
        // an IOException that carries the block or finish reason.
        if (pcm.size() == 0) {
            throw new IOException(describeMissingAudio(response));
        }
        return wav(pcm.toByteArray(), rate);
    }

    /** Reads "data:" events of a server-sent event stream; each event's PCM goes to sink as it comes. */
    public static byte[] streamSse(ResponseSource source, AudioSink sink, Consumer progress) throws IOException {
        // all gathers every event's PCM for the final WAV, and event holds the data lines of the
        // event being read. last keeps the latest parsed event so that a failure message can name
        // its reason.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        StringBuilder event = new StringBuilder();
        int rate = DEFAULT_RATE;
        JSONObject last = null;
        while (true) {
            String line = source.readLine();
            // A blank line ends an event. End of stream (null) also flushes a pending event, so a
            // last event without a trailing blank line is still emitted before the loop breaks.
            if (line == null || line.isEmpty()) {
                if (event.length() > 0) {
                    last = parse(event.toString());
                    rate = emit(last, all, sink, progress, rate);
                    event.setLength(0);
                }
                if (line == null) break;
            } else if (line.startsWith("data:")) {
                if (event.length() > 0) event.append('\n');
                event.append(line.substring(5).trim());
            }
        }
        if (all.size() == 0) {
            throw new IOException(last == null ? "\u672a\u6536\u5230\u6717\u8bfb\u97f3\u9891" : describeMissingAudio(last));
        }
        return wav(all.toByteArray(), rate);
    }

    /** Reads a streamed JSON array (or one object per line) of responses; each one's PCM goes to sink as it comes. */
    public static byte[] streamJsonLines(ResponseSource source, AudioSink sink, Consumer progress) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        StringBuilder object = new StringBuilder();
        int depth = 0, rate = DEFAULT_RATE;
        // inString and escaped track JSON string state, so braces inside strings never change
        // depth; for example, a text part holding } does not close the object.
        boolean inString = false, escaped = false;
        JSONObject last = null;
        String line;
        while ((line = source.readLine()) != null) {
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                // Outside an object, everything except an opening brace is skipped. This drops the
                // enclosing [, the commas and whitespace between array elements, and blank lines
                // between line-delimited objects.
                if (depth == 0 && c != '{') continue;
                object.append(c);
                if (inString) {
                    if (escaped) escaped = false;
                    else if (c == '\\') escaped = true;
                    else if (c == '"') inString = false;
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{') {
                    depth++;
                } else if (c == '}' && --depth == 0) {
                    // Depth back at zero means one top-level response is complete: it is parsed,
                    // its audio is emitted, and the buffer is cleared for the next response.
                    last = parse(object.toString());
                    rate = emit(last, all, sink, progress, rate);
                    object.setLength(0);
                }
            }
            if (depth > 0) object.append('\n');
        }
        if (all.size() == 0) {
            throw new IOException(last == null ? "\u672a\u6536\u5230\u6717\u8bfb\u97f3\u9891" : describeMissingAudio(last));
        }
        return wav(all.toByteArray(), rate);
    }

    static JSONObject parse(String text) throws IOException {
        try {
            JSONObject json = new JSONObject(text);
            normalizeJson(json);
            if (json.has("error")) {
                // error may be an object, in which case its message is used (or its full text when
                // message is absent), or a plain value, which is used as the message itself.
                JSONObject error = json.optJSONObject("error");
                throw new IOException(error == null ? json.optString("error") : error.optString("message", error.toString()));
            }
            return json;
        } catch (JSONException e) {
            throw new IOException("Unreadable speech response", e);
        }
    }

    /**
     * Decodes one response's audio and passes it first to sink and then into all. A response
     * without audio returns the incoming rate unchanged, so the final WAV uses the rate of the
     * last response that carried audio.
     */
    static int emit(JSONObject response, ByteArrayOutputStream all, AudioSink sink, Consumer progress, int rate) throws IOException {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int partRate = appendAudio(response, pcm);
        // Called once per response, whether or not it held audio, always with null.
        progress.accept(null);
        if (pcm.size() > 0) {
            byte[] chunk = pcm.toByteArray();
            sink.write(chunk);
            all.write(chunk);
            return partRate;
        }
        return rate;
    }

    /** Appends the decoded audio parts of every candidate; returns the sample rate they name. */
    static int appendAudio(JSONObject response, ByteArrayOutputStream out) throws IOException {
        // Parts of every candidate are appended to out in order. Each audio part's own rate
        // replaces the current one, so the last audio part decides the rate.
        int rate = DEFAULT_RATE;
        JSONArray candidates = response.optJSONArray("candidates");
        for (int c = 0; candidates != null && c < candidates.length(); c++) {
            JSONObject content = candidates.optJSONObject(c) == null ? null : candidates.optJSONObject(c).optJSONObject("content");
            JSONArray parts = content == null ? null : content.optJSONArray("parts");
            for (int p = 0; parts != null && p < parts.length(); p++) {
                JSONObject inline = parts.optJSONObject(p) == null ? null : parts.optJSONObject(p).optJSONObject("inlineData");
                if (inline == null || !inline.optString("mimeType").startsWith("audio/")) continue;
                rate = rateOf(inline.optString("mimeType"), rate);
                try {
                    out.write(Base64.getDecoder().decode(inline.optString("data")));
                } catch (IllegalArgumentException e) {
                    throw new IOException("Unreadable speech audio", e);
                }
            }
        }
        return rate;
    }

    /**
     * Example: audio/L16;codec=pcm;rate=24000 splits into three parameters, and the third trims to
     * rate=24000 and gives 24000. A missing rate, or a non-integer value such as rate=fast,
     * returns fallback.
     */
    static int rateOf(String mimeType, int fallback) {
        for (String param : mimeType.split(";")) {
            String p = param.trim();
            if (p.startsWith("rate=")) {
                try {
                    return Integer.parseInt(p.substring(5));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return fallback;
    }

    /**
     * A prompt block reason wins over the first candidate's finish reason; with neither, only the
     * base message is returned.
     */
    static String describeMissingAudio(JSONObject response) {
        JSONObject feedback = response.optJSONObject("promptFeedback");
        if (feedback != null && feedback.has("blockReason")) {
            return "\u672a\u6536\u5230\u6717\u8bfb\u97f3\u9891: " + feedback.optString("blockReason");
        }
        JSONArray candidates = response.optJSONArray("candidates");
        JSONObject first = candidates == null ? null : candidates.optJSONObject(0);
        if (first != null && first.has("finishReason")) {
            return "\u672a\u6536\u5230\u6717\u8bfb\u97f3\u9891: " + first.optString("finishReason");
        }
        return "\u672a\u6536\u5230\u6717\u8bfb\u97f3\u9891";
    }

    /** 16-bit mono PCM at rate with a canonical 44-byte WAV header. */
    public static byte[] wav(byte[] pcm, int rate) {
        // Worked size: 48000 PCM bytes give a 48044-byte array whose RIFF size field is 36 + 48000
        // = 48036. At rate 24000 this is one second of sound.
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + pcm.length).put(new byte[]{'W', 'A', 'V', 'E'});
        // fmt chunk: size 16, format 1 (PCM), one channel, then the rate. The byte rate is rate *
        // 2 because each mono 16-bit sample takes two bytes, so 24000 Hz gives 48000. Block align
        // is 2 and bits per sample is 16.
        b.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put(new byte[]{'d', 'a', 't', 'a'}).putInt(pcm.length).put(pcm);
        return b.array();
    }
}
