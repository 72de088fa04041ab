package unnamed;

// Formats one byte as two lowercase hex digits.
public final class ByteFormatter {
    public final CharSequence format(byte value) {
        return String.format("%02x", value & 0xff);
    }
}
