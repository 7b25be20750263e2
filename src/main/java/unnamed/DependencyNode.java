/*
 * Holds one component with two mutable sets, its dependencies and its dependents. Both start empty
 * and are filled after the node is built.
 */
package unnamed;

import java.util.HashSet;

/**
 * A component in the dependency graph, with the nodes it needs and the nodes that need it.
 */
public final class DependencyNode {
    public final Component component;
    public final HashSet dependencies = new HashSet();
    public final HashSet dependents = new HashSet();

    public DependencyNode(Component component) {
        this.component = component;
    }
}
