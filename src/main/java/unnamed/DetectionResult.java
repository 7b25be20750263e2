/*
 * Parcelable detection record holding a name, bounds, a tag and two lists. It is written as one
 * header-framed block whose field ids 1 to 5 follow the declaration order, and CREATOR, built as
 * IndexedCreator(14), is its matching Creator.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class DetectionResult extends ParcelableBase {
   public static final Parcelable.Creator<DetectionResult> CREATOR = new IndexedCreator(14);
   public final String name;
   public final Rect bounds;
   public final List targets;
   public final String tag;
   public final List extras;

   public DetectionResult(String name, Rect bounds, List targets, String tag, List extras) {
      this.name = name;
      this.bounds = bounds;
      this.targets = targets;
      this.tag = tag;
      this.extras = extras;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // beginHeader returns the start position that endHeader needs to close the block, so every
      // field write must sit between those two calls and keep the ids in step with the CREATOR
      // side.
      int header = ParcelUtils.beginHeader(parcel, 20293);
      ParcelUtils.writeString(parcel, 1, this.name);
      ParcelUtils.writeParcelable(parcel, 2, this.bounds, flags);
      ParcelUtils.writeParcelableList(parcel, 3, this.targets);
      ParcelUtils.writeString(parcel, 4, this.tag);
      ParcelUtils.writeParcelableList(parcel, 5, this.extras);
      ParcelUtils.endHeader(parcel, header);
   }
}
