/*
 * Reads bytes directly from the array at offset zero, with the array length as its size; neither
 * read adds a check beyond the array's own bounds check.
 */
package unnamed;

/** Byte string over a whole array. */
public class ArrayByteString extends BaseByteString {
    public final byte[] bytes;

    public ArrayByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte byteAtChecked(int position) {
        return this.bytes[position];
    }

    public byte unsafeByteAt(int i) {
        return this.bytes[i];
    }

    public int getOffset() {
        return 0;
    }

    /**
     * A count larger than either array's length makes arraycopy throw.
     */
    public void copyTo(byte[] target, int count) {
        System.arraycopy(this.bytes, 0, target, 0, count);
    }

    public int size() {
        return this.bytes.length;
    }
}
