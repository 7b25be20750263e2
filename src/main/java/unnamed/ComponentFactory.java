/*
 * Builds one object from whatever the given ComponentRegistry supplies.
 */
package unnamed;

public interface ComponentFactory {
    Object createComponent(ComponentRegistry componentRegistry);
}
