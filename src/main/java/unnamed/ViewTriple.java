/*
 * Value holder for an icon and two text views, with equality and hashing over all three fields in
 * order. All three fields must be non-null, since equals and hashCode call methods on each of
 * them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewTriple extends InterpreterHelpers {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;

    public ViewTriple(ImageView icon, TextView title, TextView subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final boolean equals(Object that) {
        if (that instanceof ViewTriple) {
            ViewTriple core = (ViewTriple) that;
            return this.icon.equals(core.icon) && this.title.equals(core.title) && this.subtitle.equals(core.subtitle);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes (icon*31 + title)*31 + subtitle, which is consistent with equals.
        return this.subtitle.hashCode() + ((this.title.hashCode() + (this.icon.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = {this.icon, this.title, this.subtitle};
        // Field labels a, b and c pair with values by position, giving a string like
        // "ViewTriple[a=…, b=…, c=…]".
        String[] fieldNames = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder sb = new StringBuilder(ViewTriple.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < fieldNames.length; i++) {
            sb.append(fieldNames[i]);
            sb.append("=");
            sb.append(values[i]);
            if (i != fieldNames.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
