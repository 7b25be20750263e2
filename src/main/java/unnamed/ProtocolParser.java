/*
 * Maps a protocol identifier to HttpProtocol by exact, case-sensitive match. Any other string is
 * reported through AppLog and gives null. A null argument throws NullPointerException.
 */
package unnamed;

public abstract class ProtocolParser {
    public static HttpProtocol parseProtocol(String protocol) {
        if (protocol.equals("http/1.0")) {
            return HttpProtocol.HTTP_1_0;
        }
        if (protocol.equals("http/1.1")) {
            return HttpProtocol.HTTP_1_1;
        }
        if (protocol.equals("h2_prior_knowledge")) {
            return HttpProtocol.H2_PRIOR_KNOWLEDGE;
        }
        if (protocol.equals("h2")) {
            return HttpProtocol.HTTP_2;
        }
        if (protocol.equals("spdy/3.1")) {
            return HttpProtocol.SPDY_3;
        }
        if (protocol.equals("quic")) {
            return HttpProtocol.QUIC;
        }
        AppLog.report("Unexpected protocol: " + protocol);
        return null;
    }
}
