/*
 * Lists the four steps the button can offer, in declaration order.
 */
package unnamed;

/** What the book scanner's main button does next; picks its icon. */
public enum BookAction {
    CAMERA,
    TRANSLATE,
    SAVE,
    RETURN
}
