/*
 * Immutable value object holding six boolean flags, with equality, hashing and string form all
 * built from those six fields.
 */
package unnamed;

public final class BooleanFlags extends InterpreterHelpers {
    public final boolean aBoolean;
    public final boolean aBoolean3;
    public final boolean aBoolean5;
    public final boolean isInTargetIds;
    public final boolean min;
    public final boolean ultraHdrReady;

    /**
     * Parameter names do not match field names. The mapping is by position: the first argument
     * goes to isInTargetIds, then min, ultraHdrReady, aBoolean3, aBoolean5, and the last one to
     * aBoolean.
     */
    public BooleanFlags(boolean aBoolean, boolean aBoolean2, boolean aBoolean3, boolean ultrareadyflag, boolean aBoolean4, boolean min) {
        this.isInTargetIds = aBoolean;
        this.min = aBoolean2;
        this.ultraHdrReady = aBoolean3;
        this.aBoolean3 = ultrareadyflag;
        this.aBoolean5 = aBoolean4;
        this.aBoolean = min;
    }

    @Override
    public final boolean equals(Object object) {
        // instanceof also rejects null, and because the class is final, no subclass can take part
        // in the comparison.
        if (!(object instanceof BooleanFlags)) {
            return false;
        }
        BooleanFlags other = (BooleanFlags) object;
        return this.isInTargetIds == other.isInTargetIds && this.min == other.min && this.ultraHdrReady == other.ultraHdrReady && this.aBoolean3 == other.aBoolean3 && this.aBoolean5 == other.aBoolean5 && this.aBoolean == other.aBoolean;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with isInTargetIds times 31. min, ultraHdrReady, aBoolean3 and aBoolean5
        // are then passed in that order through CameraStateUtils.combineHashBoolean with factor
        // 31, and the hash of aBoolean is added last. The result covers the same six fields that
        // equals compares.
        int result = Boolean.hashCode(this.isInTargetIds) * 31;
        return Boolean.hashCode(this.aBoolean) + CameraStateUtils.combineHashBoolean(CameraStateUtils.combineHashBoolean(CameraStateUtils.combineHashBoolean(CameraStateUtils.combineHashBoolean(result, 31, this.min), 31, this.ultraHdrReady), 31, this.aBoolean3), 31, this.aBoolean5);
    }

    @Override
    public final String toString() {
        Boolean boolean1 = this.isInTargetIds;
        Boolean boolean2 = this.min;
        Boolean boolean3 = this.ultraHdrReady;
        Boolean boolean4 = this.aBoolean3;
        Boolean boolean5 = this.aBoolean5;
        Boolean boolean6 = this.aBoolean;
        Object[] values = new Object[]{boolean1, boolean2, boolean3, boolean4, boolean5, boolean6};
        // Field names come from splitting a names string, and each name is paired by index with an
        // entry of values. The names must follow the order of the values array, and only as many
        // values are printed as there are names.
        String[] names;
        if ("".length() == 0) {
            names = new String[0];
        } else {
            names = "".split("");
        }
        // Pairs each listed field name with its value after the class name.
        StringBuilder builder = new StringBuilder(BooleanFlags.class.getSimpleName());
        builder.append("");
        // Separator text goes between pairs but not after the last pair, because of the index
        // check below.
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]);
            builder.append("");
            builder.append(values[i]);
            if (i != names.length - 1) {
                builder.append("");
            }
        }
        return builder.append("").toString();
    }
}
