/*
 * Immutable only in its references: the suite and version arrays are stored as passed, so a caller
 * that changes them afterwards changes this spec. Either array may be null.
 */
package unnamed;

/**
 * Cipher suites and TLS versions a connection may use, null meaning the platform's defaults.
 */
public final class CipherSpec {
    public final boolean isTls;
    public final boolean supportsTlsExtensions;
    public final String[] cipherSuites;
    public final String[] tlsVersions;

    public CipherSpec(boolean isTls, boolean supportsTlsExtensions, String[] cipherSuites, String[] tlsVersions) {
        this.isTls = isTls;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuites = cipherSuites;
        this.tlsVersions = tlsVersions;
    }
}
