/*
 * Parcelable record of a text string with its bounding Rect, a language string and two lists,
 * lines and words.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class TextBlockInfo extends ParcelableBase {
    public static final Parcelable.Creator<TextBlockInfo> CREATOR =
            new ParcelableCreator(3);
    public final String language;
    public final Rect bounds;
    public final List lines;
    public final List words;
    public final String text;

    public TextBlockInfo(String text, Rect bounds, ArrayList lines, String language,
            ArrayList words) {
        this.text = text;
        this.bounds = bounds;
        this.lines = lines;
        this.language = language;
        this.words = words;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each value is written under a field number from 1 to 5 between beginHeader and
        // endHeader, and endHeader must receive the value that beginHeader returned.
        int header = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeString(parcel, 1, this.text);
        ParcelUtils.writeParcelable(parcel, 2, this.bounds, flags);
        ParcelUtils.writeParcelableList(parcel, 3, this.lines);
        ParcelUtils.writeString(parcel, 4, this.language);
        ParcelUtils.writeParcelableList(parcel, 5, this.words);
        ParcelUtils.endHeader(parcel, header);
    }
}
