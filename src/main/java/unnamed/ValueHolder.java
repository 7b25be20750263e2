/*
 * createComponent ignores its registry and, like get, returns the public mutable value field, so
 * reassigning value changes what both return.
 */
package unnamed;

/** Factory that always returns the same component. */
public final class ValueHolder implements ComponentFactory, Provider2 {
    public Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object createComponent(ComponentRegistry context) {
        return value;
    }

    @Override
    public Object get() {
        return value;
    }
}
