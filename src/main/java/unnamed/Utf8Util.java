/*
 * Computes the UTF-8 byte length of a String and packs the bytes of a partial multi-byte sequence
 * into one int, returning -1 when they fail the byte-range checks. A static initializer picks the
 * shared Utf8Processor variant once, at class load. encodedUtf8Length counts a leading ASCII run
 * cheaply and then adds extra bytes per char. decodeIncomplete reads the byte just before offset
 * and hands it, with the one or two bytes up to limit, to decodeTwoBytes or decodeThreeBytes.
 */
package unnamed;

public abstract class Utf8Util {

    public static final Utf8Processor utf8Impl;

    static {
        Utf8Processor impl;
        // Variant 1 is chosen only when both UnsafeAccess flags are set and the platform is not
        // Android; every other case gets variant 0.
        if (UnsafeAccess.arrayOpsSupported && UnsafeAccess.bufferOpsSupported && !PlatformInfo.isAndroid()) {
            impl = new Utf8Processor(1);
        } else {
            impl = new Utf8Processor(0);
        }
        utf8Impl = impl;
    }

    /**
     * Returns the UTF-8 byte count of input; "aé€" gives 1 + 2 + 3 = 6. Throws UnpairedSurrogateException
     * on an unpaired surrogate.
     */
    public static int encodedUtf8Length(String input) {
        int inputLength = input.length();
        int index = 0;
        // Each char in the leading ASCII run costs one byte, and those bytes are already counted
        // because utf8Length starts at inputLength.
        while (index < inputLength) {
            int ch = input.charAt(index);
            if (ch >= 128) break;
            index++;
        }
        int utf8Length = inputLength;
        while (true) {
            boolean wasStoppedShort = index < inputLength;
            if (!wasStoppedShort) {
                break;
            }
            int ch = input.charAt(index);
            // (127 - ch) >>> 31 is 1 for any ch above 127 and 0 otherwise, so chars 128..2047 add
            // one extra byte each.
            int extraByte = 127 - ch >>> 31;
            boolean fitsInTwoBytes = ch < 2048;
            if (fitsInTwoBytes) {
                utf8Length += extraByte;
                index++;
                continue;
            }
            int remainingLength = input.length();
            int varLength = 0;
            while (index < remainingLength) {
                ch = input.charAt(index);
                boolean shouldSkip = ch < 2048;
                if (shouldSkip) {
                    varLength += 127 - ch >>> 31;
                    index++;
                    continue;
                }
                // Chars from 2048 up add two extra bytes (three in total); a valid surrogate pair
                // adds 2 for its high half and skips its low half, so the pair totals four bytes,
                // e.g. one emoji counts 4.
                varLength += 2;
                boolean needSurrogateCheck = Character.MIN_SURROGATE <= ch && ch <= Character.MAX_SURROGATE;
                if (needSurrogateCheck) {
                    boolean isUnpaired = Character.codePointAt(input, index) < Character.MIN_SUPPLEMENTARY_CODE_POINT;
                    if (isUnpaired) {
                        throw new UnpairedSurrogateException(index, remainingLength);
                    }
                    index++;
                }
                index++;
            }
            utf8Length += varLength;
            break;
        }
        // A sum past Integer.MAX_VALUE wraps to a value below inputLength; adding 2^32 in the
        // message shows the true count.
        if (utf8Length < inputLength) {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + (1L << 32)));
        }
        return utf8Length;
    }

    public static int decodeIncomplete(byte[] bytes, int offset, int limit) {
        // remaining is the number of bytes after this one, up to limit, and picks the decoder
        // below.
        byte byte0 = bytes[offset - 1];
        int remaining = limit - offset;
        if (remaining == 0) {
            // A lone byte is returned as its signed value when it is at most -12 (0xF4), otherwise
            // -1.
            return byte0 > -12 ? -1 : byte0;
        }
        if (remaining == 1) {
            byte byte1 = bytes[offset];
            return decodeTwoBytes(byte0, byte1);
        }
        if (remaining == 2) {
            byte byte1 = bytes[offset];
            byte byte2 = bytes[offset + 1];
            return decodeThreeBytes(byte0, byte1, byte2);
        }
        // A count of more than two trailing bytes, or a negative count, reaches this line.
        throw new AssertionError();
    }

    public static int decodeTwoBytes(int b0, int b1) {
        // -65 is 0xBF as a signed byte, so b1 <= -65 admits only the continuation range
        // 0x80..0xBF; on success b1 is XORed in from bit 8 upward.
        boolean leadingOneByte = b0 <= -12;
        boolean restrictedContinuation = b1 <= -65;
        if (leadingOneByte && restrictedContinuation) {
            return b0 ^ b1 << 8;
        }
        return -1;
    }

    public static int decodeThreeBytes(int b0, int b1, int b2) {
        boolean leadingOneByte = b0 <= -12;
        boolean cont1 = b1 <= -65;
        boolean cont2 = b2 <= -65;
        if (leadingOneByte && cont1 && cont2) {
            return b0 ^ b1 << 8 ^ b2 << 16;
        }
        return -1;
    }
}
