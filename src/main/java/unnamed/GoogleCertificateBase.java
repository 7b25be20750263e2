/*
 * Binder object that serves certificate data over the ICertData interface and compares
 * certificates by content. Subclasses supply the bytes through getCertificateBytes. The
 * constructor keeps only a hash of its 25-byte argument, which hashCode returns, transaction 2
 * sends, and equals checks before comparing full byte arrays.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class GoogleCertificateBase extends TransactionBinder implements IInterface {
    public final int hash;

    public GoogleCertificateBase(byte[] bytes) {
        super(1, "com.google.android.gms.common.internal.ICertData");
        // Any length other than 25 throws IllegalArgumentException; the bytes themselves are not
        // kept, only Arrays.hashCode of them.
        if (bytes.length != 25) {
            throw new IllegalArgumentException();
        }
        this.hash = Arrays.hashCode(bytes);
    }

    /**
     * ISO-8859-1 maps each char from 0 to 255 to one byte, so N such chars give N bytes; every
     * Java platform must support this charset, so the AssertionError covers a case that should not
     * arise.
     */
    public static byte[] toIsoBytes(String latin1String) {
        try {
            return latin1String.getBytes("ISO-8859-1");
        } catch(UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2) {
        // Code 1 replies with the certificate bytes wrapped in an ObjectWrapper and code 2 with
        // the stored hash; both write the no-exception header first so the caller reads a normal
        // reply, and any other code returns false.
        if (i == 1) {
            byte[] certBytes = getCertificateBytes();
            ObjectWrapper t = new ObjectWrapper(certBytes);
            parcel2.writeNoException();
            ParcelUtils.writeStrongInterface(parcel2, t);
            return true;
        } else if (i != 2) {
            return false;
        } else {
            parcel2.writeNoException();
            parcel2.writeInt(this.hash);
            return true;
        }
    }

    @Override
    public final boolean equals(Object o) {
        byte[] bArr;
        if (!(o != null && o instanceof GoogleCertificateBase)) {
            return false;
        }
        try {
            // lets the compiler accept the RemoteException handler below
            if (false) {
                throw (RemoteException) null;
            }
            GoogleCertificateBase googleCertificateBase = (GoogleCertificateBase) o;
            // The hash check rejects most unequal objects without fetching bytes, and it keeps
            // equal objects consistent with hashCode.
            if (googleCertificateBase.hash != this.hash) {
                return false;
            }
            byte[] otherBytes = googleCertificateBase.getCertificateBytes();
            // The other object's bytes pass through wrap and unwrap before Arrays.equals compares
            // them with this object's bytes.
            bArr = (byte[]) ObjectWrapper.unwrap(new ObjectWrapper(otherBytes));
            return Arrays.equals(getCertificateBytes(), bArr);
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
