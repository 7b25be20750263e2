/*
 * Checks that a TLS peer certificate covers the requested host name. verify rejects non-ASCII
 * hosts, then passes the first peer certificate to verifyHostname. A host that matches the IP
 * pattern is compared, after canonicalization, against the certificate's IP subject alternative
 * names (GeneralName type 7). Any other host is lower-cased and compared against the DNS names
 * (type 2), where a pattern may begin with a wildcard for one label. No other certificate field is
 * consulted, and a certificate with no names of the needed type fails.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();
    /** The pattern of an IP address host; its text is one of the code's blank strings. */
    public static final SerializableHolder ipAddressPattern = new SerializableHolder(1);

    /**
     * Returns the string values of the certificate's subject alternative names of the given
     * GeneralName type. Each entry is a list whose first item is the Integer type and whose second
     * item is the value. Entries shorter than two items, of another type, or with a null value are
     * skipped. A certificate with no such extension, or one that fails to parse, yields an empty
     * list.
     */
    public static List getSubjectAltNames(X509Certificate certificate, int type) {
        try {
            Collection subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.EMPTY_LIST;
            }
            ArrayList arrayList = new ArrayList();
            Iterator it = subjectAlternativeNames.iterator();
            while (it.hasNext()) {
                List list = (List) it.next();
                if (list != null && list.size() >= 2) {
                    Object obj = list.get(0);
                    if (!Objects.equals(obj, Integer.valueOf(type))) {
                        continue;
                    } else {
                        Object obj2 = list.get(1);
                        if (obj2 == null) {
                            continue;
                        } else {
                            arrayList.add((String) obj2);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.EMPTY_LIST;
        }
    }

    // Counts the UTF-8 length; it equals the char count only for ASCII text.
    public static boolean isAscii(String str) {
        int length = str.length();
        int length2 = str.length();
        if (length2 >= 0) {
            if (length2 <= str.length()) {
                long j = 0;
                int i = 0;
                // Adds 1 byte below U+0080, 2 below U+0800 and 3 for other non-surrogates. A high
                // surrogate followed by a low one adds 4 and advances past both. For example, "é"
                // gives 2 bytes against a length of 1, so the method returns false.
                while (i < length2) {
                    char charAt = str.charAt(i);
                    if (charAt < 128) {
                        j++;
                    } else if (charAt < 2048) {
                        j += 2L;
                    } else if (charAt < 55296 || charAt > 57343) {
                        j += 3L;
                    } else {
                        int next = i + 1;
                        char charAt2 = next < length2 ? str.charAt(next) : (char) 0;
                        if (charAt <= 56319 && charAt2 >= 56320 && charAt2 <= 57343) {
                            j += 4L;
                            i += 2;
                            continue;
                        }
                        j++;
                        i = next;
                        continue;
                    }
                    i++;
                }
                return length == (int) j;
            }
            AppLog.boundsError("endIndex > string.length: ", length2, " > ", str.length());
            return false;
        }
        AppLog.error(CameraStateUtils.concatIntBoth(length2, "endIndex < beginIndex: ", " < 0"));
        return false;
    }

    /**
     * Returns true on the first alternative name that matches the host. The host must be non-null,
     * and the IP pattern decides which of the two matching paths runs.
     */
    public static boolean verifyHostname(String str, X509Certificate x509Certificate) {
        str.getClass();
        SerializableHolder serializableHolder = ipAddressPattern;
        serializableHolder.getClass();
        // Both the host and each IP entry go through HostParser.canonicalizeHost before the
        // equality check.
        if (((Pattern) serializableHolder.value).matcher(str).matches()) {
            String canonicalHost = HostParser.canonicalizeHost(str);
            List subjectAltNames = getSubjectAltNames(x509Certificate, 7);
            if (subjectAltNames.isEmpty()) {
                return false;
            }
            Iterator it = subjectAltNames.iterator();
            while (it.hasNext()) {
                if (Objects.equals(canonicalHost, HostParser.canonicalizeHost((String) it.next()))) {
                    return true;
                }
            }
            return false;
        }
        // Only ASCII hosts are lower-cased. Locale.US keeps the result independent of the device's
        // default locale.
        if (isAscii(str)) {
            Locale locale = Locale.US;
            locale.getClass();
            str = str.toLowerCase(locale);
            str.getClass();
        }
        List subjectAltNames2 = getSubjectAltNames(x509Certificate, 2);
        if (subjectAltNames2.isEmpty()) {
            return false;
        }
        Iterator it2 = subjectAltNames2.iterator();
        while (it2.hasNext()) {
            String str2 = (String) it2.next();
            // Empty names, names starting with a dot and names ending in ".." are skipped, for
            // both host and pattern. Because the host checks sit inside the loop, a bad host skips
            // every entry and the method ends with false.
            if (str.length() == 0 || TextUtils2.startsWithOptionalCase(str, ".", false) || str.endsWith("..")
                    || str2 == null || str2.length() == 0 || TextUtils2.startsWithOptionalCase(str2, ".", false)
                    || str2.endsWith("..")) {
                continue;
            }
            String host;
            // A trailing dot is added to both sides, so "example.com" and "example.com." compare
            // equal.
            if (!str.endsWith(".")) {
                host = str.concat(".");
            } else {
                host = str;
            }
            if (!str2.endsWith(".")) {
                str2 = str2.concat(".");
            }
            if (isAscii(str2)) {
                Locale locale2 = Locale.US;
                locale2.getClass();
                str2 = str2.toLowerCase(locale2);
                str2.getClass();
            }
            // A pattern without '*' must equal the normalized host exactly.
            if (!TextUtil.contains(str2, "*")) {
                if (host.equals(str2)) {
                    return true;
                }
                continue;
            }
            // A wildcard only covers a single leftmost label.
            if (TextUtils2.startsWithOptionalCase(str2, "*.", false) && TextUtil.indexOf(str2, '*', 1, 4) == -1
                    && host.length() >= str2.length() && !"*.".equals(str2)) {
                // For example, the pattern "*.example.com." gives the suffix ".example.com.". The
                // host "a.example.com." leaves the prefix "a", which has no dot, so it matches.
                // The host "a.b.example.com." leaves "a.b" and does not match.
                String substring = str2.substring(1);
                if (host.endsWith(substring)) {
                    int length = host.length() - substring.length();
                    if (length <= 0) {
                        return true;
                    }
                    // Searches the prefix backward from its last index for a '.'. Finding none
                    // means the wildcard stands for exactly one label.
                    if (TextUtil.lastIndexOf(host, '.', length - 1, 4) == -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        // Both arguments must be non-null, because getClass() throws NullPointerException
        // otherwise.
        str.getClass();
        sSLSession.getClass();
        if (!isAscii(str)) {
            return false;
        }
        try {
            // Only the first peer certificate, the peer's own, is checked. An unverified peer
            // makes getPeerCertificates throw SSLPeerUnverifiedException, a subclass of
            // SSLException, which yields false.
            Certificate certificate = sSLSession.getPeerCertificates()[0];
            certificate.getClass();
            return verifyHostname(str, (X509Certificate) certificate);
        } catch (SSLException e) {
            return false;
        }
    }
}
