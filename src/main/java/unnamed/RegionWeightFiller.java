/*
 * Suited to Map.forEach over language codes and their country sets: each call stores the size of
 * the set and replaces any earlier weight, so {US, GB, AU} under en gives en a weight of 3.
 */
package unnamed;

import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Weighs a language by the number of countries in the listed regions that speak it.
 */
public final class RegionWeightFiller implements BiConsumer {
    public final int kind;
    public final Map weights;

    public RegionWeightFiller(int kind, Map weights) {
        this.kind = kind;
        this.weights = weights;
    }

    @Override
    public final void accept(Object code, Object countries) {
        weights.put(code, ((Set) countries).size());
    }
}
