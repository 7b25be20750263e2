/*
 * Orders aspect ratios by closeness to a target ratio, with the closest first, so sorting
 * candidates puts the best match at the front.
 */
package unnamed;

import android.util.Rational;

import java.util.Comparator;

public final class AspectRatioComparator implements Comparator {
    public final Rational targetRatio;

    public AspectRatioComparator(Rational rational) {
        this.targetRatio = rational;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Rational rational = (Rational) obj;
        Rational rational2 = (Rational) obj2;
        float floatValue = rational.floatValue();
        Rational rational3 = this.targetRatio;
        float floatValue2 = rational3.floatValue();
        // Closeness is the smaller ratio divided by the larger, so an exact match scores 1. With a
        // target of 16:9 (1.778), a 4:3 candidate (1.333) scores 0.75.
        float floatValue3 = floatValue > floatValue2 ? floatValue2 / floatValue : floatValue / floatValue2;
        float floatValue4 = rational2.floatValue();
        float floatValue5 = rational3.floatValue();
        // The second argument's score comes first, so the higher score sorts earlier.
        return Float.compare(floatValue4 > floatValue5 ? floatValue5 / floatValue4 : floatValue4 / floatValue5, floatValue3);
    }
}
