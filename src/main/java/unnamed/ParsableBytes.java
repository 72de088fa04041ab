/*
 * Wraps a byte array with a read position that starts at 0 and a limit that starts at the array
 * length.
 */
package unnamed;

public final class ParsableBytes {
    public final byte[] data;
    public int position;
    public int limit;

    public ParsableBytes(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public void readBytes(byte[] target, int offset, int length) {
        // Copies from the current position and then advances it; System.arraycopy throws if length
        // runs past either array.
        System.arraycopy(this.data, this.position, target, offset, length);
        this.position += length;
    }
}
