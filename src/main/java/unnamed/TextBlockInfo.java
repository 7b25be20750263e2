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
        int header = ParcelFieldWriter.beginHeader(parcel, 20293);
        ParcelFieldWriter.writeString(parcel, 1, this.text);
        ParcelFieldWriter.writeParcelable(parcel, 2, this.bounds, flags);
        ParcelFieldWriter.writeParcelableList(parcel, 3, this.lines);
        ParcelFieldWriter.writeString(parcel, 4, this.language);
        ParcelFieldWriter.writeParcelableList(parcel, 5, this.words);
        ParcelFieldWriter.endHeader(parcel, header);
    }
}
