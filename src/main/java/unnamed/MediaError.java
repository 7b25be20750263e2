/*
 * Drives one live speech session over a WebSocket. start opens it, onOpen sends the setup from
 * setupMessage, and send and endInput put audio on the wire only after the server's setupComplete
 * has set ready. Every incoming frame, text or binary, goes through handle, which turns the JSON
 * into calls on the relay. The closed flag is shared by both sides: close sets it before shutting
 * the socket, so onClosed and onFailure can tell a requested close from a lost connection and
 * report only the loss. Audio methods and close are synchronized on the instance, and ready is
 * volatile because handle sets it on the socket's thread.
 */
package unnamed;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One Gemini Live connection of the travel pool, translating speech into one language. It sends
 * the setup, then 16 kHz PCM16 input, and reports the server's messages to its relay: setup
 * complete as onStart, input transcription as onTranslate, output transcription as onSendText,
 * audio as onAudio, an interruption as onPause, the end of a turn as onFinish, a go-away as
 * onRequest, a failed or closed connection as a log line (onError) and its code (onStatus).
 * The endpoint is the system property "travel.live.url" (default the Gemini Live endpoint).
 */
public final class MediaError extends WebSocketListener implements SessionWriter {
    public static final String DEFAULT_URL =
            "wss://generativelanguage.googleapis.com/ws/google.ai.generativelanguage.v1beta.GenerativeService.BidiGenerateContent";
    public static final String MODEL = "gemini-3.5-live-translate-preview";
    /**
     * Shared by every session; the 20-second ping makes OkHttp fail a connection whose pongs stop,
     * and that failure arrives at onFailure.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder().pingInterval(20L, TimeUnit.SECONDS).build();

    public final String key;
    public final String language;
    public final SessionRelay relay;
    public WebSocket socket;
    /**
     * Set only by a setupComplete message and cleared on close or loss; until then send and
     * endInput refuse and return false.
     */
    public volatile boolean ready;
    /**
     * Set by pause and cleared by the next accepted call to send.
     */
    public boolean paused;
    /**
     * Once true it stays true: start will not reopen and handle drops further messages, so an
     * instance serves at most one connection.
     */
    public boolean closed;

    public MediaError(String key, String language, SessionRelay relay) {
        this.key = key;
        this.language = language;
        this.relay = relay;
    }

