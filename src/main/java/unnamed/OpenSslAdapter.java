/*
 * Drives ALPN, SNI and session tickets on one SSL socket class whose methods are looked up once by
 * reflection in the constructor. configureProtocols sets what the handshake offers and
 * selectProtocol reads what it agreed on; both do nothing for sockets that are not instances of
 * that class. Reflection failures become AssertionError, except the one known null-session case in
 * selectProtocol.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okio.Buffer;

/** ALPN, SNI and session tickets on Android's OpenSSL sockets, reached by reflection. */
public final class OpenSslAdapter implements AlpnProvider {
    public final Class<?> sslSocketClass;
    public final Method setUseSessionTickets;
    public final Method setHostname;
    public final Method getAlpnSelectedProtocol;
    public final Method setAlpnProtocols;

    public OpenSslAdapter(Class<?> sslSocketClass) throws NoSuchMethodException {
        this.sslSocketClass = sslSocketClass;
        // getDeclaredMethod finds setUseSessionTickets only if this class itself declares it,
        // while the other three use getMethod and also accept inherited public methods; any
        // missing method makes construction throw NoSuchMethodException.
        this.setUseSessionTickets = sslSocketClass.getDeclaredMethod("setUseSessionTickets", boolean.class);
        this.setHostname = sslSocketClass.getMethod("setHostname", String.class);
        this.getAlpnSelectedProtocol = sslSocketClass.getMethod("getAlpnSelectedProtocol");
        this.setAlpnProtocols = sslSocketClass.getMethod("setAlpnProtocols", byte[].class);
    }

    @Override
    public boolean isSupported() {
        // Always true, because an instance only exists once the constructor has found all four
        // methods.
        return true;
    }

    @Override
    public boolean isAvailableFor(SSLSocket socket) {
        return sslSocketClass.isInstance(socket);
    }

    @Override
    public void configureProtocols(SSLSocket socket, String sniHost, List advertisedProtocols) {
        if (!isAvailableFor(socket)) {
            return;
        }
        try {
            // Tickets are enabled on every handled socket, before the host and the protocol list.
            setUseSessionTickets.invoke(socket, true);
            // A null host skips SNI; tickets and ALPN are still set.
            if (sniHost != null) {
                setHostname.invoke(socket, sniHost);
            }
            // Each protocol id goes on the wire as its length in one byte, then its bytes.
            Buffer ids = new Buffer();
            for (Object protocol : advertisedProtocols) {
                // HTTP_1_0 is always left out of the advertised list.
                if (protocol != HttpProtocol.HTTP_1_0) {
                    String id = ((HttpProtocol) protocol).protocolId;
                    // The String length stands in for the byte count, which holds only for ASCII
                    // ids shorter than 256 characters.
                    ids.writeByte(id.length());
                    ids.writeUtf8(id);
                }
            }
            // The cast to Object passes the byte array as a single argument rather than spreading
            // it as varargs; readByteArray also empties the buffer.
            setAlpnProtocols.invoke(socket, (Object) ids.readByteArray());
        } catch (IllegalAccessException e) {
            // Wrapped in AssertionError, an Error that callers catching IOException will not
            // handle.
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String selectProtocol(SSLSocket socket) {
        if (!isAvailableFor(socket)) {
            return null;
        }
        try {
            byte[] alpnResult = (byte[]) getAlpnSelectedProtocol.invoke(socket);
            // A null result means no protocol was agreed; otherwise the bytes are decoded as
            // UTF-8, e.g. 'h', '2' gives "h2".
            return alpnResult != null ? new String(alpnResult, StandardCharsets.UTF_8) : null;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Only a NullPointerException whose message is exactly "ssl == null" counts as no
            // protocol selected; any other failure inside the call becomes an AssertionError.
            if (cause instanceof NullPointerException && "ssl == null".equals(cause.getMessage())) {
                return null;
            }
            throw new AssertionError(e);
        }
    }
}
