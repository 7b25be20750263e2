/*
 * Parcelable with no fields: writeToParcel opens a header with a fixed id and closes it at once.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelPayload extends ParcelableBase {
  public static final Parcelable.Creator<SafeParcelPayload> CREATOR = new SafeParcelCreator(0);

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.endHeader(parcel, ParcelUtils.beginHeader(parcel, 20293));
  }
}
