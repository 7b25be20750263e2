/*
 * Builds lazy, read-only list views. Nothing is copied, so changes to the source show through and
 * the mapper runs on every get; create and map both just call transform.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

/**
 * Lists seen through a Mapper: each element is mapped when it is read.
 */
public final class ListFactory2 {
    public static AbstractList transform(List source, Mapper mapper) {
        return new AbstractList() {
            @Override
            public Object get(int index) {
                // Mapping happens on every read, so a costly mapper repeats its work on each
                // access; set and add are not overridden and throw UnsupportedOperationException
                // from AbstractList.
                return mapper.apply(source.get(index));
            }

            @Override
            public int size() {
                return source.size();
            }
        };
    }

    public static List create(List source, Mapper mapper) {
        return transform(source, mapper);
    }

    public static List map(List source, Mapper mapper) {
        return transform(source, mapper);
    }
}
