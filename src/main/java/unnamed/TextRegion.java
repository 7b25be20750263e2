/*
 * Parcelable text region holding a label, a bounds rectangle, a list of lines and x and y scale
 * factors. writeToParcel writes these as numbered fields 1 to 5 between a header opened by
 * beginHeader and closed by endHeader.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class TextRegion extends ParcelableBase {
  public static final Parcelable.Creator<TextRegion> CREATOR = new ParcelableCreator(19);
  public final String label;

  public TextRegion(String label, Rect bounds, List lines, float scaleX, float scaleY) {
    this.label = label;
    this.bounds = bounds;
    this.lines = lines;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }

  public final Rect bounds;
  public final List lines;
  public final float scaleX;
  public final float scaleY;

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int header = ParcelUtils.beginHeader(parcel, 20293);
    ParcelUtils.writeString(parcel, 1, this.label);
    ParcelUtils.writeParcelable(parcel, 2, this.bounds, flags);
    ParcelUtils.writeParcelableList(parcel, 3, this.lines);
    // Each float gets a header call carrying its field id, 4 for scaleX and 5 for scaleY, and is
    // then written directly to the parcel.
    ParcelUtils.writeShortPair(parcel, 4, 4);
    parcel.writeFloat(this.scaleX);
    ParcelUtils.writeShortPair(parcel, 5, 4);
    parcel.writeFloat(this.scaleY);
    ParcelUtils.endHeader(parcel, header);
  }
}
