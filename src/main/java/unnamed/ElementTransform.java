/*
 * Returns a CharSequence, so styled or builder text can be returned, not only a String.
 */
package unnamed;

/** Turns an element into the text joinTo writes for it. */
public interface ElementTransform {
    CharSequence apply(Object element);
}
