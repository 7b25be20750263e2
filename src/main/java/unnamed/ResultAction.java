/*
 * Fixed set of four constants, whose ordinals follow the declaration order shown.
 */
package unnamed;

public enum ResultAction {
    RETURN, SAVE, TRANSLATE, CAMERA;
}
