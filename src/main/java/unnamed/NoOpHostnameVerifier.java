package unnamed;

import org.conscrypt.ConscryptHostnameVerifier;

public final class NoOpHostnameVerifier implements ConscryptHostnameVerifier {
    /**
     * Single shared instance. The class declares no state of its own.
     */
    public static final NoOpHostnameVerifier INSTANCE = new NoOpHostnameVerifier();
}
