/*
 * Map key matching by reference identity of target plus index, never by target's equals. hashCode
 * scales identityHashCode by 65535 and adds index, so identity 2 with index 3 gives 131073.
 */
package unnamed;

/** 身份键 — (target 引用身份 + 槽位索引) 复合 key */
public final class IdentityKey {
    public final Object target;
    public final int index;

    public IdentityKey(SerializableMessage t, int i) {
        target = t;
        index = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IdentityKey)) return false;
        IdentityKey o = (IdentityKey) other;
        return target == o.target && index == o.index;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(target) * 65535 + index;
    }
}
