/*
 * Immutable pair of a boolean flag and a long value, compared by both fields.
 */
package unnamed;

public final class FlagValuePair extends InterpreterHelpers
{
    public final boolean flag;
    public final long value;
    
    public FlagValuePair(long l, boolean b) {
        this.flag = b;
        this.value = l;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof FlagValuePair) {
            final FlagValuePair flagValuePair = (FlagValuePair)o;
            if (this.flag != flagValuePair.flag || this.value != flagValuePair.value) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        // Example: value 5 with flag true gives 5 + 31 * 1231 = 38166, because Boolean.hashCode is
        // 1231 for true and 1237 for false.
        return Long.hashCode(this.value) + Boolean.hashCode(this.flag) * 31;
    }
    
    @Override
    public final String toString() {
        final Boolean value = this.flag;
        final Long value2 = this.value;
        final Object[] oo = { value, value2 };
        // The component name list is empty, so no components are printed
        final String[] c;
        if ("".length() == 0) {
            c = new String[0];
        }
        else {
            c = "".split(";");
        }
        final StringBuilder sb = new StringBuilder(FlagValuePair.class.getSimpleName());
        sb.append("[");
        // Names and values are paired by position, so any listed names must follow the order flag,
        // value.
        for (int i = 0; i < c.length; ++i) {
            sb.append(c[i]);
            sb.append("=");
            sb.append(oo[i]);
            if (i != c.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
