package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * 平台 ALPN 配置契约。
 */
public interface AlpnProvider {
    /** 平台是否支持此实现。 */
    boolean isSupported();

    /** 该 socket 是否可由此实现处理。 */
    boolean isAvailableFor(SSLSocket socket);

    /** 为 socket 配置协议列表。 */
    void configureProtocols(SSLSocket socket, String sniHost, List advertisedProtocols)
            throws IOException, NoSuchMethodException;

    /** 读取协商出的协议。 */
    String selectProtocol(SSLSocket socket) throws NoSuchMethodException;
}