    @Override
    public synchronized void start() {
        // A second start while a socket exists does nothing, so each instance opens at most one
        // connection.
        if (socket != null || closed) {
            return;
        }
        // The endpoint can be swapped through the system property, and the key is appended as a
        // query parameter.
        String url = System.getProperty("travel.live.url", DEFAULT_URL) + "?key=" + key;
        socket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    /**
     * Builds the first message the server needs: audio responses in the given language, plus the
     * two empty transcription objects that ask for the transcripts that handle later passes to
     * onTranslate and onSendText.
     */
    public static JSONObject setupMessage(String language) throws JSONException {
        JSONObject config = new JSONObject()
                .put("responseModalities", new JSONArray().put("AUDIO"))
                .put("speechConfig", new JSONObject().put("languageCode", language));
        JSONObject setup = new JSONObject()
                .put("model", "models/" + MODEL)
                .put("generationConfig", config)
                .put("inputAudioTranscription", new JSONObject())
                .put("outputAudioTranscription", new JSONObject());
        return new JSONObject().put("setup", setup);
    }

    @Override
    public synchronized boolean send(byte[] pcm) {
        // Audio sent before setupComplete or after close is refused rather than queued.
        if (closed || !ready || socket == null) {
            return false;
        }
        paused = false;
        boolean accepted;
        try {
            JSONObject audio = new JSONObject().put("mimeType", "audio/pcm;rate=16000")
                    .put("data", Base64.encodeToString(pcm, Base64.NO_WRAP));
            // OkHttp's send returns false when the socket is closing or its outgoing queue is
            // full, and that result is what the caller gets.
            accepted = socket.send(new JSONObject().put("realtimeInput", new JSONObject().put("audio", audio)).toString());
        } catch (JSONException e) {
            accepted = false;
        }
        // pcm.length / 32 is the chunk's length in milliseconds for 16-bit samples at 16000 a
        // second on one channel, so 3200 bytes reports 100; queueSize gives the bytes still
        // waiting to go out.
        relay.onProgress(pcm.length, socket.queueSize(), pcm.length / 32, accepted);
        return accepted;
    }

    @Override
    public synchronized boolean endInput() {
        if (closed || !ready || socket == null) {
            return false;
        }
        try {
            // Sends the end-of-stream marker under the same gate as send, returning false when it
            // is refused.
            return socket.send(new JSONObject().put("realtimeInput", new JSONObject().put("audioStreamEnd", true)).toString());
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        // Set before socket.close so that the onClosed or onFailure this close causes finds closed
        // already true and reports no failure.
        closed = true;
        ready = false;
        if (socket != null) {
            // 1000 is the WebSocket normal-closure code.
            socket.close(1000, null);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        try {
            // The setup must be the first message on a new connection; if it cannot be built, the
            // socket is cancelled instead of being left open without one.
            webSocket.send(setupMessage(language).toString());
        } catch (JSONException e) {
            webSocket.cancel();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        handle(text);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are read as UTF-8 JSON, the same way as text frames.
        handle(bytes.utf8());
    }

    public final void handle(String text) {
        // Messages that arrive after close or loss are ignored.
        if (closed) {
            return;
        }
        JSONObject root;
        try {
            root = new JSONObject(text);
        } catch (JSONException e) {
            // A frame that is not JSON is logged, but it changes no state and sends nothing to
            // onStatus.
            relay.onError("GEMINI_CONNECTION_FAILURE code=bad_message language=" + language);
            return;
        }
        JSONObject error = root.optJSONObject("error");
        // An error object ends handling of the frame: its code, 0 when missing, goes to both
        // onError and onStatus, and ready is left as it was.
        if (error != null) {
            int code = error.optInt("code", 0);
            relay.onError("GEMINI_CONNECTION_FAILURE code=" + code + " language=" + language);
            relay.onStatus(code);
            return;
        }
        // setupComplete may share a frame with other fields, so handling goes on after it.
        if (root.has("setupComplete")) {
            ready = true;
            relay.onStart();
        }
        JSONObject goAway = root.optJSONObject("goAway");
        if (goAway != null) {
            // timeLeft is passed as the raw string, and is empty when absent.
            relay.onRequest(goAway.optString("timeLeft", ""));
        }
        JSONObject content = root.optJSONObject("serverContent");
        if (content == null) {
            return;
        }
        JSONObject input = content.optJSONObject("inputTranscription");
        if (input != null) {
            // The input transcript is reported even in an interrupted frame, because it comes
            // before the interrupted check.
            relay.onTranslate(input.optString("text", ""), input.optString("languageCode", ""));
        }
        // An interrupted frame reports onPause and skips its output transcript and audio parts,
        // but turnComplete below is still honoured, so one frame can produce both onPause and
        // onFinish.
        if (content.optBoolean("interrupted", false)) {
            relay.onPause();
        } else {
            JSONObject output = content.optJSONObject("outputTranscription");
            if (output != null) {
                // Without a languageCode, the output is labelled with this session's language.
                relay.onSendText(output.optString("text", ""), output.optString("languageCode", language));
            }
            JSONObject turn = content.optJSONObject("modelTurn");
            JSONArray parts = turn == null ? null : turn.optJSONArray("parts");
            // The parts != null test in the loop condition covers both a missing modelTurn and a
            // modelTurn without parts.
            for (int i = 0; parts != null && i < parts.length(); i++) {
                JSONObject part = parts.optJSONObject(i);
                JSONObject inline = part == null ? null : part.optJSONObject("inlineData");
                // Only parts whose mimeType starts with audio/pcm are decoded; text and other
                // inline data are skipped.
                if (inline != null && inline.optString("mimeType", "").startsWith("audio/pcm")) {
                    byte[] pcm = Base64.decode(inline.optString("data", ""), Base64.DEFAULT);
                    relay.onAudio(pcm, inline.optString("mimeType"));
                }
            }
        }
        if (content.optBoolean("turnComplete", false)) {
            relay.onFinish();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close frame with the same code so the close handshake can finish
        // and onClosed can follow.
        webSocket.close(code, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        boolean expected;
        // closed is read and set under the lock, so whether the close was requested is decided
        // once, even against a concurrent close.
        synchronized (this) {
            expected = closed;
            closed = true;
            ready = false;
        }
        if (!expected) {
            relay.onError("GEMINI_CONNECTION_FAILURE code=" + code + " language=" + language);
            relay.onStatus(code);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable failure, Response response) {
        boolean expected;
        synchronized (this) {
            expected = closed;
            closed = true;
            ready = false;
        }
        if (!expected) {
            // Without a response, as in a network-level failure, the code is 0; it is logged as
            // network and passed as 0 to onStatus.
            int code = response == null ? 0 : response.code();
            relay.onError("GEMINI_CONNECTION_FAILURE code=" + (code == 0 ? "network" : String.valueOf(code))
                    + " language=" + language);
            relay.onStatus(code);
            if (response != null) {
                response.close();
            }
        }
    }
}
