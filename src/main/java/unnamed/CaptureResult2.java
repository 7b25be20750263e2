/*
 * Immutable pair of a result code and a Surface, with value equality and hashing over both fields.
 */
package unnamed;

import android.view.Surface;

public final class CaptureResult2 {
    public final int resultCode;
    public final Surface surface;

    public CaptureResult2(int resultCode2, Surface surface2) {
        this.resultCode = resultCode2;
        // A null surface is logged and then rejected by throw null, which raises
        // NullPointerException, so surface is never null after construction and equals and
        // hashCode can call it directly.
        if (surface2 != null) {
            this.surface = surface2;
            return;
        }
        AppLog.log("Null surface");
        throw null;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CaptureResult2)) {
            return false;
        }
        CaptureResult2 result = (CaptureResult2) o;
        if (this.resultCode == result.resultCode && this.surface.equals(result.surface)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the code with the constant 1000003 in int arithmetic that wraps on overflow, then
        // XORs in the surface hash, so equal results always hash alike.
        return ((this.resultCode ^ 1000003) * 1000003) ^ this.surface.hashCode();
    }

    @Override
    public final String toString() {
        return "Result{resultCode=" + this.resultCode + ", surface=" + this.surface + "}";
    }
}
