/*
 * Checks UTF-8 length counting, surrogate pairs and their error messages, and the packing of
 * partial multi-byte sequences into an int. It also checks a byte string that views a slice of a
 * larger array, with its range errors. A last test checks that a malformed-data exception keeps
 * its message and that ExtensionHolder is a LogHelper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Utf8ByteStringTest {
    @Test
    public void encodedLengthCountsBytes() {
        // a (1 byte) + é (2) + € (3) = 6 bytes.
        assertEquals(6, Utf8Util.encodedUtf8Length("a\u00e9\u20ac"));
        assertEquals(1, Utf8Util.utf8Impl.kind);
    }

    @Test
    public void surrogatesAndWrongInput() {
        // A surrogate pair counts as 4 bytes: 4 + 1 = 5 and 3 + 4 = 7.
        assertEquals(5, Utf8Util.encodedUtf8Length("\uD83D\uDE00a"));
        assertEquals(7, Utf8Util.encodedUtf8Length("\u20ac\uD83D\uDE00"));
        // A lone high surrogate at the end, or a low surrogate first, is reported with its index
        // and the string length.
        assertEquals("Unpaired surrogate at index 2 of 3",
                assertThrows(UnpairedSurrogateException.class, () -> Utf8Util.encodedUtf8Length("a\u20ac\uD800")).getMessage());
        assertEquals("Unpaired surrogate at index 0 of 2",
                assertThrows(UnpairedSurrogateException.class, () -> Utf8Util.encodedUtf8Length("\uDC00a")).getMessage());
    }

    @Test
    public void decodePacksPartialSequences() {
        byte[] b = {(byte) 0xF0, (byte) 0x9F, (byte) 0x98, 0x41};
        // With one byte taken, the lead byte 0xF0 (-16 signed) comes back as is, and 0xF8, which
        // no UTF-8 sequence starts with, gives -1. Each further byte is XORed in 8 bits higher.
        assertEquals(-16, Utf8Util.decodeIncomplete(b, 1, 1));
        assertEquals(-1, Utf8Util.decodeIncomplete(new byte[] {(byte) 0xF8}, 1, 1));
        assertEquals(-16 ^ (-97 << 8), Utf8Util.decodeIncomplete(b, 1, 2));
        assertEquals(-16 ^ (-97 << 8) ^ (-104 << 16), Utf8Util.decodeIncomplete(b, 1, 3));
        // 0x41 is ASCII, not a continuation byte, so both decoders give -1.
        assertEquals(-1, Utf8Util.decodeTwoBytes(-16, 0x41));
        assertEquals(-1, Utf8Util.decodeThreeBytes(-16, -97, 0x41));
        // A count of 4 is expected to trip an assertion rather than pack a value.
        assertThrows(AssertionError.class, () -> Utf8Util.decodeIncomplete(b, 1, 4));
    }

    @Test
    public void subByteStringReadsItsSlice() {
        byte[] bytes = "hello world".getBytes(StandardCharsets.US_ASCII);
        // Offset 6 and length 5 view "world", and copyTo with 3 copies its first 3 bytes.
        SubByteString s = new SubByteString(bytes, 6, 5);
        assertEquals(5, s.size());
        assertEquals(6, s.getOffset());
        assertEquals('w', s.byteAtChecked(0));
        assertEquals('d', s.unsafeByteAt(4));
        byte[] target = new byte[3];
        s.copyTo(target, 3);
        assertEquals("wor", new String(target, StandardCharsets.US_ASCII));
    }

    @Test
    public void byteStringRangeErrors() {
        SubByteString s = new SubByteString(new byte[11], 6, 5);
        assertEquals("Index < 0: -1", assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.byteAtChecked(-1)).getMessage());
        // Index 5 equals the length and is rejected. 8 + 5 = 13 runs past an 11-byte array, and
        // length -1 makes the end 1, below the begin index 2.
        assertEquals("Index > length: 5, 5", assertThrows(ArrayIndexOutOfBoundsException.class, () -> s.byteAtChecked(5)).getMessage());
        assertEquals("End index: 13 >= 11",
                assertThrows(IndexOutOfBoundsException.class, () -> new SubByteString(new byte[11], 8, 5)).getMessage());
        assertEquals("Beginning index: -1 < 0",
                assertThrows(IndexOutOfBoundsException.class, () -> new SubByteString(new byte[11], -1, 2)).getMessage());
        assertEquals("Beginning index larger than ending index: 2, 1",
                assertThrows(IndexOutOfBoundsException.class, () -> new SubByteString(new byte[11], 2, -1)).getMessage());
    }

    @Test
    public void exceptionsAndHolderFollowTheirBases() {
        IOException e = new MalformedDataException("bad");
        assertEquals("bad", e.getMessage());
        assertNull(e.getCause());
        assertTrue(new ExtensionHolder() instanceof LogHelper);
    }
}
