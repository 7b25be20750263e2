/*
 * Copies status, protocol and headers out of an okhttp Response at construction and wraps its body
 * and exchange, while the body still streams from the connection. close ends both the body and the
 * owning call's whole-call timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Response;

/** An HTTP response as received by an HttpCall; the body is read from the connection. */
public final class HttpResponse implements Closeable {
    public final Response response;
    public final HttpCall call;
    public final HttpRequest request;
    public final HttpProtocol protocol;
    public final int code;
    public final String message;
    public final Headers headers;
    public final ResponseBody body;
    public final StreamExchange exchange;

    public HttpResponse(HttpCall call, Response response) {
        this.response = response;
        this.call = call;
        this.request = call.request;
        // The protocol is matched by its text form, for example "h2", against HttpProtocol.
        this.protocol = ProtocolParser.parseProtocol(response.protocol().toString());
        this.code = response.code();
        this.message = response.message();
        this.headers = new Headers(pairsOf(response.headers()));
        okhttp3.ResponseBody okBody = response.body();
        // A missing okhttp body leaves body null, which makes close throw. The content type comes
        // from the raw header.
        this.body = okBody == null ? null
                : new ResponseBody(response.header("Content-Type"), okBody.contentLength(), new ResponseSource(okBody.source()), 0);
        this.exchange = response.exchange() == null ? null : new StreamExchange(response.exchange());
    }

    public static String[] pairsOf(okhttp3.Headers headers) {
        // Names go at even indexes and values at odd ones, so two headers give an array of four.
        String[] pairs = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            pairs[i * 2] = headers.name(i);
            pairs[i * 2 + 1] = headers.value(i);
        }
        return pairs;
    }

    public static String header(HttpResponse response, String name) {
        return response.headers.findValue(name);
    }

    public static String headerOf(HttpResponse response, String name) {
        return header(response, name);
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** Up to byteCount bytes of the body, read ahead without consuming them. */
    public ResponseBody peekBody(long byteCount) throws IOException {
        // The cast assumes the body was built by this class's constructor. peek reads ahead on a
        // copy, so the original body keeps all its bytes.
        LineReader source = body.getSource();
        okio.BufferedSource peeked = ((ResponseSource) source).source.peek();
        Buffer2 buffer = new Buffer2();
        // request buffers up to byteCount bytes or until the body ends. For a 300-byte body and a
        // byteCount of 1024, the copy holds 300 bytes.
        peeked.request(byteCount);
        buffer.buffer.write(peeked, Math.min(byteCount, peeked.getBuffer().size()));
        return new ResponseBody(body.getMediaType(), buffer.size(), buffer, 1);
    }

    @Override
    public void close() {
        if (body == null) {
            throw new IllegalStateException("response is not eligible for a body and must not be closed");
        }
        body.close();
        // Closing the response is what ends the call timeout that a successful execute or enqueue
        // left running.
        call.timeout.exit();
    }

    @Override
    public String toString() {
        return "Response{protocol=" + protocol + ", code=" + code + ", message=" + message + ", url=" + request.primary + '}';
    }
}
