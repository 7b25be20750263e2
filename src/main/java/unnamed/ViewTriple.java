package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * All three views must be non-null, or equals and hashCode throw NullPointerException.
 */
public final class ViewTriple extends InterpreterHelpers {
    public final ImageView imageView;
    public final TextView titleView;
    public final TextView subtitleView;

    public ViewTriple(ImageView imageView, TextView titleView, TextView subtitleView) {
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public final boolean equals(Object that) {
        if (that instanceof ViewTriple) {
            ViewTriple core = (ViewTriple) that;
            return this.imageView.equals(core.imageView) && this.titleView.equals(core.titleView) && this.subtitleView.equals(core.subtitleView);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes (image*31 + title)*31 + subtitle, using the same three fields as equals.
        return this.subtitleView.hashCode() + ((this.titleView.hashCode() + (this.imageView.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        Object[] values = {this.imageView, this.titleView, this.subtitleView};
        // Uses the fixed names a, b and c, giving "ViewTriple[a=…, b=…, c=…]" with no comma after
        // the last pair.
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
