/*
 * Parcelable settings record that writes its six fields into a Parcel as numbered entries inside
 * one outer header; CREATOR is a SettingsCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSettings extends ParcelableBase {
   public static final Parcelable.Creator<ParcelableSettings> CREATOR = new SettingsCreator(27);
   public final RootTelemetryConfiguration config;
   public final boolean enabled;
   public final boolean visible;
   public final int[] primaryIds;
   public final int maxCount;
   public final int[] secondaryIds;

   public ParcelableSettings(RootTelemetryConfiguration config, boolean enabled, boolean visible, int[] primaryIds, int maxCount, int[] secondaryIds) {
      this.config = config;
      this.enabled = enabled;
      this.visible = visible;
      this.primaryIds = primaryIds;
      this.maxCount = maxCount;
      this.secondaryIds = secondaryIds;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // start is kept for the closing endHeader call, which must come after every field is
      // written.
      int start = ParcelUtils.beginHeader(parcel, 20293);
      ParcelUtils.writeParcelable(parcel, 1, this.config, flags);
      // Each boolean is written as entry 2 or 3: writeShortPair with a fixed 4, then an int of 1
      // or 0. A reader must expect the same numbers.
      ParcelUtils.writeShortPair(parcel, 2, 4);
      int value;
      if (this.enabled) {
         value = 1;
      } else {
         value = 0;
      }

      parcel.writeInt(value);
      ParcelUtils.writeShortPair(parcel, 3, 4);
      if (this.visible) {
         value = 1;
      } else {
         value = 0;
      }

      parcel.writeInt(value);
      int[] ids = this.primaryIds;
      // Null arrays are left out entirely, so entries 4 and 6 may be absent while 2, 3 and 5 are
      // always written.
      if (ids != null) {
         int idx = ParcelUtils.beginHeader(parcel, 4);
         parcel.writeIntArray(ids);
         ParcelUtils.endHeader(parcel, idx);
      }

      ParcelUtils.writeShortPair(parcel, 5, 4);
      parcel.writeInt(this.maxCount);
      ids = this.secondaryIds;
      if (ids != null) {
         // value is reused here to hold the entry start from beginHeader, not a boolean.
         value = ParcelUtils.beginHeader(parcel, 6);
         parcel.writeIntArray(ids);
         ParcelUtils.endHeader(parcel, value);
      }

      ParcelUtils.endHeader(parcel, start);
   }
}
