/*
 * Parcelable holding four strings, an int and two booleans, written as numbered fields inside a
 * header. The constructor takes its arguments in field-number order: three strings as fields 1 to
 * 3, flagOne as 4, number as 5, extraText as 6 and flagTwo as 7. CREATOR is a shared ParcelCreator
 * used to rebuild instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePayload
        extends ParcelableBase {

    public static final Parcelable.Creator<ParcelablePayload> CREATOR = new ParcelCreator(18);

    public final String primaryText;
    public final String secondaryText;
    public final String tertiaryText;
    public final String extraText;

    public final int number;

    public final boolean flagOne;
    public final boolean flagTwo;

    public ParcelablePayload(String stringOne, String stringTwo, String stringThree, boolean boolOne, int intOne, String stringFour, boolean boolTwo) {
        this.primaryText = stringOne;
        this.secondaryText = stringTwo;
        this.tertiaryText = stringThree;

        this.extraText = stringFour;

        this.number = intOne;

        this.flagOne = boolOne;
        this.flagTwo = boolTwo;
    }

    @Override
    public final void writeToParcel(Parcel destination, int flags) {
        // The returned position must be passed to endHeader after every field is written.
        int endPos = ParcelUtils.beginHeader(destination, 20293);
        ParcelUtils.writeString(destination, 1, this.primaryText);
        ParcelUtils.writeString(destination, 2, this.secondaryText);
        ParcelUtils.writeString(destination, 3, this.tertiaryText);
        // Each int-sized field gets its number and a size of 4 before the raw int is written;
        // booleans are stored as 1 or 0.
        ParcelUtils.writeShortPair(destination, 4, 4);
        destination.writeInt(this.flagOne ? 1 : 0);
        ParcelUtils.writeShortPair(destination, 5, 4);
        destination.writeInt(this.number);
        ParcelUtils.writeString(destination, 6, this.extraText);
        ParcelUtils.writeShortPair(destination, 7, 4);
        destination.writeInt(this.flagTwo ? 1 : 0);
        ParcelUtils.endHeader(destination, endPos);
    }
}
