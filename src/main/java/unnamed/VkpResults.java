/*
 * A holder with final fields for a ResultStatus, a LabelledList of text, a sequence of line boxes
 * and a fromColdCall flag. forStatus builds a result for a status with no text and no boxes.
 * equals compares status and lineBoxParcels with equals but textParcel only by identity, and
 * hashCode mixes the four parts with the multiplier 1000003.
 */
package unnamed;

public final class VkpResults {
    public final ResultStatus status;
    public final LabelledList textParcel;
    public final ImmutableSequence lineBoxParcels;
    public final boolean fromColdCall;

    public VkpResults(ResultStatus status, LabelledList textParcel, ImmutableSequence lineBoxParcels, boolean fromColdCall) {
        this.status = status;
        this.textParcel = textParcel;
        // Only lineBoxParcels is checked; if AppLog.failNull returns, throw null raises a
        // NullPointerException.
        if (lineBoxParcels == null) {
            AppLog.failNull("Null lineBoxParcels");
            throw null;
        }
        this.lineBoxParcels = lineBoxParcels;
        this.fromColdCall = fromColdCall;
    }

    public static VkpResults forStatus(ResultStatus status) {
        ImmutableListIterator boxes = ImmutableSequence.K;
        ArrayBackedList2 list = ArrayBackedList2.EMPTY;
        // The shared empty list serves both as the LabelledList's contents and as the boxes.
        LabelledList selection = new LabelledList("", list);
        return new VkpResults(status, selection, list, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof VkpResults) {
                VkpResults other = (VkpResults) obj;
                if (status.equals(other.status)) {
                    // Identity, not equals: two results whose textParcel objects are equal but
                    // distinct compare unequal.
                    if (textParcel != other.textParcel) {
                        return false;
                    }
                    if (lineBoxParcels.equals(other.lineBoxParcels) && fromColdCall == other.fromColdCall) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The flag adds 1231 for true and 1237 for false, the values Boolean.hashCode uses.
        return ((((status.hashCode() ^ 1000003) * 1000003) ^ textParcel.hashCode()) * 1000003 ^ lineBoxParcels.hashCode()) * 1000003
                ^ (true != fromColdCall ? 1237 : 1231);
    }

    @Override
    public final String toString() {
        return "VkpResults{status=" + status.toString() + ", textParcel=" + textParcel.toString() + ", lineBoxParcels=" + lineBoxParcels.toString() + ", fromColdCall=" + fromColdCall + "}";
    }
}
