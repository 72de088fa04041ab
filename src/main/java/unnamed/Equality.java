package unnamed;

public final class Equality {
    private Equality() {}

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Reads the remaining bytes as SEI messages (ATSC A/53 Part 4, ANSI/SCTE 128) and writes the cc_data triplets of
     * each caption message to every output as one key-frame sample at timeUs; other messages are skipped by their
     * size. Reading stops at the end of the data or at a last RBSP trailing byte 0x80; data ends fully read.
     */
    public static void consume(long timeUs, ParsableBytes data, SampleOutput[] outputs) {
        byte[] bytes = data.data;
        while (data.position < data.limit && !(data.position == data.limit - 1 && (bytes[data.position] & 0xFF) == 0x80)) {
            int payloadType = readSeiValue(data);
            int payloadSize = readSeiValue(data);
            int start = data.position;
            int end = Math.min(start + payloadSize, data.limit);
            // user_data_registered_itu_t_t35 from the USA: ATSC (0x0031, "GA94") or DirecTV (0x002F) cc_data
            int ccStart = -1;
            if (payloadType == 4 && end - start >= 4 && (bytes[start] & 0xFF) == 0xB5) {
                int provider = ((bytes[start + 1] & 0xFF) << 8) | (bytes[start + 2] & 0xFF);
                if (provider == 0x0031 && end - start >= 8 && ((bytes[start + 3] & 0xFF) << 24 | (bytes[start + 4] & 0xFF) << 16
                        | (bytes[start + 5] & 0xFF) << 8 | (bytes[start + 6] & 0xFF)) == 0x47413934 && bytes[start + 7] == 3) {
                    ccStart = start + 8;
                } else if (provider == 0x002F && bytes[start + 3] == 3) {
                    ccStart = start + 4;
                }
            }
            if (ccStart != -1 && ccStart + 2 <= end) {
                int size = Math.min((bytes[ccStart] & 0x1F) * 3, end - ccStart - 2);
                for (SampleOutput output : outputs) {
                    data.position = ccStart + 2;
                    output.sampleData(data, size);
                    output.sampleMetadata(timeUs, 1, size);
                }
            }
            data.position = end;
        }
        data.position = data.limit;
    }

    /** An SEI payload type or size: a run of 0xFF bytes, 255 each, plus the final byte. */
    private static int readSeiValue(ParsableBytes data) {
        int value = 0;
        int b;
        do {
            b = data.position < data.limit ? data.data[data.position++] & 0xFF : 0;
            value += b;
        } while (b == 0xFF);
        return value;
    }
}
