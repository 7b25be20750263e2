/*
 * Weakly references an HttpCall while holding its tag by a strong reference.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class TaggedWeakRef extends WeakReference {
    public final Object tag;

    public TaggedWeakRef(HttpCall call, Object tag) { super(call); this.tag = tag; }
}
