/*
 * Plain mutable fields that start at Java's zeros and null.
 */
package unnamed;

import android.util.Rational;

/** The visible part that every bound use case crops to. */
public final class ViewportBuilder {
    public int scaleType;
    public Rational aspectRatio;
    public int rotation;
    public int layoutDirection;
}
