/*
 * Immutable three-part key (text, count, float) whose equals, hashCode and toString all read the
 * same three final fields, so instances can serve as map or set keys.
 */
package unnamed;

public final class ItemKey extends InterpreterHelpers {
    public final String content;
    public final int quantity;
    public final float value;

    public ItemKey(String content, int quantity, float value) {
        this.content = content;
        this.quantity = quantity;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemKey) {
            ItemKey other = (ItemKey) o;
            // Floats are compared with ==, and content must be non-null here and in hashCode, or a
            // NullPointerException is thrown.
            if (quantity == other.quantity && value == other.value && content.equals(other.content)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines as ((quantity*31) + Float.hashCode(value))*31 + content.hashCode(); e.g.
        // quantity 2 gives 62 before the float hash is added.
        int result = quantity * 31;
        result = (Float.hashCode(value) + result) * 31;
        return content.hashCode() + result;
    }

    // Formats as "ItemKey[a=..., b=..., c=...]" using the stored component names.
    @Override
    public String toString() {
        Object[] values = new Object[] {content, quantity, value};
        String[] names;
        if ("a;b;c".length() == 0) {
            names = new String[0];
        } else {
            names = "a;b;c".split(";");
        }
        StringBuilder builder = new StringBuilder(ItemKey.class.getSimpleName());
        builder.append("[");
        // Names and values pair by index, so the split must yield exactly three names; the
        // separator goes after every pair but the last.
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]);
            builder.append("=");
            builder.append(values[i]);
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }
}
