/*
 * Holds two fixed int type codes, MASK_TYPE and CV_32SC2, as compile-time constants.
 */
package unnamed;

public abstract class CvTypes {
    public static final int MASK_TYPE = 0;
    public static final int CV_32SC2 = 12;
}
