/*
 * Has a single abstract method, so a lambda can supply the change that apply runs.
 */
package unnamed;

/** A pending change that a listener map applies to every registered entry. */
public interface ReorderModifier {
    void apply();
}
