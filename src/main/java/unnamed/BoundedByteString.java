/*
 * Exposes only the first end bytes of an array as a byte sequence: size reports end, byteAt checks
 * the index against end, and internalByteAt reads without any check.
 */
package unnamed;

public final class BoundedByteString extends ArrayByteSequence {
  public final int end;

  public BoundedByteString(byte[] bytes, int end) {
    super(bytes);
    ByteSequence.checkRange(0, end, bytes.length);
    this.end = end;
  }

  @Override
  public final byte byteAt(int index) {
    int length = this.end;
    // One signed test covers both bounds, because (end-(index+1))|index is negative when index<0
    // or index>=end; with end 4, index 4 gives -1|4 = -1.
    if (((length - (index + 1)) | index) >= 0) {
      return this.bytes[index];
    }
    if (index < 0) {
      throw new ArrayIndexOutOfBoundsException(CameraStateUtils.concatIntSuffix(index, "Index < 0: "));
    }
    throw new ArrayIndexOutOfBoundsException(InterpreterHelpers.concatWithIndexes(index, length, "Index > length: ", ", "));
  }

  @Override
  public final byte internalByteAt(int index) {
    return this.bytes[index];
  }

  @Override
  public final int size() {
    return this.end;
  }
}
