/*
 * Byte string that views length bytes of a shared array starting at offset. The constructor checks
 * that range once, so each read just adds offset to position.
 */
package unnamed;

public final class SubByteString extends ArrayByteString {
  public final int offset;
  public final int length;

  public SubByteString(byte[] encoded, int offset, int length) {
    super(encoded);
    BaseByteString.checkRange(offset, offset + length, encoded.length);
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final byte byteAtChecked(int position) {
    int size = this.length;
    // size - (position + 1) is negative when position >= size, and position is negative below
    // zero, so one sign test of their OR catches both; size 4 and position 4 give -1.
    if ((size - (position + 1) | position) < 0) {
      if (position < 0) {
        throw new ArrayIndexOutOfBoundsException("Index < 0: " + position);
      }
      throw new ArrayIndexOutOfBoundsException("Index > length: " + position + ", " + size);
    }
    return this.bytes[this.offset + position];
  }

  @Override
  public final byte unsafeByteAt(int i) {
    // No bounds check here, so callers must pass 0 <= i < size().
    return this.bytes[this.offset + i];
  }

  @Override
  public final int getOffset() {
    return this.offset;
  }

  @Override
  public final void copyTo(byte[] target, int count) {
    // Copies the first count bytes of this view into the start of target.
    System.arraycopy(this.bytes, this.offset, target, 0, count);
  }

  @Override
  public final int size() {
    return this.length;
  }
}
