/*
 * Holds one value whose kind decides both the starting value and how toString renders it. Kind 1
 * starts with a compiled pattern, and every other kind starts with a null value.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class SerializableHolder implements Serializable {
    public final int kind;
    public Object value;

    public SerializableHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.value = Pattern.compile("");
                return;
            default:
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                // Kind 0 holds a FlaggedArray; String.valueOf renders "null" while the value is
                // unset.
                return String.valueOf((FlaggedArray) this.value);
            default:
                // Every kind other than 0 renders the value as a Pattern.
                return ((Pattern) this.value).toString();
        }
    }
}
