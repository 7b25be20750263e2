/*
 * Composite hash key of owner, row, column and stamp. equals requires all four to match, hashCode
 * adds the owner's hash to a mix of the other three, and toString lists them.
 */
package unnamed;

public final class CellKey extends InterpreterHelpers {
    public final Object owner;
    public final int column;
    public final long stamp;
    public final int row;

    public CellKey(Object owner, int row, int column, long stamp) {
        this.owner = owner;
        this.row = row;
        this.column = column;
        this.stamp = stamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CellKey) {
            CellKey other = (CellKey) obj;
            // owner must be non-null here and in hashCode, because both call its methods.
            return this.row == other.row && this.column == other.column && this.stamp == other.stamp && this.owner.equals(other.owner);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Row and column fold to (row·31 + column)·31 first, which is 2015 for row 2, column 3.
        return this.owner.hashCode() + CameraStateUtils.combineHashLong(this.stamp, ((this.row * 31) + this.column) * 31, 31);
    }

    @Override
    public final String toString() {
        Object[] objArr = new Object[]{this.owner, this.row, this.column, this.stamp};
        // Labels a to d follow objArr's order, giving output such as CellKey[a=…, b=2, c=3, d=7].
        String[] split = "a;b;c;d".length() == 0 ? new String[0] : "a;b;c;d".split(";");
        StringBuilder sb = new StringBuilder(CellKey.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
            sb.append("=");
            sb.append(objArr[i]);
            if (i != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
