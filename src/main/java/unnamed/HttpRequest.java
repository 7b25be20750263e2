/*
 * Holds a request and converts it two ways. newBuilder copies it into a FontRequest for edits, and
 * toOkHttp builds the okhttp Request that HttpCall runs, adapting the body through OkHttpBody.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/** An HTTP request: URL, method, headers, optional body and tags. */
public final class HttpRequest {
    public final RequestUrl primary;
    public final String method;
    public final Headers headers;
    public final RequestBody body;
    public final Map tags;

    public HttpRequest(RequestUrl url, String method, Headers headers, RequestBody body, Map tags) {
        this.primary = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.tags = tags;
    }

    public String header(String name) {
        return headers.findValue(name);
    }

    public Object tag(Class type) {
        // tags is keyed by class. An absent tag gives null, and a stored value of another type
        // makes cast throw ClassCastException.
        return type.cast(tags.get(type));
    }

    public FontRequest newBuilder() {
        FontRequest builder = new FontRequest();
        builder.first = primary;
        builder.second = method;
        builder.third = headers.newBuilder();
        builder.fourth = body;
        // The builder gets its own map, so tags added to it never change this request's tags.
        builder.extra = tags.isEmpty() ? new LinkedHashMap() : new LinkedHashMap(tags);
        return builder;
    }

    /** The same request for the okhttp client that carries it over the network. */
    public Request toOkHttp() {
        Request.Builder builder = new Request.Builder().url(primary.url);
        for (int i = 0; i < headers.size(); i++) {
            // addHeader keeps every value of a repeated name, in order.
            builder.addHeader(headers.getName(i), headers.getValue(i));
        }
        // okhttp's method check rejects a null body for methods that require one and any body for
        // GET or HEAD. The mismatch therefore throws here, not later.
        builder.method(method, body == null ? null : new OkHttpBody(body));
        for (Object entry : tags.entrySet()) {
            Map.Entry tag = (Map.Entry) entry;
            // Each tag is registered under its class key, matching how tag(Class) reads tags back.
            builder.tag((Class) tag.getKey(), tag.getValue());
        }
        return builder.build();
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + primary + '}';
    }

    /** Writes a RequestBody into okhttp's request stream. */
    public static final class OkHttpBody extends okhttp3.RequestBody {
        public final RequestBody body;

        public OkHttpBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public okhttp3.MediaType contentType() {
            MediaType type = body.contentType();
            // The media type is carried over as text and parsed again; a missing type stays null.
            return type == null ? null : okhttp3.MediaType.parse(type.toString());
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public void writeTo(okio.BufferedSink sink) {
            // The okio sink is wrapped so that the body writes through this library's sink type.
            body.writeTo(new RealBufferSink(sink));
        }
    }
}
