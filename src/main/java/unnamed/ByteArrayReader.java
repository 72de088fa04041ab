/*
 * A fixed-size byte array read from a movable position as 32-bit big-endian values.
 */
package unnamed;

public final class ByteArrayReader {
    public final byte[] data;
    public int position;

    public ByteArrayReader(int size) {
        this.data = new byte[size];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readInt() {
        return (int) readUnsignedInt();
    }

    public long readUnsignedInt() {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // Bytes 01 02 03 04 give 0x01020304; masking with 0xFF stops each byte from
            // sign-extending.
            value = (value << 8) | (this.data[this.position++] & 0xFF);
        }
        return value;
    }
}
