/*
 * Appends one element to a StringBuilder while a list is joined, picking the append overload that
 * fits the element's type.
 */
package unnamed;

/** Appends one element of a joined list. */
public final class TextAppends {
    private TextAppends() {
    }

    public static void appendElement(StringBuilder sb, Object element, ElementTransform transform) {
        // A transform, when given, wins over every type check, even for null elements.
        if (transform != null) {
            sb.append(transform.apply(element));
        } else if (element == null || element instanceof CharSequence) {
            sb.append((CharSequence) element);
        } else if (element instanceof Character) {
            sb.append(((Character) element).charValue());
        } else {
            sb.append(element.toString());
        }
    }
}
