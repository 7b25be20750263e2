/*
 * Maps a Point2f to its polar angle around a fixed origin, in radians from -π to π as Math.atan2
 * returns it, so points can be compared by direction.
 */
package unnamed;

import java.util.function.ToDoubleFunction;

public final class AngleFunction implements
        ToDoubleFunction {

    public final double originX;
    public final double originY;

    public AngleFunction(double originX, double originY) {
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public final double applyAsDouble(Object point) {
        Point2f subject = (Point2f) point;
        return Math.atan2((double) subject.y - originY, (double) subject.x - originX);
    }
}
