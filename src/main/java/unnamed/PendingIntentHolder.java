/*
 * Parcelable wrapper for a single PendingIntent. The intent is written as field 1 inside a header
 * block, and CREATOR is a SafeParcelCreator built with kind 3.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentHolder extends ParcelableBase {
   public static final Parcelable.Creator<PendingIntentHolder> CREATOR = new SafeParcelCreator(3);
   public final PendingIntent pendingIntent;

   public PendingIntentHolder(final PendingIntent pendingIntent) {
      this.pendingIntent = pendingIntent;
   }

   @Override
   public final void writeToParcel(final Parcel parcel, final int flags) {
      // The offset returned by beginHeader must be passed to endHeader once all fields are
      // written.
      final int header = ParcelUtils.beginHeader(parcel, 20293);
      ParcelUtils.writeParcelable(parcel, 1, this.pendingIntent, flags);
      ParcelUtils.endHeader(parcel, header);
   }
}
