/*
 * A generated lite message with the same numbered dynamicMethod dispatch as the other message
 * classes. It can also write its six fields into a Parcel in numbered order between a header and
 * its closing call.
 */
package unnamed;

public final class TextOptions extends GeneratedMessageBase {

    @Override
    public final Object dynamicMethod(final int methodToInvoke, final GeneratedMessageBase argument) {
        // For example, 1 returns the byte 1, 3 the MessageInfo, 4 a new TextOptions, 5 a builder
        // and 6 the default instance. Any other number returns null.
        final int n = methodToInvoke - 1;
        if (n != 0) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        if (n != 5) {
                            return null;
                        }
                    return TextOptions.DEFAULT_INSTANCE;
                    }
                    return new LiteDefaultInstance(TextOptions.DEFAULT_INSTANCE);
                } else {
                return new TextOptions();
                }
            } else {
                // Three of the nine layout entries are StatusCode verifier objects in place of
                // strings, each after two or one string entries as listed.
                final Object[] objectInfoFields = {"", "", StatusCode.FIRST_OPTION_VERIFIER, "", StatusCode.SECOND_OPTION_VERIFIER, "", StatusCode.THIRD_OPTION_VERIFIER, "", ""};
                return new MessageInfo(TextOptions.DEFAULT_INSTANCE, "", objectInfoFields);
            }
        } else {
        return (byte) 1;
        }

    }

    static {
        GeneratedMessageBase.registerDefaultInstance(TextOptions.class, DEFAULT_INSTANCE = new TextOptions());
    }

    private static final TextOptions DEFAULT_INSTANCE;
    private int width_;
    private int count_;
    private int mode_;
    private float scale_;
    private boolean flags_;
    /**
     * Unlike the other fields, which start at zero or false, height_ starts at 2.
     */
    private int height_ = 2;

    // Writes the options as a safe-parcel object, one numbered field each.
    public final void writeToParcel(final android.os.Parcel parcel, final int flags) {
        // The value returned here is a position handed to endHeader at the end, which closes the
        // block that the numbered fields sit inside.
        final int header = ParcelUtils.beginHeader(parcel, 20293);
        // Field numbers run 1 to 6 in declaration order. Each number is paired with 4, and every
        // value written after it is a 4-byte int or float.
        ParcelUtils.writeShortPair(parcel, 1, 4);
        parcel.writeInt(this.width_);
        ParcelUtils.writeShortPair(parcel, 2, 4);
        parcel.writeInt(this.count_);
        ParcelUtils.writeShortPair(parcel, 3, 4);
        parcel.writeInt(this.mode_);
        ParcelUtils.writeShortPair(parcel, 4, 4);
        parcel.writeFloat(this.scale_);
        ParcelUtils.writeShortPair(parcel, 5, 4);
        // The boolean is stored as the int 1 or 0.
        parcel.writeInt(this.flags_ ? 1 : 0);
        ParcelUtils.writeShortPair(parcel, 6, 4);
        parcel.writeInt(this.height_);
        ParcelUtils.endHeader(parcel, header);
    }
}
