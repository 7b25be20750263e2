/*
 * Final CounterBase subclass that passes its initial value straight to the base constructor.
 */
package unnamed;

public final class IndexedCounter extends CounterBase {

    public IndexedCounter(int initial) {
        super(initial);
    }

}
