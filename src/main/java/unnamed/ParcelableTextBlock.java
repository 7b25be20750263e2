/*
 * Holds the recognized text of one block, with its bounds, locale, line and word lists and two
 * scale factors, and writes them into a Parcel as numbered fields.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableTextBlock extends ParcelableBase {
	
	public static final Parcelable.Creator<ParcelableTextBlock> CREATOR = new SafeParcelCreator(5);
	public final List lines;
	public final Rect bounds;
	public final String locale;
	public final String text;
	public final List words;
	public final float scaleX;
	public final float scaleY;
	
	public ParcelableTextBlock(float scaleX, float scaleY, Rect bounds, String text, String locale, ArrayList lines, ArrayList words) {
		this.text = text;
		this.bounds = bounds;
		this.lines = lines;
		this.locale = locale;
		this.words = words;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The start position is passed back to endHeader to close the block. Field ids 1 to 7 fix
		// the layout a reader must follow.
		int iStart = ParcelUtils.beginHeader(out, 20293);
		ParcelUtils.writeString(out, 1, text);
		ParcelUtils.writeParcelable(out, 2, bounds, flags);
		ParcelUtils.writeParcelableList(out, 3, lines);
		ParcelUtils.writeString(out, 4, locale);
		ParcelUtils.writeParcelableList(out, 5, words);
		// Each float gets an explicit header, its field id with a size of 4 bytes, followed by the
		// raw value.
		ParcelUtils.writeShortPair(out, 6, 4);
		out.writeFloat(scaleX);
		ParcelUtils.writeShortPair(out, 7, 4);
		out.writeFloat(scaleY);
		ParcelUtils.endHeader(out, iStart);
	}

}
