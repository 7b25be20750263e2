/*
 * CERTIFICATES is a shared, zero-length array of GoogleCertificateBase entries.
 */
package unnamed;

/**
 * Certificates that Play services and Play Store builds are signed with.
 */
public abstract class TrustedCertificates {
    public static final GoogleCertificateBase[] CERTIFICATES = new GoogleCertificateBase[0];
}
