/*
 * Holds a laid-out page image with its paragraph and print-region JSON arrays, and compares
 * instances by these three values.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Objects;

import org.json.JSONArray;

public final class LayoutResult extends InterpreterHelpers {
  public final Bitmap image;
  public final JSONArray paragraphs;
  public final JSONArray printRegions;

  public LayoutResult(Bitmap image, JSONArray paragraphs, JSONArray printRegions) {
    super();
    this.image = image;
    this.paragraphs = paragraphs;
    this.printRegions = printRegions;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof LayoutResult lr)) {
      return false;
    }
    return Objects.equals(this.image, lr.image)
        && this.paragraphs.equals(lr.paragraphs)
        && this.printRegions.equals(lr.printRegions);
  }

  @Override
  public final int hashCode() {
    // Equals (31*hash(image)+hash(paragraphs))*31+hash(printRegions); image may be null here and
    // in equals, but both arrays are dereferenced directly.
    return this.printRegions.hashCode() + (Objects.hashCode(this.image) * 31 + this.paragraphs.hashCode()) * 31;
  }

  @Override
  public final String toString() {
    String names = "";
    Object[] objArr = {this.image, this.paragraphs, this.printRegions};
    // names is empty, so strs has no entries and the loop appends nothing; toString therefore
    // returns just "LayoutResult[]".
    String[] strs = names.length() == 0 ? new String[0] : names.split(";");
    StringBuilder sb = new StringBuilder(LayoutResult.class.getSimpleName());
    sb.append("[");
    for (int i = 0; i < strs.length; i++) {
      sb.append(strs[i]);
      sb.append("=");
      sb.append(objArr[i]);
      if (i != strs.length - 1) {
        sb.append(", ");
      }
    }
    sb.append("]");
    return sb.toString();
  }
}
