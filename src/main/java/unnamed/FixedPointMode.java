/*
 * Lists three modes, DEFAULT, SIGNED and FIXED, with ordinals 0 to 2.
 */
package unnamed;

public enum FixedPointMode {

    DEFAULT,

    SIGNED,

    FIXED;
}
