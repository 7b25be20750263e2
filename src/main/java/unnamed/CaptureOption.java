/*
 * Value object that pairs an option id with its value class and an optional camera2 CaptureRequest
 * key. Equality and hashing cover all three fields.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

public final class CaptureOption {
    public final String id;
    public final Class valueClass;
    public final Object token;

    public CaptureOption(String str, Class cls, CaptureRequest.Key key) {
        this.id = str;
        // A null value class is rejected by throwing a NullPointerException through ThrowHelpers.
        // The id and the key are not checked.
        if (cls != null) {
            this.valueClass = cls;
            this.token = key;
            return;
        }
        ThrowHelpers.throwNullPointer("Null valueClass");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CaptureOption)) {
            return false;
        }
        CaptureOption other = (CaptureOption) obj;
        if (!this.id.equals(other.id) || !this.valueClass.equals(other.valueClass) || !(this.token == null ? other.token == null : this.token.equals(other.token))) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the id, the value class and the token with the multiplier 1000003 and XOR, using 0
        // for a null token. Options that are equal under equals therefore hash alike.
        int hashCode = (((this.id.hashCode() ^ 1000003) * 1000003) ^ this.valueClass.hashCode()) * 1000003;
        Object obj = this.token;
        return (obj == null ? 0 : obj.hashCode()) ^ hashCode;
    }

    @Override
    public final String toString() {
        return "Option{id=" + this.id + ", valueClass=" + this.valueClass + ", token=" + this.token + "}";
    }
}
