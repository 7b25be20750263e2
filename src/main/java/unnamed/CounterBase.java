/*
 * Abstract holder of one public mutable count, set from the constructor argument.
 */
package unnamed;

/**
 * A counter starting at the given value.
 */
public abstract class CounterBase {
    public int count;

    public CounterBase(int initial) {
        this.count = initial;
    }
}
