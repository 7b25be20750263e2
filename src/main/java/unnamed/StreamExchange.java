/*
 * Thin wrapper over okhttp's Exchange for a WebSocket call. openStreams turns the upgraded
 * connection into a source and sink pair, and the other methods forward to the exchange.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.internal.connection.Exchange;
import okhttp3.internal.ws.RealWebSocket;

/** The request/response exchange of a call, kept open after a WebSocket upgrade. */
public final class StreamExchange {
    public final Exchange exchange;
    public RealWebSocket.Streams streams;

    public StreamExchange(Exchange exchange) {
        this.exchange = exchange;
    }

    /** Takes over the connection's socket for WebSocket frames. */
    public ClosableResource openStreams() throws SocketException {
        // streams stays in its field after the call. The returned ClosableResource wraps its
        // source and sink, with null as the third argument.
        streams = exchange.newWebSocketStreams();
        return new ClosableResource(new ResponseSource(streams.getSource()), new RealBufferSink(streams.getSink()), null);
    }

    /**
     * Forwards body completion and returns whatever exception bodyComplete hands back.
     */
    public IOException complete(long bytesRead, boolean responseDone, boolean requestDone, IOException e) {
        return exchange.bodyComplete(bytesRead, responseDone, requestDone, e);
    }

    public void webSocketUpgradeFailed() {
        exchange.webSocketUpgradeFailed();
    }
}
