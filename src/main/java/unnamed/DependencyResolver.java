/*
 * Checks a list of Components for dependency cycles and returns nothing on success. It first maps
 * each ProviderKey (provided type plus a scoped flag) to the nodes that provide it. It then links
 * each node to the providers of its mode-0 dependencies. Finally it repeatedly strips nodes that
 * have no remaining dependents, and if not every component was stripped it throws a
 * StatusException naming the components still tangled in a cycle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class DependencyResolver
{
    public static void resolve( ArrayList comps ) throws StatusException
    {
        HashMap providerMap = new HashMap( comps.size() );

        for ( int i = 0, size1 = comps.size() ; i < size1 ; i++ )
        {
            Component c = (Component) comps.get( i );
            // One node per component, shared by every provided type of that component.
            DependencyNode np = new DependencyNode( c );
            for ( Class providedType : (Set<Class>) c.providedTypes )
            {
                // The key includes whether the component is scoped (scope != 0), so a scoped
                // provider and an unscoped provider of the same type land in different sets and
                // never collide.
                ProviderKey pk = new ProviderKey( providedType, c.scope != 0 );
                if ( !providerMap.containsKey( pk ) )
                    providerMap.put( pk, new HashSet() );

                Set nodes = (Set) providerMap.get( pk );
                // The set is checked before this node is added, so the first provider passes. A
                // second unscoped provider of the same key throws IllegalArgumentException, while
                // scoped providers may share a key.
                if ( !nodes.isEmpty() && c.scope == 0 )
                    throw new IllegalArgumentException( "Multiple components provide " + providedType + "." );

                nodes.add( np );
            }
        }

        for ( Object o : providerMap.values() )
        {
            for ( Object o1 : (Set) o )
            {
                DependencyNode node = (DependencyNode) o1;
                for ( Dependency d : (Set<Dependency>) node.component.dependencies )
                {
                    // Only mode-0 dependencies create edges; a kind-2 dependency looks up scoped
                    // providers and any other kind looks up unscoped ones.
                    if ( d.mode == 0 )
                    {
                        Set providers = (Set) providerMap.get( new ProviderKey( d.type, d.kind == 2 ) );
                        // A dependency with no provider is skipped rather than reported.
                        if ( providers == null )
                            continue;

                        for ( Object o2 : providers )
                        {
                            DependencyNode node2 = (DependencyNode) o2;
                            node.dependencies.add( node2 );
                            node2.dependents.add( node );
                        }
                    }
                }
            }
        }

        // A node appears in one set per type it provides, so the sets are merged before nodes are
        // counted.
        HashSet allNodes = new HashSet();
        for ( Set nodes : (Collection<Set>) providerMap.values() )
        {
            allNodes.addAll( nodes );
        }

        int num = 0;
        Set ready = new HashSet();
        for ( Object o : allNodes )
        {
            DependencyNode node = (DependencyNode) o;
            if ( node.dependents.isEmpty() )
                ready.add( node );
        }

        // Repeatedly remove nodes that nothing depends on; whatever remains is part of a cycle.
        while ( !ready.isEmpty() )
        {
            // Taking a node removes it from each dependency's dependents, which frees dependencies
            // with no other dependents. For A→B→C, the order is A, then B, then C, giving num 3.
            DependencyNode node = (DependencyNode) ready.iterator().next();
            ready.remove( node );
            num++;

            for ( Object o : node.dependencies )
            {
                DependencyNode dep = (DependencyNode) o;
                dep.dependents.remove( node );
                if ( dep.dependents.isEmpty() )
                    ready.add( dep );
            }
        }

        // Success requires the count to match the input size, e.g. 3 of 3.
        if ( num == comps.size() )
            return;

        ArrayList cycle = new ArrayList();
        for ( Object o : allNodes )
        {
            DependencyNode node = (DependencyNode) o;
            // Only nodes with edges on both sides are listed. For A↔B plus A→C, A and B are
            // reported but C is not, because C has no dependencies.
            if ( !node.dependents.isEmpty() && !node.dependencies.isEmpty() )
                cycle.add( node.component );
        }

        throw new StatusException( "Dependency cycle detected: " + Arrays.toString( cycle.toArray() ) );
    }
}
