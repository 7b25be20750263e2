/*
 * Rebuilds a certificate chain from the peer's list, starting at its first certificate. Each step
 * appends either the certificate that the trust index sl0 returns for the current end, or another
 * listed certificate that signed that end. The result ends at a self-signed index certificate, or
 * at the last index certificate reached once no further signer turns up. With no trusted hit, or
 * after nine steps, an SSLPeerUnverifiedException is thrown unchecked through sneakyThrow.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertChainCleaner extends wg1
{
    public final sl0 trustRootIndex;
    
    public CertChainCleaner(final sl0 trustRootIndex) {
        trustRootIndex.getClass();
        this.trustRootIndex = trustRootIndex;
    }
    
    @Override
    public final List a(final String s, final List list) {
        // The getClass() calls throw NullPointerException on a null argument or element. The list
        // is copied into a deque so that candidates can be removed without touching the caller's
        // list.
        list.getClass();
        s.getClass();
        final ArrayDeque arrayDeque = new ArrayDeque(list);
        final ArrayList list2 = new ArrayList();
        final Object removeFirst = arrayDeque.removeFirst();
        removeFirst.getClass();
        list2.add(removeFirst);
        boolean foundTrustedCertificate = false;
    Label_outer:
        for (int i = 0; i < 9; ++i) {
            final Object value = list2.get(list2.size() - 1);
            value.getClass();
            final X509Certificate x509Certificate = (X509Certificate)value;
            final X509Certificate transform = this.trustRootIndex.a(x509Certificate);
            if (transform == null) {
                // Look for the certificate that signed the last one among the remaining ones
                final Iterator iterator = arrayDeque.iterator();
                iterator.getClass();
                while (iterator.hasNext()) {
                    final Object next = iterator.next();
                    next.getClass();
                    final X509Certificate x509Certificate3 = (X509Certificate)next;
                    // A candidate signer needs a subject equal to the current end's issuer and a
                    // public key that verifies the current end's signature. A name match that
                    // fails verification is passed over.
                    if (!Objects.equals(x509Certificate.getIssuerDN(), x509Certificate3.getSubjectDN())) {
                        continue;
                    }
                    try {
                        x509Certificate.verify(x509Certificate3.getPublicKey());
                    }
                    catch (GeneralSecurityException ex2) {
                        continue;
                    }
                    iterator.remove();
                    list2.add(x509Certificate3);
                    continue Label_outer;
                }
                // Running out of signers is accepted once an index certificate has been added,
                // since the chain already reaches one.
                if (foundTrustedCertificate) {
                    return list2;
                }
                throw sneakyThrow(new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + x509Certificate));
            }
            // The index certificate is appended except when the chain is still only the first
            // certificate and the index returned that same certificate, which keeps it from
            // appearing twice.
            if (list2.size() > 1 || !x509Certificate.equals(transform)) {
                list2.add(transform);
            }
            // A self-signed index certificate that verifies with its own key ends the chain.
            // Otherwise the loop goes on and asks the index about this certificate in the next
            // pass.
            if (Objects.equals(transform.getIssuerDN(), transform.getSubjectDN())) {
                try {
                    transform.verify(transform.getPublicKey());
                    return list2;
                }
                catch (GeneralSecurityException ex) {}
            }
            foundTrustedCertificate = true;
        }
        throw sneakyThrow(new SSLPeerUnverifiedException("Certificate chain too long: " + list2));
    }
    
    @Override
    public final boolean equals(final Object o) {
        return o == this || (o instanceof CertChainCleaner && Objects.equals(((CertChainCleaner)o).trustRootIndex, this.trustRootIndex));
    }
    
    @Override
    public final int hashCode() {
        return this.trustRootIndex.hashCode();
    }
    
    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
