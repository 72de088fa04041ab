package unnamed;

public final class Equality {
    private Equality() {}

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Hands the remaining bytes to every output as one key-frame sample at timeUs; data ends fully read. */
    public static void consume(long timeUs, ParsableBytes data, SampleOutput[] outputs) {
        int start = data.position;
        int size = data.limit - start;
        for (SampleOutput output : outputs) {
            data.position = start;
            output.sampleData(data, size);
            output.sampleMetadata(timeUs, 1, size);
        }
        data.position = data.limit;
    }
}
