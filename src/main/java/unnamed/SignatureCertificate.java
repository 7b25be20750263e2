/*
 * A certificate whose base is built from only the first 25 bytes, while getCertificateBytes
 * returns the full array. Binder transactions go to the base's handleTransaction.
 */
package unnamed;

import android.os.Parcel;

import java.util.Arrays;

/**
 * An app signing certificate, identified by its first 25 bytes like the trusted ones.
 */
public final class SignatureCertificate extends GoogleCertificateBase {
    public final byte[] bytes;

    public SignatureCertificate(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return bytes;
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        return handleTransaction(code, data, reply);
    }
}
