/*
 * Value type holding two doubles and a count, with equals, hashCode and toString that each use all
 * three fields.
 */
package unnamed;

public final class ValueTriple extends InterpreterHelpers {
    public final double first;
    public final double second;
    public final int count;

    public ValueTriple(double d, double d1, int i1) {
        first = d;
        second = d1;
        count = i1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ValueTriple) {
            ValueTriple oVar = (ValueTriple) obj;
            // The doubles are compared with ==, so a NaN field never equals itself and 0.0 equals
            // -0.0.
            if (count == oVar.count && first == oVar.first && second == oVar.second) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash = (count*31 + hash(first))*31 + hash(second); e.g. count 1 with both double hashes
        // 0 gives 961.
        return Double.hashCode(second) + ((Double.hashCode(first) + (count * 31)) * 31);
    }

    @Override
    public final String toString() {
        Double valueOf = Double.valueOf(first);
        Double valueOf2 = Double.valueOf(second);
        Integer valueOf3 = Integer.valueOf(count);
        Object[] objArr = new Object[]{valueOf, valueOf2, valueOf3};
        String[] strArr = ("".length() == 0 ? new String[0] : "".split(";"));
        StringBuilder sb = new StringBuilder(ValueTriple.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < strArr.length; i++) {
            sb.append(strArr[i]).append("=").append(objArr[i]);
            if (i != strArr.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
